/*
 * The screen sends the three password fields through the account view model's changePassword and
 * observes the returned result. Success shows a toast and closes the screen. A refusal arrives on
 * the repository's error LiveData, and the first message for each field is shown on the matching
 * input.
 */
package com.evneren.hfiveasia.module.account.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonError;

/** Changes the member's password; the server checks the current one and the confirmation. */
public class ActivityChangePassword extends AccountScreen {

    public EditText currentPassword, newPassword, confirmPassword;

    public ActivityChangePassword() {
        super(R.layout.activity_change_password, R.string.change_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Server refusals arrive on the repository's error and go to the matching fields.
        viewModel.repository.error.observe(this, this::showErrors);
        currentPassword = findViewById(R.id.currentPasswordEditText);
        newPassword = findViewById(R.id.newPasswordEditText);
        confirmPassword = findViewById(R.id.confirmPasswordEditText);
        findViewById(R.id.submitButton).setOnClickListener(v -> {
            // An empty JsonError is passed to clear the shown field errors before each attempt.
            showErrors(new JsonError());
            viewModel.changePassword(this, currentPassword.getText().toString(), newPassword.getText().toString(),
                    confirmPassword.getText().toString(), getScreenName()).observe(this, changed -> {
                Toast.makeText(this, R.string.password_changed, Toast.LENGTH_SHORT).show();
                finish();
            });
        });
    }

    private void showErrors(JsonError error) {
        // A null error is ignored, so the fields keep the errors they already show.
        if (error == null) {
            return;
        }
        currentPassword.setError(error.current_password == null ? null : error.current_password[0]);
        newPassword.setError(error.new_password == null ? null : error.new_password[0]);
        confirmPassword.setError(error.new_password_confirmation == null ? null : error.new_password_confirmation[0]);
    }
}
