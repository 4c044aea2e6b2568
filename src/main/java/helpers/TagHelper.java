package helpers;

import android.content.Context;

import com.evneren.hfiveasia.server.data.JsonUpdateUserSubscribed;

import java.util.HashMap;
import java.util.Map;

import callbacks.IndexedCallback;
import network.ApiClient;

public class TagHelper {

    /**
     * Tells the server to subscribe (or unsubscribe) the member to the push messages of this
     * language and currency; the callback gets the member's subscription list back.
     */
    public static void updateTags(Context context, String language, String currency, boolean subscribe, IndexedCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lang", language);
        params.put("cur", currency);
        params.put("subscribe", subscribe ? "1" : "0");
        String url = ApiClient.getBaseUrl(context) + "api/" + ApiClient.getApiVersion(context) + "/update-user-subscribed";
        new ApiClient(context).postRequest(context, JsonUpdateUserSubscribed.class, url, params, "TagHelper", callback);
    }
}
