package chat;

import android.content.Intent;

/** What the live chat window reports to the screen that hosts it. */
public interface ChatWindowListener {

    /** The window went back; hosts with nothing to do keep this. */
    default void onBackRequested() {
    }

    void onStartFilePicker(Intent intent);

    /**
     * The chat failed: code 1 console, 2 web page, 3 configuration; status the page's error code.
     * Returns true when the host handled it, false to let the window show its own error.
     */
    boolean onError(int code, int status, String errorDescription);

    void onVisibilityChanged(boolean status);
}
