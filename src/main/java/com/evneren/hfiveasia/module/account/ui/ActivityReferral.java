package com.evneren.hfiveasia.module.account.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import com.evneren.hfiveasia.R;

import viewmodel.AccountViewModel;

/** The member's referral code and the link that brings friends to register with it. */
public class ActivityReferral extends BaseActivity {

    public AccountViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_referral;
    }

    @Override
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.referral);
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
        viewModel.getReferral(this, getScreenName()).observe(this, referral -> {
            ((TextView) findViewById(R.id.referralLinkTextView)).setText(referral.referrer_link);
            ((TextView) findViewById(R.id.referralCodeTextView)).setText(referral.user == null ? "" : referral.user.ref_code);
        });
    }
}
