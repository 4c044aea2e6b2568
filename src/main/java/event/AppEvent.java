package event;

import com.evneren.hfiveasia.server.data.JsonApkVersion;

/** Posted on the EventBus when the server tells the latest app version. */
public class AppEvent {

    public final JsonApkVersion apkVersion;

    public AppEvent(JsonApkVersion apkVersion) {
        this.apkVersion = apkVersion;
    }
}
