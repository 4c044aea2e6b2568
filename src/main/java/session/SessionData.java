package session;

import android.content.Context;

import com.evneren.hfiveasia.server.data.JsonProduct;

import java.util.HashMap;

/**
 * Results kept in memory while the app runs, so screens need not ask the server again.
 */
public class SessionData {

    private static SessionData instance;

    public Object favouriteResult;

    public Object recommendedResult;

    public Object promotionResult;

    /** Product details by product type (category) id, so a second visit sends no request. */
    public final HashMap<String, JsonProduct> products = new HashMap<>();

    /** The home call's JsonHome for the signed-in member (or the guest), until a sign-in clears it. */
    public Object homeData;

    /** The password of this run's sign-in from the form, which fingerprint sign-in saves; never stored. */
    public String password = "";

    /** Whether the home page shows its bonus strip. */
    public Boolean showBonus = false;

    /** Drops every kept result: they belonged to the member who was signed in. */
    public void clear() {
        favouriteResult = null;
        recommendedResult = null;
        promotionResult = null;
        homeData = null;
    }

    public static synchronized SessionData getInstance(Context context) {
        if (instance == null) {
            instance = new SessionData();
        }
        return instance;
    }
}
