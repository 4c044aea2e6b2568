/*
 * The screen observes the profile from the account view model and fills in the username, name,
 * mobile and email. A verify button appears only while the mobile is unverified, and it opens the
 * verification screen with the server's message.
 */
package com.evneren.hfiveasia.module.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonMemberProfile;

/** The member's profile; an unverified mobile offers its verification. */
public class ActivityMyProfile extends AccountScreen {

    public ActivityMyProfile() {
        super(R.layout.activity_my_profile, R.string.my_profile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel.getProfile(this, getScreenName()).observe(this, this::showProfile);
    }

    private void showProfile(JsonMemberProfile profile) {
        // A profile without a user leaves the layout as it is, including the verify button.
        if (profile.user == null) {
            return;
        }
        ((TextView) findViewById(R.id.usernameTextView)).setText(profile.user.username);
        ((TextView) findViewById(R.id.nameTextView)).setText(profile.user.name);
        ((TextView) findViewById(R.id.mobileTextView)).setText(profile.user.mobile);
        ((TextView) findViewById(R.id.emailTextView)).setText(profile.user.email);
        Button verifyButton = findViewById(R.id.verifyMobileButton);
        // A true verify_mobile hides the button.
        verifyButton.setVisibility(profile.verify_mobile ? View.GONE : View.VISIBLE);
        // The mobile's verification message goes as ARG_STRING, or "" when the profile has no
        // verify_message.
        verifyButton.setOnClickListener(v -> startActivity(new Intent(this, ActivityVerifyMobilePhone.class)
                .putExtra("ARG_STRING", profile.verify_message == null ? "" : profile.verify_message.mobile)));
    }
}
