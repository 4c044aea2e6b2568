package account;

import com.evneren.hfiveasia.module.main.ui.ActivityMain;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.evneren.hfiveasia.module.account.ui.FragmentMyAccount;

import prefs.UserPreferences;
import session.SessionData;

/** The log-out dialog's confirm button. */
public class ConfirmButtonListener implements DialogInterface.OnClickListener {

    private final FragmentMyAccount fragment;

    public ConfirmButtonListener(int index, FragmentMyAccount fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = fragment.requireActivity().getApplicationContext();
        // The session ends on the server, then in the app, which starts its main screen over as a guest.
        fragment.viewModel.logout(context, fragment.getScreenName(), () -> {
            UserPreferences preferences = UserPreferences.getInstance(context);
            // the member values that sign-in stored go with the session
            preferences.setToken("");
            preferences.setUsername("");
            preferences.setUserId("");
            preferences.setBalance("");
            preferences.setMemberCode("");
            preferences.setUserRankImage("");
            SessionData.getInstance(context).homeData = null;
            SessionData.getInstance(context).password = "";
            context.startActivity(new Intent(context, ActivityMain.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        });
    }
}
