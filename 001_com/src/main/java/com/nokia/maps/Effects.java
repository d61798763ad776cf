package com.nokia.maps;

public class Effects {
    /**
     * Stores an existing native handle instead of creating a new one.
     */
    private Effects(int nativeptr){
        this.nativeptr = nativeptr;
    }
    
    /**
     * Protected, so subclasses and classes in this package can read the handle.
     */
    protected int nativeptr;

    public Effects(){
        createNative();
    };

    private native void createNative();
    /**
     * Sets the position of the first directional light.
     * @param x
     * @param y
     * @param z
     */
    private native void setDirectionalLightPosition0Native(int x, int y, int z);
    /**
     * Sets the position of the second directional light.
     * @param x
     * @param y
     * @param z
     */
    private native void setDirectionalLightPosition1Native(int x, int y, int z);

}
