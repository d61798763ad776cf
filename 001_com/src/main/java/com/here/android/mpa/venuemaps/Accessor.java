package com.here.android.mpa.venuemaps;

/**
 * An Accessor with information about places of access to a building.
 */
class Accessor {
    private String id = null;

    public Accessor(String id) {
        if (id.isEmpty()) {
            // A null id fails at isEmpty with a NullPointerException, so only an empty id reaches
            // this exception.
            throw new IllegalArgumentException("Accessor ID may not be null or empty");
        } else {
            this.id = id;
        }
    }

    public String getId() {
        return id;
    }
}
