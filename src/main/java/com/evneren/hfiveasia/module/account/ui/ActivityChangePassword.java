package com.evneren.hfiveasia.module.account.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonError;

import viewmodel.AccountViewModel;

/** Changes the member's password; the server checks the current one and the confirmation. */
public class ActivityChangePassword extends BaseActivity {

    public AccountViewModel viewModel;
    public EditText currentPassword;
    public EditText newPassword;
    public EditText confirmPassword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.change_password);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        observeViewModel(viewModel);
        viewModel.repository.error.observe(this, this::showErrors);
        currentPassword = findViewById(R.id.currentPasswordEditText);
        newPassword = findViewById(R.id.newPasswordEditText);
        confirmPassword = findViewById(R.id.confirmPasswordEditText);
        findViewById(R.id.submitButton).setOnClickListener(v -> {
            currentPassword.setError(null);
            newPassword.setError(null);
            confirmPassword.setError(null);
            viewModel.changePassword(this, currentPassword.getText().toString(), newPassword.getText().toString(),
                    confirmPassword.getText().toString(), getScreenName()).observe(this, changed -> {
                Toast.makeText(this, R.string.password_changed, Toast.LENGTH_SHORT).show();
                finish();
            });
        });
    }

    private void showErrors(JsonError error) {
        if (error == null) {
            return;
        }
        currentPassword.setError(error.current_password == null ? null : error.current_password[0]);
        newPassword.setError(error.new_password == null ? null : error.new_password[0]);
        confirmPassword.setError(error.new_password_confirmation == null ? null : error.new_password_confirmation[0]);
    }
}
