package tags;

import com.evneren.hfiveasia.common.worker.WorkerRemoveOneSignalTags;
import com.evneren.hfiveasia.common.worker.WorkerSubscribeOneSignalTags;
import com.onesignal.OneSignal;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import events.TagEvent;

/** What a tag worker does once the device's push tags are known. */
public class TagsHandler implements OneSignal.OSGetTagsHandler {

    private final Object worker;
    private final int index;

    public TagsHandler(Object worker, int index) {
        this.worker = worker;
        this.index = index;
    }

    @Override
    public void tagsAvailable(JSONObject tags) {
        switch (index) {
            case 0: {
                // remove the named tag
                WorkerRemoveOneSignalTags remove = (WorkerRemoveOneSignalTags) worker;
                boolean had = tags != null && tags.has(remove.tagName);
                OneSignal.deleteTag(remove.tagName);
                EventBus.getDefault().post(new TagEvent(false, had, "", remove.tagName));
                break;
            }
            case 1: {
                // hand the tags back, deleting the named one if asked
                WorkerSubscribeOneSignalTags subscribe = (WorkerSubscribeOneSignalTags) worker;
                if (subscribe.deleteOneSignalTag) {
                    OneSignal.deleteTag(subscribe.tagName);
                }
                EventBus.getDefault().post(new TagEvent(true, tags != null, tags == null ? "" : tags.toString(), subscribe.tagName));
                break;
            }
        }
    }
}
