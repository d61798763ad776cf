/*
 * Reads hardware and subscriber identifiers through TelephonyManager and the Build class, using
 * the PlatformHost for the Context and for logging. Each telephony getter catches
 * SecurityException, so a missing READ_PHONE_STATE grant is logged and yields null. IMEI, MEID and
 * MSISDN are chosen by radio type: the same getDeviceId value counts as an IMEI on GSM and as an
 * MEID on CDMA.
 */
package com.here.sdk.analytics.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.here.sdk.analytics.internal.PlatformHost;

public final class DeviceIdentifiers {
    /**
     * Supplies the Context for system services and the logInfo sink for failures.
     */
    private final PlatformHost platform;

    public DeviceIdentifiers(PlatformHost platform) {
        this.platform = platform;
    }

    // Permissions: android.permission.READ_PHONE_STATE
    @SuppressWarnings({"missingPermission"})
    public String getTelephonyDeviceId() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) platform.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Returns whatever identifier the radio reports, whatever the phone type, unlike
            // getImei and getMeid, which filter by type.
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            platform.logInfo("No permission to get telephony device id: " + e.getMessage());
            return null;
        }
    }

    public String getWifiMacAddress() {
        return null;
    }

    public String getSerialNumber() {
        try {
            // Reads SERIAL and UNKNOWN reflectively. Any exception, including a missing field, is
            // caught below and yields null.
            String serial = (String) Build.class.getDeclaredField("SERIAL").get(Build.class);
            String unknown = (String) Build.class.getDeclaredField("UNKNOWN").get(Build.class);
            // The comparison ignores case. A serial equal to the UNKNOWN placeholder is reported
            // as null, so callers never receive the placeholder itself.
            if (serial != null && unknown != null && serial.equalsIgnoreCase(unknown)) {
                serial = null;
            }
            return serial;
        } catch (Exception e) {
            platform.logInfo("getSerialNumber failed: " + e.getMessage());
            return null;
        }
    }

    // Permissions: android.permission.READ_PHONE_STATE
    @SuppressWarnings({"missingPermission"})
    public String getImei() {
        Context context = platform.getContext();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Only GSM phones report an IMEI here; CDMA, SIP or radio-less devices get null.
            if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM) {
                return null;
            }
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            platform.logInfo("No permission to get IMEI: " + e.getMessage());
            return null;
        }
    }

    // Permissions: android.permission.READ_PHONE_STATE
    @SuppressWarnings({"missingPermission"})
    public String getMeid() {
        Context context = platform.getContext();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Only CDMA devices report the device id as an MEID, mirroring the GSM check in
            // getImei.
            if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                return null;
            }
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            platform.logInfo("No permission to get MEID: " + e.getMessage());
            return null;
        }
    }

    // Permissions: android.permission.READ_PHONE_STATE
    @SuppressWarnings({"missingPermission"})
    public String getImsi() {
        Context context = platform.getContext();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int phoneType = telephonyManager.getPhoneType();
            // The subscriber id is read for GSM and CDMA radios alike; any other phone type gives
            // null.
            if (phoneType != TelephonyManager.PHONE_TYPE_GSM && phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                return null;
            }
            return telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
            platform.logInfo("No permission to get IMSI: " + e.getMessage());
            return null;
        }
    }

    // Permissions: android.permission.READ_PHONE_STATE
    @SuppressWarnings({"missingPermission"})
    public String getMsisdn() {
        Context context = platform.getContext();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The line number is read only on GSM phones, so a CDMA device gets null even when it
            // has a number.
            if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM) {
                return null;
            }
            return telephonyManager.getLine1Number();
        } catch (SecurityException e) {
            platform.logInfo("No permission to get MSISDN: " + e.getMessage());
            return null;
        }
    }
}
