package com.nokia.maps;

public class PlacesIconStore {
    private int nativeptr;

    public PlacesIconStore(){
        // The native store created here lives until finalize calls destroyNative after this object
        // is collected.
        createNative();
    }
    
    /**
     * Returns the icon identified by <code>name</code> as bytes.
     * @param name
     * @param size
     * @param height
     * @return the icon bytes
     */
    private native byte[] getIconNative(String name, int size,int height);

    @Override
    protected void finalize() {
        destroyNative();
    }

    private native void createNative();
    private native void destroyNative();
}
