/*
 * One object is both the tap handler and the fingerprint callback, and the save tap passes itself
 * to the helper's authenticate. A recognised finger stores the activity's username and password
 * under preference keys and closes the screen. An unrecognised one only shows a toast, and the
 * sensor keeps listening. The back action starts the welcome screen in a fresh task.
 */
package mainui;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.Toast;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.main.ui.ActivityRegisterLogin;
import com.evneren.hfiveasia.module.main.ui.ActivitySaveFingerprint;

import prefs.UserPreferences;

import security.FingerprintHelper;

/**
 * 0: a recognised finger saves the username and password for fingerprint sign-in (the keys the
 * settings screen reads) and closes the screen. 1: back to the welcome screen.
 */
public class SaveFingerprintClickListener extends FingerprintManager.AuthenticationCallback implements View.OnClickListener {

    public final ActivitySaveFingerprint activity;

    public final int type;

    public SaveFingerprintClickListener(ActivitySaveFingerprint activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                // A new helper is created on each tap and kept on the activity.
                activity.fingerprintHelper = new FingerprintHelper(activity);
                // When fingerprints are not available, the flow stops with a toast and
                // authentication never starts.
                if (!activity.fingerprintHelper.isAvailable()) {
                    Toast.makeText(activity, R.string.fingerprint_not_available, Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(activity, R.string.fingerprint_touch_sensor, Toast.LENGTH_SHORT).show();
                activity.fingerprintHelper.authenticate(this);
                break;
            case 1:
                Intent intent = new Intent(activity, ActivityRegisterLogin.class);
                // NEW_TASK together with CLEAR_TASK removes every screen in the task, so Back
                // cannot return here or to the screens before it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Saves the username and password held by the activity, not anything taken from the
        // fingerprint result.
        UserPreferences.getInstance(activity).putString("savedFingerprintUsername", activity.username);
        UserPreferences.getInstance(activity).putString("savedFingerprintPassword", activity.password);
        Toast.makeText(activity, R.string.fingerprint_saved, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onAuthenticationFailed() {
        // Called for a finger that was read but not matched. Authentication continues, so the user
        // can try again.
        Toast.makeText(activity, R.string.fingerprint_not_recognised, Toast.LENGTH_SHORT).show();
    }
}
