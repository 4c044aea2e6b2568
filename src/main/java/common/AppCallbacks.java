package common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.account.ui.ActivitySettings;

import java.io.File;

import storage.StorageHelper;

/**
 * Follows the app-update download. 10: from settings. The dialog shows the worker's progress; a
 * finished download opens the package installer, a failed one says so.
 */
public class AppCallbacks implements Observer<WorkInfo> {

    private final int index;
    private final Activity activity;
    private final ProgressDialog progressDialog;
    private boolean done;

    public AppCallbacks(int index, Activity activity, ProgressDialog progressDialog, boolean done) {
        this.index = index;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.done = done;
    }

    @Override
    public void onChanged(WorkInfo workInfo) {
        if (workInfo == null || done) {
            return;
        }
        progressDialog.setProgress(workInfo.getProgress().getInt("PROGRESS", 0));
        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
            done = true;
            progressDialog.setProgress(100);
            progressDialog.dismiss();
            String name = index == 10 ? ((ActivitySettings) activity).updateName : "";
            File apk = StorageHelper.prepareFile(activity, "/Northwind/" + name, false, false);
            Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(install);
        } else if (workInfo.getState() == WorkInfo.State.FAILED || workInfo.getState() == WorkInfo.State.CANCELLED) {
            done = true;
            progressDialog.dismiss();
            Toast.makeText(activity, R.string.update_failed, Toast.LENGTH_LONG).show();
        }
    }
}
