/*
 * Handles main-screen taps, acting only for type 12. With no stored token it opens the sign-in
 * dialog; with a token it navigates to the account destination. Any other type does nothing.
 */
package navmenu;

import android.text.TextUtils;
import android.view.View;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.main.ui.ActivityMain;

import mainui.AuthDialogFragment;
import prefs.UserPreferences;

public class ViewClickAction implements View.OnClickListener {

    public final int type;

    public final ActivityMain activity;

    public ViewClickAction(int type, ActivityMain activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (type == 12) {
            // A null or empty token both count as signed out.
            if (TextUtils.isEmpty(UserPreferences.getInstance(activity).token)) {
                activity.authDialog = new AuthDialogFragment();
                activity.authDialog.show(activity.getSupportFragmentManager(), "AuthDialog");
            } else {
                activity.navController.navigate(R.id.navMyAccount);
            }
        }
    }
}
