/*
 * Routes the registration screen's taps by type, reading the form straight from the activity's
 * fields. Only submit and the code request call the activity's view model, which fills each
 * request map from trimmed input. The sign-in dialog and keyboard hiding reuse the static helpers
 * of RegisterLoginClickListener. Field errors are cleared here before a request, and
 * RegisterObserver sets them again from the server's answer.
 */
package mainui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.evneren.hfiveasia.module.about.ui.ActivityLiveChatBeforeLogin;
import com.evneren.hfiveasia.module.main.ui.ActivityRegister;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import prefs.UserPreferences;

/**
 * The registration form's taps. 0: live chat. 1: birth date picker. 2: submit. 3: the sign-in
 * dialog. 4: the background hides the keyboard. 5: send the verification code.
 */
public class RegisterClickListener implements View.OnClickListener {

    public final ActivityRegister activity;

    public final int type;

    public RegisterClickListener(ActivityRegister activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Returns the field's text with leading and trailing whitespace removed.
     */
    private static String text(android.widget.EditText input) {
        return String.valueOf(input.getText()).trim();
    }

    /**
     * Joins the trimmed country code and number with no separator, so a code "+60" and a number
     * "123456" give "+60123456".
     */
    private String mobile() {
        return text(activity.countryCodeInput) + text(activity.phoneInput);
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                activity.startActivity(new Intent(activity, ActivityLiveChatBeforeLogin.class));
                break;
            case 1:
                // The picker opens on today's day and month eighteen years back. That only sets
                // where it starts; it does not stop other dates being chosen.
                Calendar adult = Calendar.getInstance();
                adult.add(Calendar.YEAR, -18);
                // DatePickerDialog gives a zero-based month, hence month + 1. Locale.US keeps the
                // zero-padded year-month-day in ASCII digits.
                new DatePickerDialog(activity, (picker, year, month, day) -> activity.birthdateInput.setText(
                        String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                        adult.get(Calendar.YEAR), adult.get(Calendar.MONTH), adult.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case 2:
                // Old errors are cleared on every field first, so only the messages from this
                // attempt's answer are left showing.
                for (TextInputLayout layout : new TextInputLayout[]{activity.fullNameLayout, activity.emailLayout, activity.phoneLayout,
                        activity.passwordLayout, activity.confirmPasswordLayout, activity.promoCodeLayout}) {
                    layout.setError(null);
                }
                activity.otpInput.setError(null);
                UserPreferences preferences = UserPreferences.getInstance(activity);
                Map<String, String> params = new HashMap<>();
                params.put("username", text(activity.fullNameInput));
                params.put("email", text(activity.emailInput));
                params.put("mobile", mobile());
                // Unlike the other fields, the passwords are sent untrimmed, so any spaces typed
                // in them are kept.
                params.put("password", String.valueOf(activity.passwordInput.getText()));
                params.put("password_confirmation", String.valueOf(activity.confirmPasswordInput.getText()));
                params.put("dob", text(activity.birthdateInput));
                params.put("ref_code", text(activity.promoCodeInput));
                params.put("cur", text(activity.currencyInput));
                // Country, language and signature come from the stored preferences, not from the
                // form.
                params.put("country", preferences.countryId);
                params.put("lang", preferences.language);
                params.put("signature", preferences.getString("signature"));
                // The verification code is sent only while its field is visible.
                if (activity.otpLayout.getVisibility() == View.VISIBLE) {
                    params.put("verify_otp", text(activity.otpInput));
                }
                activity.viewModel.register(activity, params, activity.getScreenName());
                break;
            case 3:
                // The dialog is kept on the activity so the screen holds on to the one it opened.
                activity.authDialog = RegisterLoginClickListener.showSignIn(activity);
                break;
            case 4:
                RegisterLoginClickListener.hideKeyboard(activity, view);
                break;
            case 5:
                // Only the phone error is cleared, since this request sends only the mobile number
                // and the currency.
                activity.phoneLayout.setError(null);
                Map<String, String> otpParams = new HashMap<>();
                otpParams.put("mobile", mobile());
                otpParams.put("cur", text(activity.currencyInput));
                activity.viewModel.requestOtp(activity, otpParams, activity.getScreenName());
                break;
        }
    }
}
