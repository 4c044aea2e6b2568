/*
 * Handles the registration screen's results by type. A success passes the new member's token and
 * ids to the activity's onAuthSuccess. A refusal spreads the server's messages over the form: the
 * first message of each field goes to that field, and the fields with no place of their own are
 * gathered into one toast. A sent code stores its countdown on the activity and shows the sent
 * message.
 */
package mainui;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.main.ui.ActivityRegister;
import com.evneren.hfiveasia.server.data.JsonError;
import com.evneren.hfiveasia.server.data.JsonRegister;
import com.evneren.hfiveasia.server.data.JsonRegisterOtp;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The registration screen's results. 2: the new member is signed in. 3: a refusal: each message
 * goes to its field, the rest to a toast. 4: a verification code was sent.
 */
public class RegisterObserver implements Observer<Object> {

    public final ActivityRegister activity;

    public final int type;

    public RegisterObserver(ActivityRegister activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 2:
                // The value is cast to the type this observer was created for, so each instance
                // must observe data of that type.
                JsonRegister member = (JsonRegister) value;
                activity.onAuthSuccess(true, member.access_token, member.username, member.user_id, "0",
                        member.user_encrypted_id, member.currency);
                break;
            case 3:
                JsonError error = (JsonError) value;
                StringBuilder rest = new StringBuilder();
                show(activity.fullNameLayout, error.username, rest);
                // Both username and name errors go to the full-name field, so when both are
                // present the name message is the one that remains.
                show(activity.fullNameLayout, error.name, rest);
                show(activity.emailLayout, error.email, rest);
                show(activity.phoneLayout, error.mobile, rest);
                show(activity.passwordLayout, error.password, rest);
                show(activity.confirmPasswordLayout, error.password_confirmation, rest);
                show(activity.promoCodeLayout, error.ref_code, rest);
                if (error.verify_otp != null) {
                    // Only the first verification-code message is shown, on the input itself
                    // rather than on its layout.
                    activity.otpInput.setError(error.verify_otp[0]);
                }
                // Birth date, country, language and general messages have no field here, so a null
                // layout sends all of them to the toast text.
                for (String[] messages : new String[][]{error.dob, error.country, error.lang, error.general}) {
                    show(null, messages, rest);
                }
                if (rest.length() > 0) {
                    // Trimming removes the trailing newline. For example, dob ["a","b"] and
                    // general ["c"] build "a\nb\nc\n", and the toast shows "a\nb\nc".
                    Toast.makeText(activity, rest.toString().trim(), Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                JsonRegisterOtp otp = (JsonRegisterOtp) value;
                activity.counter = otp.countdown;
                activity.messageText.setText(activity.getString(R.string.otp_sent, otp.verify_prefix, otp.countdown));
                break;
        }
    }

    /**
     * A null or empty array changes nothing. With a layout only messages[0] is shown; without one
     * every message is appended, each set ending in a newline.
     */
    private static void show(TextInputLayout layout, String[] messages, StringBuilder rest) {
        if (messages == null || messages.length == 0) {
            return;
        }
        if (layout != null) {
            layout.setError(messages[0]);
        } else {
            rest.append(TextUtils.join("\n", messages)).append('\n');
        }
    }
}
