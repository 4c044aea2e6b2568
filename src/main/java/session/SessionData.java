package session;

import android.content.Context;

/**
 * Results kept in memory while the app runs, so screens need not ask the server again.
 */
public class SessionData {

    private static SessionData instance;

    public Object favouriteResult;

    public Object recommendedResult;

    public Object promotionResult;

    /** The last home response (JsonHome). */
    public Object homeData;

    public static synchronized SessionData getInstance(Context context) {
        if (instance == null) {
            instance = new SessionData();
        }
        return instance;
    }
}
