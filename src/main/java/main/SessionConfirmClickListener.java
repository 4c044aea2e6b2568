/*
 * Carries a member's session values into a dialog button. A click hands them to the main
 * activity's onAuthSuccess with isAutoLogin set to false.
 */
package main;

import android.content.DialogInterface;

import com.evneren.hfiveasia.module.main.ui.ActivityMain;

public class SessionConfirmClickListener implements DialogInterface.OnClickListener {

    public final ActivityMain activity;
    public final String token, username, userId, balance, memberCode, currency;

    public SessionConfirmClickListener(ActivityMain activity, String token, String username, String userId,
                                       String balance, String memberCode, String currency) {
        this.activity = activity;
        this.token = token;
        this.username = username;
        this.userId = userId;
        this.balance = balance;
        this.memberCode = memberCode;
        this.currency = currency;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so any button given this listener signs the member in.
        activity.onAuthSuccess(false, token, username, userId, balance, memberCode, currency);
    }
}
