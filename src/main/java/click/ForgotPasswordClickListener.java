/*
 * One class acts as both the click listener and the LiveData observer for the forgot-password
 * screen, with its behaviour chosen by index. Indexes 0 and 1 act only in onClick, and 2 and 3
 * only in onChanged, so an instance built with the other kind's index does nothing. The send click
 * validates the email, builds the form from the inputs and the saved preferences, and posts it
 * through RegisterViewModel.post. The screen's name and the repository's forgotPasswordResult go
 * along with that call.
 */
package click;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.main.ui.ActivityForgotPassword;
import com.evneren.hfiveasia.server.data.JsonError;
import com.evneren.hfiveasia.server.data.JsonForgotPassword;

import java.util.HashMap;
import java.util.Map;

import prefs.UserPreferences;

import viewmodel.RegisterViewModel;

/**
 * The forgot-password screen. 0: back to sign in. 1: send the form (an empty email is refused
 * here). 2: the answer's reset link opens. 3: the server's refusal, on its fields.
 */
public class ForgotPasswordClickListener implements View.OnClickListener, Observer<Object> {

    public final ActivityForgotPassword activity;

    public final int type;

    public ForgotPasswordClickListener(ActivityForgotPassword activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                activity.finish();
                break;
            case 1:
                // Trimming makes an entry of only spaces count as empty, so it is refused as well.
                String email = String.valueOf(activity.emailInput.getText()).trim();
                // Both field errors are reset before the check, so an earlier server refusal does
                // not stay on a field; the email error is set again only when the email is empty.
                activity.emailLayout.setError(email.isEmpty() ? activity.getString(R.string.field_required) : null);
                activity.usernameLayout.setError(null);
                if (email.isEmpty()) {
                    return;
                }
                UserPreferences preferences = UserPreferences.getInstance(activity);
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                // The username is optional and is sent trimmed even when empty.
                params.put("username", String.valueOf(activity.usernameInput.getText()).trim());
                params.put("lang", preferences.language);
                params.put("cur", preferences.currency);
                // The form goes out as email, username, lang and cur, with the last two taken from
                // the saved preferences.
                RegisterViewModel.post(activity, activity.viewModel.repository, JsonForgotPassword.class, "forgot-password", params,
                        activity.getScreenName(), activity.viewModel.repository.forgotPasswordResult, 2);
                break;
        }
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 2:
                JsonForgotPassword result = (JsonForgotPassword) value;
                Toast.makeText(activity, R.string.reset_link_sent, Toast.LENGTH_LONG).show();
                // The link opens through an ACTION_VIEW intent, so the system picks the app that
                // shows it, after the toast.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.url)));
                break;
            case 3:
                JsonError error = (JsonError) value;
                // Only the first message for each field is shown, and a field the server did not
                // name has its error cleared.
                activity.emailLayout.setError(error.email == null ? null : error.email[0]);
                activity.usernameLayout.setError(error.username == null ? null : error.username[0]);
                // General messages that are not tied to a field go to a toast, again showing only
                // the first.
                if (error.general != null) {
                    Toast.makeText(activity, error.general[0], Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
