package session;

import android.content.Context;
import android.text.TextUtils;

import prefs.UserPreferences;

public final class SessionState {

    private SessionState() {
    }

    /** Kept results belong to a member: with nobody signed in they are dropped. */
    public static boolean shouldResetCaches(Context context) {
        return TextUtils.isEmpty(UserPreferences.getInstance(context).token);
    }
}
