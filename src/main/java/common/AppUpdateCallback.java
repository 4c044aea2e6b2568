package common;

/**
 * The update prompt's Download button.
 */
public interface AppUpdateCallback {

    void startAppUpdate();
}
