package com.nokia.maps;

public class PlacesUpdateManager {
    /**
     * Every native method here works on the native manager behind this handle.
     */
    private int nativeptr;
    
    /**
     * Adds a theme installation/update request.
     * @param themeName name of the theme to be updated.
     * @return Error code - whether operation was successful or unsuccessful.
     */
    private native int addThemeNative(String themeName);
    
    /**
     * Adds a file to preinstall.
     * @param themeName name of the theme.
     * @return Error code - whether operation was successful or unsuccessful.
     */
    private native int addFileToPreinstallNative(String themeName, String fileUri, boolean preinstall);

    /**
     * Gets current status of manager.
     * @return Current status of the manager.
     */
    private native int getCurrentStatusNative();
    
    /**
     * Check installation status.
     * @return True if installation in progress otherwise false.
     */
    private native boolean isInstallInProgressNative();
    
    /**
     * Checks for updates.
     * @return Error code - whether operation was successful or unsuccessful.
     */
    private native int checkForUpdatesNative();

    /**
     * Downloads updates.
     * @return Error code - whether operation was successful or unsuccessful.
     */
    private native int downloadUpdatesNative();
    
    /**
     * Installs updates.
     * @return Error code - whether operation was successful or unsuccessful.
     */
    private native int installUpdatesNative();
    
    /**
     * Install Initial Version Databases.
     * @return Error code - whether operation was successful or unsuccessful.
     */
    private native int installFirstTimeUseNative();
    
    /**
     * Aborts the current operation.
     * @return Error code - whether operation was successful or unsuccessful.
     */
    private native int abortOperationNative();
    
    /**
     * JNI pass through <code>poll()</code> operation.
     * @return If success true otherwise false.
     */
    private synchronized native boolean poll();
    
    /**
     * JNI pass through <code>createNative()</code> operation.
     */
    private native void createNative();

    /**
     * JNI pass through <code>destroyNative()</code> operation.
     */
    private native void destroyNative();

    private boolean finalizing;

    /**
     * Null when no worker was started, in which case finalize destroys the native object at once.
     */
    private Thread worker;
    
    protected void finalize() {
        // Set before the wait, so a worker that checks it can stop before the native object goes
        // away.
        finalizing = true;
        try {
            // Waits at most 100 ms. destroyNative runs afterward whether or not the worker has
            // ended.
            if (worker != null)
                worker.join(100);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the native manager is still destroyed below.
            e.printStackTrace();
        }
        destroyNative();
    }
    
}
