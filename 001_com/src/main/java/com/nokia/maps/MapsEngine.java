package com.nokia.maps;

/**
 * Engine-wide settings: the build type and the venue service's addresses, which a caller can
 * point elsewhere.
 */
public class MapsEngine {
    public enum BuildType {
        INTERNAL,
        EXTERNAL
    }

    private static volatile BuildType buildType = BuildType.EXTERNAL;
    private static volatile String venueAuthorizationUrl = "https://venue-auth.maps.example/authorize";
    /** A String.format template: its one placeholder takes the dataset id, 1 to 3. */
    private static volatile String venueDataUrl = "https://venue-data-%s.maps.example/venues";

    private MapsEngine() {
    }

    public static BuildType getBuildType() {
        return buildType;
    }

    public static void setBuildType(BuildType type) {
        buildType = type;
    }

    public static String getVenueAuthorizationUrl() {
        return venueAuthorizationUrl;
    }

    public static void setVenueAuthorizationUrl(String url) {
        venueAuthorizationUrl = url;
    }

    public static String getVenueDataUrl() {
        return venueDataUrl;
    }

    public static void setVenueDataUrl(String urlTemplate) {
        venueDataUrl = urlTemplate;
    }
}
