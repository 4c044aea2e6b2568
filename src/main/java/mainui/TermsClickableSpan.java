package mainui;

import android.content.Intent;
import android.view.View;
import android.text.style.ClickableSpan;

import com.evneren.hfiveasia.module.about.ui.ActivityTermsAndConditionBeforeLogin;
import com.evneren.hfiveasia.module.main.ui.ActivityRegister;

/** A link in the registration form's agree text (0, 1, ... in the text's order): opens the terms. */
public class TermsClickableSpan extends ClickableSpan {

    public final ActivityRegister activity;

    public final int index;

    public TermsClickableSpan(ActivityRegister activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View widget) {
        activity.startActivity(new Intent(activity, ActivityTermsAndConditionBeforeLogin.class));
    }
}
