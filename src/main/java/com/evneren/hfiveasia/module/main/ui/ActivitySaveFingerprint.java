/*
 * Shows a username passed in by intent and wires a confirm button and a re-login button. The
 * USERNAME and PASSWORD extras are read into fields, which stay empty when there are no extras or
 * a key is missing. Both buttons get a SaveFingerprintClickListener with this activity, told apart
 * by index 0 or 1.
 */
package com.evneren.hfiveasia.module.main.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.evneren.hfiveasia.R;

import mainui.SaveFingerprintClickListener;

import security.FingerprintHelper;

public class ActivitySaveFingerprint extends BaseActivity {
    public LinearLayout rootLayout;
    public FingerprintHelper fingerprintHelper;
    public String username = "";
    public String password = "";

    @Override
    public final String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_save_fingerprint;
    }

    @Override
    public final String getToolbarTitle() {
        return "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootLayout = findViewById(R.id.fingerprintRootLayout);
        TextView userNameTextView = findViewById(R.id.userNameTextView);
        View confirmButton = findViewById(R.id.confirmButton);
        View reLoginButton = findViewById(R.id.reLoginButton);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // getString with a default gives an empty string rather than null when the key is
            // absent, so the text view is never set to null.
            username = extras.getString("USERNAME", "");
            password = extras.getString("PASSWORD", "");
        }

        userNameTextView.setText(username);

        // ---- confirm button
        confirmButton.setOnClickListener(new SaveFingerprintClickListener(this, 0));

        reLoginButton.setOnClickListener(new SaveFingerprintClickListener(this, 1));
    }
}
