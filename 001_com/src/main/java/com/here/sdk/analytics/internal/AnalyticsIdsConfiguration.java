/*
 * Holds the anonymous and user ids passed inside AnalyticsConfiguration. Both are OptionalString,
 * so either may be left unset; the class only stores and returns them.
 */
package com.here.sdk.analytics.internal;

public final class AnalyticsIdsConfiguration {
    /*package*/ final OptionalString anonymousId;
    /*package*/ final OptionalString userId;

    public AnalyticsIdsConfiguration(
            OptionalString anonymousId,
            OptionalString userId) {

        this.anonymousId = anonymousId;
        this.userId = userId;
    }

    public OptionalString getAnonymousId()
    {
        return anonymousId;
    }
    public OptionalString getUserId()
    {
        return userId;
    }

    @Override
    public String toString()
    {
        return "AnalyticsIdsConfiguration{"
                + "anonymousId=" + anonymousId + ","
                + "userId=" + userId
                + "}";
    }
}
