package helpers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.evneren.hfiveasia.server.data.JsonUpdateUserSubscribed;

import java.util.HashMap;
import java.util.Map;

import callbacks.IndexedCallback;
import network.ApiClient;

public class TagHelper {

    /** Runs a push-tag worker (WorkerSubscribeOneSignalTags, WorkerRemoveOneSignalTags) with its input. */
    public static void enqueue(Context context, Class<? extends ListenableWorker> worker, Data input) {
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(worker).setInputData(input).build());
    }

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
