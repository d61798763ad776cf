/*
 * Holds an image's URLs keyed by zoom level, together with the inclusive range of zoom levels that
 * have a URL. A lookup falls back to the nearest lower zoom level that has one.
 */
package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.HashMap;
import java.util.Map;

class ImageReference {
    public String id;
    public GeoCoordinate center;
    public String defaultIconUrl;
    public int priority = 20;
    private Map<Integer, String> urlsByZoom = new HashMap<Integer, String>();
    /**
     * The bounds start inverted, so the first non-null URL sets both of them. While they stay
     * inverted, no lookup finds a URL.
     */
    private int minZoomLevel = Integer.MAX_VALUE;
    private int maxZoomLevel = Integer.MIN_VALUE;
    public static final int FALLBACK_MIN_ZOOM_LEVEL = 17;
    public static final int FALLBACK_MAX_ZOOM_LEVEL = 20;

    ImageReference() {
    }

    public ImageReference(ImageReference aPrototype) {
        id = aPrototype.id;
        center = new GeoCoordinate(aPrototype.center);
        defaultIconUrl = aPrototype.defaultIconUrl;
        priority = aPrototype.priority;
        // The zoom map is copied, so changing URLs on the copy leaves the prototype unchanged.
        urlsByZoom = new HashMap<Integer, String>(aPrototype.urlsByZoom);
        minZoomLevel = aPrototype.minZoomLevel;
        maxZoomLevel = aPrototype.maxZoomLevel;
    }

    public int getMinZoomLevel() {
        return minZoomLevel;
    }

    public int getMaxZoomLevel() {
        return maxZoomLevel;
    }

    public void setUrlForZoomLevel(int aZoomLevel, String aUrl) {
        urlsByZoom.put(aZoomLevel, aUrl);
        if (aUrl == null) {
            // Clearing a URL at or below the minimum moves the minimum up past empty levels, and
            // clearing one at or above the maximum moves the maximum down. With URLs at 17 to 20,
            // clearing 17 gives 18 to 20, while clearing 19 leaves the range as it is.
            if (aZoomLevel <= minZoomLevel) {
                while (minZoomLevel <= maxZoomLevel && urlsByZoom.get(minZoomLevel) == null) {
                    ++minZoomLevel;
                }
            } else if (aZoomLevel >= maxZoomLevel) {
                while (minZoomLevel <= maxZoomLevel && urlsByZoom.get(maxZoomLevel) == null) {
                    --maxZoomLevel;
                }
            }
            // With no URL left, both bounds start over, so the next URL sets them again.
            if (minZoomLevel > maxZoomLevel) {
                minZoomLevel = Integer.MAX_VALUE;
                maxZoomLevel = Integer.MIN_VALUE;
            }
        } else {
            if (aZoomLevel < minZoomLevel) {
                minZoomLevel = aZoomLevel;
            }
            if (aZoomLevel > maxZoomLevel) {
                maxZoomLevel = aZoomLevel;
            }
        }
    }

    public String getUrlAtZoomLevel(int aZoomLevel) {
        // With URLs only at 17 and 20, a request for 19 walks down and returns the URL for 17, and
        // a request for 16 returns null.
        if (aZoomLevel > maxZoomLevel) {
            return null;
        }

        // Search for the most detailed (i.e. higher zoom level) available icon
        // that corresponds to the aZoomLevel requested.
        while (aZoomLevel >= minZoomLevel) {
            String result = urlsByZoom.get(aZoomLevel);
            if (result != null) {
                return result;
            }
            --aZoomLevel;
        }
        return null;
    }

    public void setIconUrls(Map<Integer, String> aUrlsByZoom) {
        // Resets the URLs and bounds, then sends each entry through setUrlForZoomLevel so the
        // bounds are recomputed. A null map leaves the reference empty.
        urlsByZoom.clear();
        minZoomLevel = Integer.MAX_VALUE;
        maxZoomLevel = Integer.MIN_VALUE;
        if (aUrlsByZoom == null) {
            return;
        }
        for (Map.Entry<Integer, String> e : aUrlsByZoom.entrySet()) {
            setUrlForZoomLevel(e.getKey(), e.getValue());
        }
    }
}
