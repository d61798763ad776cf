/*
 * Read-only view of a native package description. Every getter is native and reads through
 * nativeptr, which is final and set once by the package-private constructor.
 */
package com.nokia.maps;

public class PackageDescription{
	
    final int nativeptr;
    
    PackageDescription(int ptr)
    {
        this.nativeptr = ptr;
    }
    
    public native int getId();

    public native int getParentId();

    public native String getName();

    public native long getDownloadSizeBytes();

    public native long getContentSizeBytes();

    public native String getUrl();

    public native String getFileName();

    public native String getVersion();

    public native String getMarcLang();

    @Override
	public final String toString() {
        // Builds a one-line summary from every getter, so each call goes into native code nine
        // times. The output starts like "Name: … Filename: …".
        return "Name: " + getName() + " Filename: "
                + getFileName() + " URL: " + getUrl() + " ID: " + getId()
                + " ParentID: " + getParentId() + " DownloadSizeBytes: "
                + getDownloadSizeBytes() + " ContentSizeBytes: "
                + getContentSizeBytes() + " Version: " + getVersion()
                + " Marc: " + getMarcLang();
    }

}
