package com.nokia.maps.core;

import javax.microedition.lcdui.Image;

/**
 * The Icon class is used to refer to an icon which can be loaded and displayed.
 */
public abstract class Icon
{
    /** The default mime type */
    protected static final String DEFAULT_MIME_TYPE = "image/png";

    /**
     * The default max validity period for an icon. Currently it is one day.
     */
    protected static final long MAX_ICON_VALIDITY = 1000L * 60 * 60 * 24;

    /** The URI of the icon */
    private String m_iconUri;

    /**
     * Creates an undefined icon
     */
    public Icon()
    {
    }

    /**
     * Creates and initializes a new instance of a icon from another
     * instance
     *
     * @param icon The source icon instance
     */
    public Icon(Icon icon)
    {
        // Only the URI is copied.
        m_iconUri = icon.m_iconUri;
    }

    /**
     * Returns an Image object containing the contents of the icon
     *
     * @param mimeType The icon mime type
     * @return An Image object containing the contents of the icon
     */
    protected final synchronized Image getIcon(String mimeType)
    {
        // Return null if no URL is defined
        if (m_iconUri == null)
            return null;

        Log.log(Dbg.INFO + Dbg.PLACE, "getIcon: " + m_iconUri);

        // The cache key is this Icon object, not the URI; setIconUri drops the image cached for
        // this icon.
        Image value = (Image)WeakReferenceCache.getImageInstance().get(this);

        // Fetch the new one and load it
        if (value == null)
        {
            // On a miss the image is fetched with a one-day validity (86,400,000 ms) and stored
            // under this icon.
            value = IconLoader.getInstance().
                downloadImage(m_iconUri, mimeType, MAX_ICON_VALIDITY);
            WeakReferenceCache.getImageInstance().put(this, value);
        }

        return  value;
    }

    /**
     * Sets the URI of the icon. The URI can be relative or absolute
     * depending the type of the Icon.
     *
     * @param iconUri the URI of the icon
     */
    public final void setIconUri(String iconUri)
    {
        m_iconUri = iconUri;
        WeakReferenceCache.getImageInstance().put(this, null);
    }

    /**
     * Returns the URI of the icon.
     *
     * @return the URI of the icon or null if not specified
     */
    public final String getIconUri()
    {
        return m_iconUri;
    }

}
