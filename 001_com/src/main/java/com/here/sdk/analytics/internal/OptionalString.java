package com.here.sdk.analytics.internal;

/**
 * A string that may be absent. When it is absent, the value is only a placeholder.
 */
public final class OptionalString {
    /*package*/ final boolean hasValue;
    /*package*/ final String value;

    public OptionalString(
            boolean hasValue,
            String value) {

        this.hasValue = hasValue;
        this.value = value;
    }

    public boolean getHasValue()
    {
        return hasValue;
    }
    public String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return "OptionalString{"
                + "hasValue=" + hasValue + ","
                + "value=" + value
                + "}";
    }
}
