package tags;

import com.evneren.hfiveasia.common.worker.WorkerSubscribeOneSignalTags;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import events.TagEvent;

/** Posts the outcome of the subscribe worker's sendTags (index 1, the only one used). */
public class SendTagsHandler implements OneSignal.ChangeTagsUpdateHandler {

    private final WorkerSubscribeOneSignalTags worker;
    private final String message;
    public SendTagsHandler(Object worker, String message, int index) {
        this.worker = (WorkerSubscribeOneSignalTags) worker;
        this.message = message;
    }

    @Override
    public void onSuccess(JSONObject tags) {
        EventBus.getDefault().post(new TagEvent(true, true, message, worker.tagName));
    }

    @Override
    public void onFailure(OneSignal.SendTagsError error) {
        EventBus.getDefault().post(new TagEvent(true, false, error.getMessage(), worker.tagName));
    }
}
