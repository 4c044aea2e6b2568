package account;

/** A screen told when its confirm dialog is backed out of. */
public interface BackPressCallback {

    void handleBackPress();
}
