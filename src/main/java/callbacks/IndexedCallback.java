package callbacks;

import android.text.TextUtils;

import com.evneren.hfiveasia.common.worker.WorkerRemoveOneSignalTags;
import com.evneren.hfiveasia.common.worker.WorkerSubscribeOneSignalTags;
import com.evneren.hfiveasia.server.data.JsonError;
import com.evneren.hfiveasia.server.data.JsonUpdateUserSubscribed;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import events.TagEvent;
import network.ApiListener;
import tags.SendTagsHandler;

/**
 * Callbacks picked by index. 8 and 9: the answer to the subscription update of the remove (8) and
 * subscribe (9) tag workers. The returned list is applied to the push tags and the outcome posted.
 */
public class IndexedCallback implements ApiListener<JsonUpdateUserSubscribed> {

    private final int index;
    private final Object owner;

    public IndexedCallback(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    private String tagName() {
        return index == 8 ? ((WorkerRemoveOneSignalTags) owner).tagName : ((WorkerSubscribeOneSignalTags) owner).tagName;
    }

    @Override
    public void onResponse(JsonUpdateUserSubscribed result) {
        JSONObject tags = new JSONObject();
        try {
            for (JsonUpdateUserSubscribed.Subscribed subscribed : result.subscription == null
                    ? new JsonUpdateUserSubscribed.Subscribed[0] : result.subscription) {
                if (TextUtils.isEmpty(subscribed.key)) {
                    continue;
                }
                if (subscribed.subscribe) {
                    tags.put(subscribed.key, subscribed.value);
                } else {
                    OneSignal.deleteTag(subscribed.key);
                }
            }
        } catch (JSONException e) {
            EventBus.getDefault().post(new TagEvent(index == 9, false, e.getMessage(), tagName()));
            return;
        }
        switch (index) {
            case 8:
                EventBus.getDefault().post(new TagEvent(false, true, "", tagName()));
                break;
            case 9:
                OneSignal.sendTags(tags, new SendTagsHandler(owner, "", 1));
                break;
        }
    }

    @Override
    public void onError(JsonError error, int statusCode) {
        String message = error == null || error.general == null || error.general.length == 0 ? "" : error.general[0];
        EventBus.getDefault().post(new TagEvent(index == 9, false, message, tagName()));
    }
}
