/*
 * Runs the forgot-password screen. onCreate binds the input fields and wires the login button, the
 * submit button and the repository's forgotPasswordResult and error LiveData to
 * ForgotPasswordClickListener instances that differ only by their numeric code. Floating-button
 * clicks open the live chat screen, and requests tagged with the screen name are cancelled when
 * the activity is destroyed.
 */
package com.evneren.hfiveasia.module.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import auth.AuthViewModel;

import base.BaseActivity;

import click.ForgotPasswordClickListener;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.common.view.MovableFloatingActionButton;
import com.evneren.hfiveasia.module.about.ui.ActivityLiveChatBeforeLogin;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fab.FabClickListener;

import network.ApiClient;

public class ActivityForgotPassword extends BaseActivity implements FabClickListener {

    public AuthViewModel viewModel;

    public TextInputLayout emailLayout, usernameLayout;
    public TextInputEditText emailInput, usernameInput;

    @Override
    public final String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public final String getToolbarTitle() {
        return "";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_forgot_password;
    }

    /**
     * Reached through MovableFloatingActionButton, which is given this activity with
     * setCustomClickListener in onCreate.
     */
    @Override
    public final void onFabClick() {
        startActivity(new Intent(this, ActivityLiveChatBeforeLogin.class));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        observeViewModel(viewModel);
        // Both observers use this activity as lifecycle owner, so results and errors arrive only
        // while it is started.
        viewModel.repository.forgotPasswordResult.observe(this, new ForgotPasswordClickListener(this, 2));
        viewModel.repository.error.observe(this, new ForgotPasswordClickListener(this, 3));

        emailLayout = findViewById(R.id.emailLayout);
        usernameLayout = findViewById(R.id.passwordLayout);
        emailInput = findViewById(R.id.emailInput);
        usernameInput = findViewById(R.id.passwordInput);

        Button forgotPasswordButton = findViewById(R.id.forgotPasswordButton);
        MovableFloatingActionButton floatingActionButton = findViewById(R.id.floatingActionButton);
        floatingActionButton.setCustomClickListener(this);

        LinearLayout loginButton = findViewById(R.id.loginButton);
        // The layout may lack a login button, so it is null-checked; the submit and floating
        // buttons are used without a check and must be present.
        if(loginButton != null) {
            loginButton.setOnClickListener(new ForgotPasswordClickListener(this, 0));
        }

        forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels pending requests whose tag equals getScreenName(), the simple class name.
        ApiClient.cancelRequests(this, getScreenName());
    }


}
