/*
 * Immutable record of mobile carrier details, holding the name, country code and network code as
 * strings stored without checks.
 */
package com.here.sdk.analytics.internal;

public final class CarrierInfo {
    /*package*/ final String carrierName;
    /*package*/ final String mobileCountryCode;
    /*package*/ final String mobileNetworkCode;

    /**
     * The codes are strings rather than ints, so a leading zero in a network code such as "01" is
     * preserved.
     */
    public CarrierInfo(
            String carrierName,
            String mobileCountryCode,
            String mobileNetworkCode) {

        this.carrierName = carrierName;
        this.mobileCountryCode = mobileCountryCode;
        this.mobileNetworkCode = mobileNetworkCode;
    }

    public String getCarrierName()
    {
        return carrierName;
    }
    public String getMobileCountryCode()
    {
        return mobileCountryCode;
    }
    public String getMobileNetworkCode()
    {
        return mobileNetworkCode;
    }

    @Override
    public String toString()
    {
        // Prints all three fields in constructor order.
        return "CarrierInfo{"
                + "carrierName=" + carrierName + ","
                + "mobileCountryCode=" + mobileCountryCode + ","
                + "mobileNetworkCode=" + mobileNetworkCode
                + "}";
    }
}
