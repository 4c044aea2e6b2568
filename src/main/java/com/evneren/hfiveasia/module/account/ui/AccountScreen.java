/*
 * Base for account screens that differ only in layout and title. Each subclass passes both
 * resource ids to the constructor and always shows a back arrow. onCreate creates the shared
 * AccountViewModel and ties its loading state to the screen before a subclass's onCreate
 * continues.
 */
package com.evneren.hfiveasia.module.account.ui;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import viewmodel.AccountViewModel;

/** An account screen: its layout and title under a back arrow, its page state from the account view model. */
public abstract class AccountScreen extends BaseActivity {

    public AccountViewModel viewModel;
    private final int layoutId, titleId;

    AccountScreen(int layoutId, int titleId) {
        this.layoutId = layoutId;
        this.titleId = titleId;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getToolbarTitle() {
        return getString(titleId);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may use viewModel only after calling super.onCreate, which is where it is
        // set.
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        observeViewModel(viewModel);
    }
}
