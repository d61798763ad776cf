package com.here.sdk.hacwrapper;

import com.here.sdk.analytics.HEREAnalytics.Traits;
import com.here.sdk.analytics.internal.VariantImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Traits provide a way to specify useful details about an Analytics tracked user. Traits represent
 * a user and can be recorded with HacAnalytics.identify().
 */
public class HacTraits {
    private final Traits mTraits;

    public HacTraits() {
        mTraits = new Traits();
    }

    /**
     * @hide
     */
    public HacTraits(Traits traits) {
        // Keeps the reference passed in, so putValue changes the caller's Traits.
        mTraits = traits;
    }

    /**
     * Put a value with a specified key to represent user details.
     * @param value Supported types: {@link Integer} or {@code int}, {@link Long} or {@code long},
     *                      {@link Float} or {@code float}, {@link Double} or {@code double},
     *                      {@link Boolean} or {@code boolean}, {@link String}, {@link HacTraits}, List<?>
     */
    public void putValue(String key, Object value) {
        // A null value fails every test and reaches value.getClass(), which throws
        // NullPointerException. HacProperties ignores null instead.
        if (value instanceof Integer) {
            mTraits.put(key, (int)value);
        } else if (value instanceof Long) {
            mTraits.put(key, (long)value);
        } else if (value instanceof Float) {
            mTraits.put(key, (float)value);
        } else if (value instanceof Double) {
            mTraits.put(key, (double)value);
        } else if (value instanceof Boolean) {
            mTraits.put(key, (boolean)value);
        } else if (value instanceof String) {
            mTraits.put(key, (String)value);
        } else if (value instanceof List<?>) {
            putListOfVariant(key, (List<?>)value);
        } else if (value instanceof HacTraits) {
            mTraits.put(key, ((HacTraits)value).getTraits());
        } else {
            throw new IllegalArgumentException("Value type " + value.getClass().getSimpleName() + " is not supported");
        }
    }

    /**
     * Put a list of values with a specified key to represent user details.
     * @param value a List<?> of: {@link Integer} or {@code int}, {@link Long} or {@code long},
     *                      {@link Double} or {@code double},
     *                      {@link Boolean} or {@code boolean}, {@link String}, {@link HacTraits}, List<?>
     */
    private void putListOfVariant(String key, List<?> value) {
        // Float is accepted at the top level but throws inside a list. A null item throws
        // NullPointerException. Nested lists are wrapped as they are, without converting their
        // items.
        List variantList = new ArrayList<>();
        for (Object item: value) {
            if (item instanceof Integer) {
                variantList.add(new VariantImpl((int)item));
            } else if (item instanceof Long) {
                variantList.add(new VariantImpl((long)item));
            } else if (item instanceof Double) {
                variantList.add(new VariantImpl((double)item));
            } else if (item instanceof Boolean) {
                variantList.add(new VariantImpl((boolean)item));
            } else if (item instanceof String) {
                variantList.add(new VariantImpl((String) item));
            } else if (item instanceof List<?>) {
                variantList.add(new VariantImpl((List) item));
            } else if (item instanceof HacTraits) {
                variantList.add(new VariantImpl(((HacTraits)item).getTraits().getMap()));
            } else {
                throw new IllegalArgumentException("List item type " + item.getClass().getSimpleName() + " is not supported");
            }
        }
        // Put only after every item has converted, so an exception in the loop leaves mTraits
        // unchanged.
        mTraits.put(key, variantList);
    }

    /**
     * @hide
     */
    public Traits getTraits() { return mTraits; }
}
