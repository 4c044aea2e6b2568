package account;

import com.evneren.hfiveasia.module.main.ui.ActivityMain;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.evneren.hfiveasia.module.account.ui.FragmentMyAccount;

import prefs.UserPreferences;
import session.SessionData;

/** The confirm buttons of the account dialogs. 1: log out. */
public class ConfirmButtonListener implements DialogInterface.OnClickListener {

    private final int index;
    private final FragmentMyAccount fragment;

    public ConfirmButtonListener(int index, FragmentMyAccount fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (index == 1) {
            Context context = fragment.requireActivity().getApplicationContext();
            // The session ends on the server, then in the app, which starts its main screen over as a guest.
            fragment.viewModel.logout(context, fragment.getScreenName(), () -> {
                UserPreferences.getInstance(context).setToken("");
                SessionData.getInstance(context).homeData = null;
                Intent intent = new Intent(context, ActivityMain.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            });
        }
    }
}
