/*
 * Stand-in for the OneSignal push SDK (com.onesignal.OneSignal), which is not on Maven Central:
 * only the members the app calls. The device's tags are kept in memory and every handler is called
 * back at once; nothing goes over the network.
 */
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class OneSignal {

    private static final JSONObject tags = new JSONObject();

    private OneSignal() {
    }

    public interface OSGetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public interface ChangeTagsUpdateHandler {
        void onSuccess(JSONObject tags);

        void onFailure(SendTagsError error);
    }

    public static class SendTagsError {

        private final String message;

        public SendTagsError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /** Hands a copy of the current tags to the handler. */
    public static void getTags(OSGetTagsHandler handler) {
        handler.tagsAvailable(copy());
    }

    /** Adds or replaces the given tags; an empty value deletes its key, as the SDK does. */
    public static void sendTags(JSONObject newTags, ChangeTagsUpdateHandler handler) {
        synchronized (tags) {
            try {
                for (Iterator<String> keys = newTags.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    String value = newTags.optString(key);
                    if (value.isEmpty()) {
                        tags.remove(key);
                    } else {
                        tags.put(key, value);
                    }
                }
            } catch (JSONException e) {
                if (handler != null) {
                    handler.onFailure(new SendTagsError(e.getMessage()));
                }
                return;
            }
        }
        if (handler != null) {
            handler.onSuccess(copy());
        }
    }

    public static void deleteTag(String key) {
        synchronized (tags) {
            tags.remove(key);
        }
    }

    private static JSONObject copy() {
        synchronized (tags) {
            try {
                return new JSONObject(tags.toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
