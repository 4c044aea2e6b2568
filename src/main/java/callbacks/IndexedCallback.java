/*
 * One class serves as the API listener for both tag workers and as the page-state observer for the
 * live chat, and the index fixes both the role and the type of owner. For 8 and 9, each non-empty
 * key in the returned subscription list is either collected for sending or deleted from the push
 * tags at once. The outcome then goes out as a TagEvent on the default EventBus, or, for 9, a
 * SendTagsHandler is left to report after the send. Errors from the server are also posted as
 * failed TagEvents.
 */
package callbacks;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import base.BaseActivity;
import base.LoadingState;

import com.evneren.hfiveasia.common.worker.WorkerRemoveOneSignalTags;
import com.evneren.hfiveasia.common.worker.WorkerSubscribeOneSignalTags;
import com.evneren.hfiveasia.module.about.ui.FragmentLiveChat;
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
 * 10: the live chat's page state, shown by its host screen.
 */
public class IndexedCallback implements ApiListener<JsonUpdateUserSubscribed>, Observer<LoadingState> {

    private final int index;
    private final Object owner;

    public IndexedCallback(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }

    /**
     * Only meaningful for index 8 or 9: index 8 reads the remove worker's tag name, and any other
     * index reads the subscribe worker's.
     */
    private String tagName() {
        return index == 8 ? ((WorkerRemoveOneSignalTags) owner).tagName : ((WorkerSubscribeOneSignalTags) owner).tagName;
    }

    @Override
    public void onResponse(JsonUpdateUserSubscribed result) {
        JSONObject tags = new JSONObject();
        try {
            // A null subscription array counts as empty, so the loop is skipped and the outcome
            // depends on the index alone.
            for (JsonUpdateUserSubscribed.Subscribed subscribed : result.subscription == null
                    ? new JsonUpdateUserSubscribed.Subscribed[0] : result.subscription) {
                // Entries with a null or empty key are skipped, so they are neither sent nor
                // deleted.
                if (TextUtils.isEmpty(subscribed.key)) {
                    continue;
                }
                // Subscribed entries are gathered into one JSON object for a single batched send;
                // unsubscribed entries are deleted one by one as they are met.
                if (subscribed.subscribe) {
                    tags.put(subscribed.key, subscribed.value);
                } else {
                    OneSignal.deleteTag(subscribed.key);
                }
            }
        } catch (JSONException e) {
            // A failed put stops processing and reports failure with the exception's message; the
            // first flag is true only for index 9.
            EventBus.getDefault().post(new TagEvent(index == 9, false, e.getMessage(), tagName()));
            return;
        }
        // The remove worker (8) reports success at once and does not send the gathered tags; the
        // subscribe worker (9) sends them and leaves reporting to SendTagsHandler.
        if (index == 8) {
            EventBus.getDefault().post(new TagEvent(false, true, "", tagName()));
        } else {
            OneSignal.sendTags(tags, new SendTagsHandler(owner, "", 1));
        }
    }

    @Override
    public void onError(JsonError error, int statusCode) {
        // Only the first general message is used. For example, general = ["Expired"] gives
        // "Expired", while a null error or a null or empty general gives "".
        String message = error == null || error.general == null || error.general.length == 0 ? "" : error.general[0];
        EventBus.getDefault().post(new TagEvent(index == 9, false, message, tagName()));
    }

    @Override
    public void onChanged(LoadingState state) {
        // A detached fragment returns null here, which fails the instanceof check, as does a host
        // that is not a BaseActivity; in both cases the state is dropped.
        if (((FragmentLiveChat) owner).getActivity() instanceof BaseActivity) {
            ((BaseActivity) ((FragmentLiveChat) owner).getActivity()).showLoadingState(state);
        }
    }
}
