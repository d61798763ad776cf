package com.nokia.maps;

import java.util.Date;

/**
 * The signed credentials that the venue service hands out, valid until they expire.
 */
public class VenueCredentials {
    private static final VenueCredentials instance = new VenueCredentials();

    private String queryString;
    private String policy;
    private String signature;
    private String keyPairId;
    private String appId;
    private String appCode;
    private Date expires;

    private VenueCredentials() {
    }

    public static VenueCredentials getInstance() {
        return instance;
    }

    public synchronized void setCredentials(String queryString, String policy, String signature, String keyPairId,
                                            String appId, String appCode, Date expires) {
        this.queryString = queryString;
        this.policy = policy;
        this.signature = signature;
        this.keyPairId = keyPairId;
        this.appId = appId;
        this.appCode = appCode;
        this.expires = expires;
    }

    /**
     * True once credentials are set, until they expire.
     */
    public synchronized boolean isValid() {
        return expires != null && expires.after(new Date());
    }

    /**
     * The query that authorizes a download, starting with '?': the signed query string and the
     * application's id and code. Empty while no credentials are set.
     */
    public synchronized String getQueryString() {
        if (expires == null) {
            return "";
        }
        return "?" + queryString + "&app_id=" + appId + "&app_code=" + appCode;
    }
}
