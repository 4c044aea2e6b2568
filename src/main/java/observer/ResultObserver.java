package observer;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.module.main.ui.ActivityRegisterLogin;
import com.evneren.hfiveasia.server.data.JsonApkVersion;

import update.UpdateDialog;

import util.AppUtils;

/**
 * The welcome screen's app version record: a newer latest_ver offers the update; an installed
 * version below force_update_ver forces it (closing the dialog closes the screen). Versions
 * compare as strings, as the record's own comment says.
 */
public class ResultObserver implements Observer<JsonApkVersion> {

    public final ActivityRegisterLogin activity;

    public ResultObserver(int type, ActivityRegisterLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(JsonApkVersion version) {
        String installed = AppUtils.getVersionName(activity);
        if (version == null || TextUtils.isEmpty(version.latest_ver) || installed.compareTo(version.latest_ver) >= 0) {
            return;
        }
        activity.appUpdateUrl = version.latest_apk_link;
        activity.updateName = version.filename;
        activity.versionName = version.latest_ver;
        activity.shouldFinish = !TextUtils.isEmpty(version.force_update_ver)
                && installed.compareTo(version.force_update_ver) < 0;
        activity.updateDialog = new UpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("VERSION_NAME", version.latest_ver);
        bundle.putBoolean("IS_FORCE", activity.shouldFinish);
        activity.updateDialog.setArguments(bundle);
        activity.updateDialog.show(activity.getSupportFragmentManager(), "UpdateDialog");
    }
}
