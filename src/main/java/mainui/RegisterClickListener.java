package mainui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evneren.hfiveasia.module.about.ui.ActivityLiveChatBeforeLogin;
import com.evneren.hfiveasia.module.main.ui.ActivityRegister;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import prefs.UserPreferences;

/**
 * The registration form's taps. 0: live chat. 1: the birth date field opens a date picker.
 * 2: submit. 3: "login" opens the sign-in dialog. 4: the background hides the keyboard.
 * 5: send the verification code to the phone number.
 */
public class RegisterClickListener implements View.OnClickListener {

    public final ActivityRegister activity;

    public final int type;

    public RegisterClickListener(ActivityRegister activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    private static String text(android.widget.EditText input) {
        return String.valueOf(input.getText()).trim();
    }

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
                Calendar adult = Calendar.getInstance();
                adult.add(Calendar.YEAR, -18);
                new DatePickerDialog(activity, (picker, year, month, day) -> activity.birthdateInput.setText(
                        String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                        adult.get(Calendar.YEAR), adult.get(Calendar.MONTH), adult.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case 2:
                activity.fullNameLayout.setError(null);
                activity.emailLayout.setError(null);
                activity.phoneLayout.setError(null);
                activity.passwordLayout.setError(null);
                activity.confirmPasswordLayout.setError(null);
                activity.promoCodeLayout.setError(null);
                activity.otpInput.setError(null);
                UserPreferences preferences = UserPreferences.getInstance(activity);
                Map<String, String> params = new HashMap<>();
                params.put("username", text(activity.fullNameInput));
                params.put("email", text(activity.emailInput));
                params.put("mobile", mobile());
                params.put("password", String.valueOf(activity.passwordInput.getText()));
                params.put("password_confirmation", String.valueOf(activity.confirmPasswordInput.getText()));
                params.put("dob", text(activity.birthdateInput));
                params.put("ref_code", text(activity.promoCodeInput));
                params.put("cur", text(activity.currencyInput));
                params.put("country", preferences.countryId);
                params.put("lang", preferences.language);
                params.put("signature", preferences.getString("signature"));
                if (activity.otpLayout.getVisibility() == View.VISIBLE) {
                    params.put("verify_otp", text(activity.otpInput));
                }
                activity.viewModel.register(activity, params, activity.getScreenName());
                break;
            case 3:
                activity.progressDialogFragment = new AuthDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_CLOSABLE", true);
                activity.progressDialogFragment.setArguments(bundle);
                activity.progressDialogFragment.show(activity.getSupportFragmentManager(), "AuthDialogFragment");
                break;
            case 4:
                InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (activity.getCurrentFocus() != null) {
                    activity.getCurrentFocus().clearFocus();
                }
                break;
            case 5:
                activity.phoneLayout.setError(null);
                Map<String, String> otpParams = new HashMap<>();
                otpParams.put("mobile", mobile());
                otpParams.put("cur", text(activity.currencyInput));
                activity.viewModel.requestOtp(activity, otpParams, activity.getScreenName());
                break;
        }
    }
}
