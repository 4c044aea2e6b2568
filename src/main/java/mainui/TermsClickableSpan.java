/*
 * A clickable span for the registration screen's text; a tap opens the terms screen before
 * sign-in.
 */
package mainui;

import android.content.Intent;
import android.view.View;
import android.text.style.ClickableSpan;

import com.evneren.hfiveasia.module.about.ui.ActivityTermsAndConditionBeforeLogin;
import com.evneren.hfiveasia.module.main.ui.ActivityRegister;

public class TermsClickableSpan extends ClickableSpan {

    public final ActivityRegister activity;

    public TermsClickableSpan(ActivityRegister activity, int index) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // The registration screen is not finished, so Back returns to the form.
        activity.startActivity(new Intent(activity, ActivityTermsAndConditionBeforeLogin.class));
    }
}
