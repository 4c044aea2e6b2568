/*
 * The screen observes the referral from the account view model and shows its link and the member's
 * code.
 */
package com.evneren.hfiveasia.module.account.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.evneren.hfiveasia.R;

/** The member's referral code and the link that brings friends to register with it. */
public class ActivityReferral extends AccountScreen {

    public ActivityReferral() {
        super(R.layout.activity_referral, R.string.referral);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A referral without a user still shows its link but an empty code.
        viewModel.getReferral(this, getScreenName()).observe(this, referral -> {
            ((TextView) findViewById(R.id.referralLinkTextView)).setText(referral.referrer_link);
            ((TextView) findViewById(R.id.referralCodeTextView)).setText(referral.user == null ? "" : referral.user.ref_code);
        });
    }
}
