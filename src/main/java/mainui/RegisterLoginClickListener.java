/*
 * Routes the welcome screen's taps by type. It also holds two static helpers that the registration
 * screen's listener shares: one shows the sign-in dialog and the other hides the keyboard. Opening
 * registration replaces this screen instead of stacking on top of it.
 */
package mainui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.main.ui.ActivityRegister;
import com.evneren.hfiveasia.module.main.ui.ActivityRegisterLogin;

/**
 * The welcome screen's taps. 0: Register opens the registration form. 1: Login opens the sign-in
 * dialog. 2: the background hides the keyboard.
 */
public class RegisterLoginClickListener implements View.OnClickListener {

    public final ActivityRegisterLogin activity;

    public final int type;

    public RegisterLoginClickListener(ActivityRegisterLogin activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                activity.startActivity(new Intent(activity, ActivityRegister.class));
                // The slide animation must be set right after startActivity for it to apply to
                // this transition.
                activity.overridePendingTransition(R.anim.from_right, R.anim.to_left);
                // Finishing removes the welcome screen, so Back from the registration form does
                // not return to it.
                activity.finish();
                break;
            case 1:
                activity.authDialog = showSignIn(activity);
                break;
            case 2:
                hideKeyboard(activity, view);
                break;
        }
    }

    /**
     * Each call creates and shows a new dialog under the tag "AuthDialogFragment" and returns it,
     * so the caller can keep a reference to it.
     */
    static AuthDialogFragment showSignIn(FragmentActivity activity) {
        AuthDialogFragment dialog = new AuthDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "AuthDialogFragment");
        return dialog;
    }

    /**
     * Hides the soft keyboard for the tapped view's window, then drops focus from the focused
     * field. getCurrentFocus is null when nothing has focus, hence the check.
     */
    static void hideKeyboard(Activity activity, View view) {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (activity.getCurrentFocus() != null) {
            activity.getCurrentFocus().clearFocus();
        }
    }
}
