/*
 * Builds the versioned server URLs and sends wallet requests through ApiClient. Every get and post
 * adds the stored language and currency, then the caller's key-value pairs. The LiveDataCallback
 * is wrapped in a ResponseCallback, so a success and a refusal each reach it.
 */
package network;

import android.content.Context;
import android.net.Uri;

import com.evneren.hfiveasia.server.data.JsonMemberWalletBalance;
import com.evneren.hfiveasia.server.data.JsonPostAutoTransfer;

import java.util.HashMap;
import java.util.Map;

import prefs.UserPreferences;
import repository.LiveDataCallback;

/**
 * The wallet's requests: each sent with the member's language and currency and tagged with the
 * screen that sends it.
 */
public final class ApiRequests {

    private ApiRequests() {
    }

    public static String url(Context context, String path) {
        return ApiClient.getBaseUrl(context) + "api/" + ApiClient.getApiVersion(context) + "/" + path;
    }

    public static <T> void get(Context context, Class<T> type, String path, String tag, LiveDataCallback<T> callback, String... query) {
        UserPreferences preferences = UserPreferences.getInstance(context);
        Uri.Builder builder = Uri.parse(url(context, path)).buildUpon()
                .appendQueryParameter("lang", preferences.language)
                .appendQueryParameter("cur", preferences.currency);
        // Extra arguments are read as key-value pairs; an odd last element is dropped, so
        // ("page","2","x") adds only page=2.
        for (int i = 0; i + 1 < query.length; i += 2) {
            builder.appendQueryParameter(query[i], query[i + 1]);
        }
        new ApiClient(context).sendGetRequest(context, type, builder, tag, new ResponseCallback<>(callback, 0));
    }

    public static <T> void post(Context context, Class<T> type, String path, String tag, LiveDataCallback<T> callback, String... form) {
        UserPreferences preferences = UserPreferences.getInstance(context);
        Map<String, String> params = new HashMap<>();
        params.put("lang", preferences.language);
        params.put("cur", preferences.currency);
        // Form pairs are put after lang and cur, so a form key "lang" or "cur" replaces the stored
        // value.
        for (int i = 0; i + 1 < form.length; i += 2) {
            params.put(form[i], form[i + 1]);
        }
        new ApiClient(context).postRequest(context, type, url(context, path), params, tag, new ResponseCallback<>(callback, 1));
    }

    /** lang and cur are the member's own, which get sends. */
    public static void loadWallets(Context context, String lang, String cur, String tag, LiveDataCallback<JsonMemberWalletBalance> callback) {
        get(context, JsonMemberWalletBalance.class, "member-wallet-balance", tag, callback);
    }

    public static void postAutoTransfer(Context context, boolean autoTransfer, String tag, LiveDataCallback<JsonPostAutoTransfer> callback) {
        // The flag is sent as "1" or "0".
        post(context, JsonPostAutoTransfer.class, "auto-transfer", tag, callback, "auto_transfer", autoTransfer ? "1" : "0");
    }
}
