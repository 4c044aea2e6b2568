package cache;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

/**
 * Follows the update download: 23 moves the progress dialog with the worker's "PROGRESS" and
 * closes it when the work ends. Minimal copy written by issue 4 for the main screen; issue 3 owns
 * the observer that also installs the downloaded file.
 */
public class HomeCache implements Observer<WorkInfo> {

    public final int type;
    public final Activity activity;
    public final ProgressDialog progressDialog;
    public final boolean finishOnEnd;

    public HomeCache(int type, Activity activity, ProgressDialog progressDialog, boolean finishOnEnd) {
        this.type = type;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.finishOnEnd = finishOnEnd;
    }

    @Override
    public void onChanged(WorkInfo workInfo) {
        if (type != 23 || workInfo == null) {
            return;
        }
        progressDialog.setProgress(workInfo.getProgress().getInt("PROGRESS", progressDialog.getProgress()));
        if (workInfo.getState().isFinished()) {
            progressDialog.dismiss();
            if (finishOnEnd) {
                activity.finish();
            }
        }
    }
}
