/*
 * Interns categories: getCategory returns one shared instance per id and system pair from a static
 * cache, creating it on first request, and allCategories exposes every cached instance.
 */
package com.here.android.mpa.venuemaps;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class Category {
    private static Map<String, Category> categoryCache = new HashMap<String, Category>();

    /**
     * Retrieves a Category with the provided identifier, creating and caching it if needed.
     *
     * @param id             the identifier of the Category to retrieve
     * @param categorySystem the category system designator of the Category to retrieve
     */
    public static Category getCategory(String id, String categorySystem) {
        // An empty id is rejected only when a system is given, and a null id throws
        // NullPointerException here. The key joins both parts, so id 100 with system nt gives
        // 100|nt.
        if (id.isEmpty() && categorySystem != null) {
            throw new RuntimeException("getCategory cannot accept empty strings");
        }
        String key = "" + id + "|" + categorySystem;
        Category c = categoryCache.get(key);
        if (c == null) {
            c = new Category(id, categorySystem);
            categoryCache.put(key, c);
        }
        return c;
    }

    public static Collection<Category> allCategories() {
        // This is the cache map's live values view, so later getCategory calls add to it.
        return categoryCache.values();
    }

    private String id;
    private String categorySystem;
    private LocalizedText names = new LocalizedText();
    private Integer type = null;

    public Category(String id, String categorySystem) {
        this.id = id;
        this.categorySystem = categorySystem;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof Category)) {
            return false;
        }
        Category category = (Category) other;
        if (!(id == category.id || id == null || id.equals(category
                .id))) {
            return false;
        }
        if (!(categorySystem == category.categorySystem || categorySystem != null && categorySystem
                .equals(category.categorySystem))) {
            return false;
        }
        if (!(names == category.names || names == null || names
                .equals(category
                        .names))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash comes from toString, which includes the English name, so changing names changes
        // the hash. The type takes no part in equality or hashing.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // System nt, id 100 and English name Cafe give (nt)100"Cafe". The name falls back to the
        // default language, or to an empty string.
        return "(" + categorySystem + ")" + id + "\"" + names.get("ENG") + "\"";
    }

    public String getDisplayName(String lang) {
        return names.get(lang);
    }

    public LocalizedText getNames() {
        return names;
    }

    public Integer getType() {
        return type;
    }

    public String getCategorySystem() {
        return categorySystem;
    }
}
