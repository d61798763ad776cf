package com.nokia.maps.impl.utils;

import com.nokia.maps.core.Dbg;
import com.nokia.maps.core.HttpUtils;
import com.nokia.maps.core.IconLoader;
import com.nokia.maps.core.Log;

import javax.microedition.lcdui.Image;

/**
 * Downloads icons over HTTP and scales them.
 */
public class IconLoaderImpl extends IconLoader
{
    /**
     * Returns the image at the url, or null when it can't be downloaded or decoded.
     */
    public Image downloadImage(String url, String mimeType, long validityPeriod)
    {
        try
        {
            byte[] data = new HttpUtils().downloadUrlData(url, mimeType);
            return Image.createImage(data, 0, data.length);
        }
        catch (Exception e)
        {
            Log.log(Dbg.ERROR, "downloadImage failed: ", url, e);
            return null;
        }
    }

    /**
     * Returns a copy of the image scaled by the factor, nearest pixel first.
     */
    public Image scaleImage(Image src, double scale)
    {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int width = Math.max(1, (int) (srcWidth * scale));
        int height = Math.max(1, (int) (srcHeight * scale));
        int[] srcPixels = new int[srcWidth * srcHeight];
        src.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            int srcY = y * srcHeight / height;
            for (int x = 0; x < width; x++)
                pixels[y * width + x] = srcPixels[srcY * srcWidth + x * srcWidth / width];
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
