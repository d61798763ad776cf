package com.here.android.mpa.venuemaps;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// Maps language codes to text values. The first language added becomes the
// default language, used when a requested language is not available.
// Not thread safe.
class LocalizedText {
    private Map<String, String> texts;
    private String defaultLanguageCode;

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof LocalizedText))
            return false;
        LocalizedText otherLT = (LocalizedText) other;
        if (!(defaultLanguageCode == otherLT.defaultLanguageCode
                || defaultLanguageCode == null || defaultLanguageCode
                .equals(otherLT.defaultLanguageCode))) {
            return false;
        }
        if (texts == otherLT.texts) {
            return true;
        }
        if (texts == null || otherLT.texts == null) {
            return false;
        }
        return texts.equals(otherLT.texts);
    }

    @Override
    public int hashCode() {
        // The hash follows the text for the current default locale, so changing the locale changes
        // the hash. A missing text hashes to 0.
        return Objects.hashCode(get());
    }

    public LocalizedText() {
        texts = new HashMap<String, String>();
    }

    public LocalizedText(int capacity) {
        texts = new HashMap<String, String>(capacity);
    }

    /**
     * Returns the text for the given language, falling back to the default language.
     *
     * @param lang the language code
     * @return the text, or an empty string if no text is stored
     */
    public String get(String lang) {
        if (texts.isEmpty()) {
            return "";
        }
        String langText = null;
        if (lang != null && (langText = texts.get(lang)) != null) {
            return langText;
        }
        // Falls back to the first language added when lang is null or has no text.
        return texts.get(defaultLanguageCode);
    }

    public String get() {


        // Uses the three-letter uppercase code of the default locale, such as "ENG", matching the
        // keys read from the JSON.
        return get(Locale.getDefault().getISO3Language().toUpperCase());
    }


    public LocalizedText add(String lang, String text) {
        texts.put(lang, text);
        // Only the first language added becomes the default; later ones never replace it.
        if (defaultLanguageCode == null) {
            defaultLanguageCode = lang;
        }
        return this;
    }

    public String getDefaultLanguageCode() {
        return defaultLanguageCode;
    }

    public Set<String> getLanguageCodes() {
        // Returns the live key set of the map.
        return texts.keySet();
    }

    /**
     * Also true when every stored text is null or empty.
     */
    public boolean isEmpty() {
        if (texts.isEmpty()) {
            return true;
        }
        for (String text : texts.values()) {
            if (text != null && !text.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    static boolean isNullOrEmpty(LocalizedText text) {
        return text == null || text.isEmpty();
    }

    @Override
    public String toString() {
        return get();
    }
}
