/*
 * ConfirmDialogFragment's Download button calls this on its host activity to start an app update.
 */
package common;

public interface AppUpdateCallback {

    void startAppUpdate();
}
