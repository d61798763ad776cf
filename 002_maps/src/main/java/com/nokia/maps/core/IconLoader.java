package com.nokia.maps.core;

import com.nokia.maps.impl.utils.IconLoaderImpl;

import javax.microedition.lcdui.Image;

/**
 * The IconLoader class provides functionality to download and cache images.
 */
public abstract class IconLoader
{
    /**
     * Shared instance, created on first use by getInstance().
     */
    private static IconLoader iconLoader;
    
    /**
     * Get an IconLoader instance.
     * 
     * @return An IconLoader instance.
     */
    public static IconLoader getInstance()
    {
        // The first call creates an IconLoaderImpl; every later call returns that same object.
        if (iconLoader == null)
            iconLoader = new IconLoaderImpl();
        return iconLoader;
    }

    /**
     * Load an icon graphic from a specified URI to display on the map.
     * 
     * @param url The URI of the icon graphic to load.
     * @param mimeType The MIME type of the icon graphic.
     * @param validityPeriod The amount of time the icon should remain in cache.
     * @return An Image object containing the appropriate icon graphic.
     */
    public abstract Image downloadImage(String url, String mimeType, long validityPeriod);
    
    /**
     * Generate a scaled copy of an image.
     * 
     * @param src The source image.
     * @param scale The scale factor, 1 being 100%.
     * @return A new resized image.
     */
    public abstract Image scaleImage(Image src, double scale);
}
