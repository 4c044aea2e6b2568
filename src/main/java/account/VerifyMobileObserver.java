/*
 * One observer type serves four of the verify-mobile screen's live data, told apart by the index
 * fixed at construction. The value is cast to the type that index expects: a JsonVerifyMobile for
 * 0, a JsonError for 1, a LoadingState for 2 and a Boolean for 3.
 */
package account;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Observer;

import base.LoadingState;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.account.ui.ActivityVerifyMobilePhone;
import com.evneren.hfiveasia.server.data.JsonError;
import com.evneren.hfiveasia.server.data.JsonVerifyMobile;

/**
 * The verify-mobile screen's observers. 0: the code was sent (keeps how the code is joined and
 * arms the Verify button), 1: the server refused the code, 2: the page state, 3: the code was
 * accepted.
 */
public class VerifyMobileObserver implements Observer<Object> {

    private final ActivityVerifyMobilePhone activity;
    private final int index;

    public VerifyMobileObserver(ActivityVerifyMobilePhone activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onChanged(Object value) {
        switch (index) {
            case 0:
                JsonVerifyMobile.VerifyCode code = ((JsonVerifyMobile) value).verify_code;
                // A missing verify_code or field becomes an empty string, so these activity fields
                // are not null after a send. Note that prefix goes into countryCode and delimiter
                // into phoneNumber.
                activity.countryCode = code == null || code.prefix == null ? "" : code.prefix;
                activity.phoneNumber = code == null || code.delimiter == null ? "" : code.delimiter;
                activity.hintView.setText(R.string.verification_code_sent);
                activity.submitButton.setOnClickListener(v -> ActivityVerifyMobilePhone.submitVerificationCode(activity));
                break;
            case 1:
                JsonError error = (JsonError) value;
                // The code's own errors come first, then the general ones. Only the first message
                // is shown, and when there is none the default invalid-code text appears.
                String[] messages = error == null ? null : error.verification_code != null ? error.verification_code : error.general;
                activity.errorView.setText(messages != null && messages.length > 0 ? messages[0] : activity.getString(R.string.invalid_verification_code));
                activity.errorView.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.showLoadingState((LoadingState) value);
                break;
            case 3:
                // Boolean.TRUE.equals treats null as false, so only a true value marks the phone
                // verified, disables the button and sets RESULT_OK.
                if (Boolean.TRUE.equals(value)) {
                    activity.messageView.setText(R.string.mobile_verified);
                    activity.submitButton.setEnabled(false);
                    activity.setResult(Activity.RESULT_OK);
                }
                break;
        }
    }
}
