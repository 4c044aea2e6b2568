package runnable;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.account.ui.ActivitySettings;
import com.evneren.hfiveasia.server.data.JsonApkVersion;

import account.ConfirmDialogFragment;
import event.AppEvent;
import util.AppUtils;

/** On the UI thread: settings offers a newer app version. */
public class EventRunnable implements Runnable {

    private final ActivitySettings settings;
    private final AppEvent event;

    public EventRunnable(ActivitySettings settings, AppEvent event, int index) {
        this.settings = settings;
        this.event = event;
    }

    @Override
    public void run() {
        if (event.apkVersion == null || settings.isFinishing()) {
            return;
        }
        JsonApkVersion version = event.apkVersion;
        String current = AppUtils.getVersionName(settings);
        // versions compare as strings, as the server sends them
        if (version.latest_ver == null || version.latest_ver.compareTo(current) <= 0) {
            return;
        }
        settings.updateUrl = version.latest_apk_link;
        settings.updateName = version.filename;
        // a version below the forced one may not stay: backing out of the offer closes the screen
        settings.shouldFinish = version.force_update_ver != null && current.compareTo(version.force_update_ver) < 0;
        settings.fragment = ConfirmDialogFragment.newInstance(settings.getString(R.string.new_version_message, version.latest_ver), settings.shouldFinish);
        settings.fragment.show(settings.getSupportFragmentManager(), "update");
    }
}
