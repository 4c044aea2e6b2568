/*
 * Every request goes through one static Volley queue that all ApiClient instances share. Each
 * instance keeps the application context, so the queue is rebuilt only if a different context
 * reaches send. The two send methods wrap the call in a GsonRequest, and send adds the bearer
 * token, the tag and the retry policy. The request parses a success into the caller's class and an
 * error body into JsonError, then hands either one to the ApiListener.
 */
package network;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonError;
import com.evneren.hfiveasia.server.data.JsonRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import prefs.UserPreferences;

/**
 * Sends the app's requests to its server. Answers are parsed into the given class; a refusal's
 * body into JsonError. Requests carry the screen's tag, so a screen can cancel its own.
 */
public class ApiClient {

    /**
     * Shared by every instance and guarded by the lock on ApiClient.class in send.
     */
    private static RequestQueue requestQueue;

    /**
     * The context the current queue was built with, compared by identity to decide whether to
     * rebuild.
     */
    private static Context queueContext;

    private final Context context;

    public ApiClient(Context context) {
        // The application context is kept so the shared queue does not hold on to a screen.
        this.context = context.getApplicationContext();
    }

    /** The server's address, ending with "/": the stored one, else the app's setting. */
    public static String getBaseUrl(Context context) {
        String baseUrl = UserPreferences.getInstance(context).baseUrl;
        // An empty or null stored address falls back to the app's string resource.
        return TextUtils.isEmpty(baseUrl) ? context.getString(R.string.server_url) : baseUrl;
    }

    public static String getApiVersion(Context context) {
        return UserPreferences.getInstance(context).apiVersion;
    }

    /**
     * Asks the server for its remote config (address and API version), keeps it, then runs the
     * callback whatever the outcome: a failed check shows in the requests that follow.
     */
    public static void runAfterCheck(Context context, Runnable callback) {
        // The config call uses the base address without the API version path, since it is what
        // supplies that version.
        Uri.Builder builder = Uri.parse(getBaseUrl(context) + "api/remote-config").buildUpon();
        new ApiClient(context).sendGetRequest(context, JsonRemoteConfig.class, builder, "runAfterCheck", new ApiListener<JsonRemoteConfig>() {
            @Override
            public void onResponse(JsonRemoteConfig config) {
                if (config.domain != null && config.protocols != null && config.api_version != null) {
                    UserPreferences.getInstance(context).setServer(
                            config.protocols.normal + "://" + config.domain.normal + "/", config.api_version.normal);
                }
                // The callback runs on success, whether or not a new server was stored.
                callback.run();
            }

            @Override
            public void onError(JsonError error, int statusCode) {
                callback.run();
            }
        });
    }

    public static void cancelRequests(Context context, String tag) {
        // A null tag cancels nothing. Requests sent with a null tag are stored under "", so they
        // can only be cancelled with "".
        if (requestQueue != null && tag != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public <T> void sendGetRequest(Context context, Class<T> type, Uri.Builder builder, String tag, ApiListener<T> listener) {
        send(new GsonRequest<>(Request.Method.GET, builder.build().toString(), type, null, listener), tag);
    }

    public <T> void postRequest(Context context, Class<T> type, String url, Map<String, String> params, String tag, ApiListener<T> listener) {
        send(new GsonRequest<>(Request.Method.POST, url, type, params, listener), tag);
    }

    private void send(GsonRequest<?> request, String tag) {
        synchronized (ApiClient.class) {
            // The queue is rebuilt when there is none yet or the context differs.
            if (requestQueue == null || queueContext != context) {
                if (requestQueue != null) {
                    // The old queue is stopped, so requests still waiting in it are not processed.
                    requestQueue.stop();
                }
                requestQueue = Volley.newRequestQueue(context);
                queueContext = context;
            }
        }
        // The token is read at send time, so a request sent before sign-in carries no
        // Authorization header.
        String token = UserPreferences.getInstance(context).token;
        if (!TextUtils.isEmpty(token)) {
            request.headers.put("Authorization", "Bearer " + token);
        }
        request.setTag(tag == null ? "" : tag);
        // A 15-second timeout with zero retries means every request is tried exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    static class GsonRequest<T> extends Request<T> {

        final Class<T> type;
        final Map<String, String> params;
        final Map<String, String> headers = new HashMap<>();
        final ApiListener<T> listener;

        GsonRequest(int method, String url, Class<T> type, Map<String, String> params, ApiListener<T> listener) {
            // The error path hands the listener the parsed body and the HTTP status. With no
            // response, as after a timeout or with no connection, the status is 0 and the error is
            // null.
            super(method, url, error -> {
                NetworkResponse response = error.networkResponse;
                JsonError jsonError = null;
                if (response != null && response.data != null) {
                    try {
                        jsonError = new Gson().fromJson(new String(response.data, StandardCharsets.UTF_8), JsonError.class);
                    } catch (JsonParseException ignored) {
                        // a body that is not the error shape leaves the error empty
                    }
                }
                listener.onError(jsonError, response == null ? 0 : response.statusCode);
            });
            this.type = type;
            this.params = params;
            this.listener = listener;
            // Every request asks for JSON. The token is added to this same map later, in send.
            headers.put("Accept", "application/json");
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // For a GET the map is null, so no body is sent. For a POST Volley form-encodes these
            // pairs as the body.
            return params;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // Parsing runs on Volley's worker thread. A parse failure becomes a ParseError
                // without a network response, so the error listener gets a null error and status
                // 0.
                T result = new Gson().fromJson(new String(response.data, StandardCharsets.UTF_8), type);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (JsonParseException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            // Volley calls this on the main thread with the parsed result.
            listener.onResponse(response);
        }
    }
}
