/*
 * Acts only for type 23 and a non-null value. The home data is cached in the session, where the
 * drawer reads the free-spin link, and the member fields are copied into the preferences. The
 * drawer name and the balance are then redrawn from those preferences. The update confirm dialog
 * is shown once, and only when the screen has an update link.
 */
package observers;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.main.ui.ActivityMain;
import com.evneren.hfiveasia.server.data.JsonHome;

import confirm.ConfirmDialogFragment;
import prefs.UserPreferences;
import session.SessionData;

/**
 * 23: the main screen's home data, kept for the other screens; the update prompt shows once the
 * data arrived when the screen was opened with an update link.
 */
public class ActivityObserver implements Observer<JsonHome> {

    public final int type;

    public final ActivityMain activity;

    public ActivityObserver(int type, ActivityMain activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onChanged(JsonHome home) {
        if (type != 23 || home == null) {
            return;
        }
        SessionData.getInstance(activity).homeData = home;
        UserPreferences preferences = UserPreferences.getInstance(activity);
        if (home.user != null) {
            preferences.setUsername(home.user.username);
            preferences.setBalance(String.valueOf(home.user.balance));
            // The stored currency is replaced only by a non-empty one.
            if (!TextUtils.isEmpty(home.user.currency)) {
                preferences.setCurrency(home.user.currency);
            }
            preferences.setUserRankImage(home.user.user_rank_image);
            // A missing register time or first-deposit time is stored as 0.
            preferences.preferences.edit()
                    .putLong("registerAt", home.user.register_at == null ? 0L : home.user.register_at)
                    .putLong("firstDepositAt", home.user.first_deposit_at == null ? 0L : home.user.first_deposit_at)
                    .apply();
            ((TextView) activity.headerView.findViewById(R.id.user_name_text)).setText(preferences.username);
            // Reads back the stored values and shows two decimals in the default locale. For
            // example, the currency "MYR" and a balance of 12.5 show "MYR 12.50".
            activity.balanceText.setText(preferences.currency + " " + String.format("%.2f", preferences.balance));
        }
        // Keeping the fragment on the activity makes later home updates skip the dialog.
        if (!TextUtils.isEmpty(activity.appUpdateUrl) && activity.confirmFragment == null) {
            activity.confirmFragment = new ConfirmDialogFragment();
            activity.confirmFragment.show(activity.getSupportFragmentManager(), "AppUpdate");
        }
    }
}
