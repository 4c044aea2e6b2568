package startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evneren.hfiveasia.module.authenticate.ui.activity.ActivityStartup;

/**
 * OK on the notification-permission explanation. 0: the rationale, startup goes on without the
 * permission. 1: the permission can no longer be asked for, so the app's settings open first.
 */
public class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final ActivityStartup activity;

    public final int type;

    public PermissionDialogListener(ActivityStartup activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (type == 1) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
        activity.requestNotificationPermission();
    }
}
