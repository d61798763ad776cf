/*
 * Renders image decals into an AR scene through native calls. createTexture builds textures from
 * ARGB pixel arrays, add places decals that refer to texture ids, and present shows the decals
 * added so far. The constructor creates the renderer from an ARModel, the view size and focal
 * lengths, setCameraParameters updates those values later, and finalize destroys the renderer.
 */
package com.nokia.maps;

import com.here.android.mpa.common.Vector3f;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

@HybridPlus
public class ARSurfaceRenderer {
    @HybridPlusNative
    private int nativeptr;

    /**
     * The argument order differs from createNative, which takes the model first.
     */
    public ARSurfaceRenderer(int arViewWidth, int arViewHeight, float focalLenPxX, float focalLenPxY, ARModel arModel) {
        createNative(arModel, arViewWidth, arViewHeight, focalLenPxX, focalLenPxY);
    }

    /**
     * Adds an image decal to the AR scene.
     */
    public native void add(
            int actor_tid,
            int corner_tid,
            float fitNearFarPct,
            Vector3f cc00,
            Vector3f cc10,
            Vector3f cc11,
            Vector3f cc01,
            Vector3f fuzzy_self_pos,
            boolean do_clamp,
            float tint_r,
            float tint_g,
            float tint_b,
            float tint_a,
            int image_width_px,
            int image_height_px);

    /**
    * Creates a texture from ARGB pixels for use with the add function.
    */
    public native int createTexture (int[] argb, int image_width_px, int image_height_px, boolean bylineUp, boolean readonly);
    /**
     * Takes an int texture identifier, the same type that createTexture returns.
     */
    public native void deleteTexture(int texture_asset_ident);
    public native void deleteAllTextures();
    public native void skipTexture(int texture_asset_ident, boolean skip);

    /**
     * Presents the decals added so far.
     */
    public native void present();

    /**
     * Give focal length update
     */
    public native void setCameraParameters(int arViewWidth, int arViewHeight, float focalLenPxX, float focalLenPxY);

    @Override
    protected void finalize()
    {
        destroyNative();
    }

    private native void createNative(ARModel arModel, int arViewWidth, int arViewHeight, float focalLenPxX, float focalLenPxY);
    private native void destroyNative();

}
