package session;

import android.content.Context;

import com.evneren.hfiveasia.server.data.JsonProduct;

import java.util.HashMap;

/**
 * Results kept in memory while the app runs, so screens need not ask the server again.
 */
public class SessionData {

    private static SessionData instance;

    /** The home page data (JsonHome) of the signed-in member. */
    public Object homeData;

    public Object favouriteResult;

    public Object recommendedResult;

    public Object promotionResult;

    /** Product details by product type (category) id, so a second visit sends no request. */
    public final HashMap<String, JsonProduct> products = new HashMap<>();

    public static synchronized SessionData getInstance(Context context) {
        if (instance == null) {
            instance = new SessionData();
        }
        return instance;
    }
}
