package com.nokia.maps;

/**
 * The application's licence: which features it may use, and its credentials.
 * <p>
 * No licence key exists for this build, so every check is denied.
 */
public class ApplicationContext {
    private static final ApplicationContext instance = new ApplicationContext();

    /** The application's credentials; none are issued without a licence. */
    private String appId;
    private String appToken;

    /**
     * Told whether the application may use a feature.
     */
    public interface AccessCheckListener {
        void onAccessDenied();

        void onAccessGranted();
    }

    private ApplicationContext() {
    }

    public static ApplicationContext getInstance() {
        return instance;
    }

    /**
     * Checks whether the licence covers the feature and tells the listener. Without a licence key
     * the answer is always a denial.
     */
    public void check(int feature, AccessCheckListener listener) {
        Logger.info("ApplicationContext", "No licence covers feature %d", feature);
        listener.onAccessDenied();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppToken() {
        return appToken;
    }
}
