/*
 * Deposit screen that loads deposit data for the signed-in user and offers an important-notice
 * sheet from the toolbar menu. onCreate creates a DepositViewModel, registers a DepositObserver
 * through the base class, and finds the tab strip and page view. It then requests the deposit data
 * with the stored token and language, and a second DepositObserver handles that result. onDestroy
 * unregisters a page-change callback only if one and the pager both exist.
 */
package com.evneren.hfiveasia.module.wallet.ui;

import androidx.fragment.app.FragmentTransaction;

import dialog.DepositPageChangeCallback;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.evneren.hfiveasia.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import walletview.DepositObserver;
import walletview.DepositScreen;
import walletview.ImportantNoticeFragment;

import walletmodel.DepositViewModel;

import base.BaseActivity;
import prefs.UserPreferences;

public class ActivityDeposit extends BaseActivity implements DepositScreen {

    public static final int DEFAULT_INDEX = 0;

    public TabLayout tab;
    public ViewPager2 viewPager;
    /**
     * Set outside the shown code; onDestroy checks it for null before unregistering it.
     */
    public DepositPageChangeCallback pageChangeCallback;
    public ImportantNoticeFragment importantNoticeFragment;

    public int currentPage = 0;
    public DepositViewModel depositViewModel;

    @Override
    public final String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_deposit;
    }

    @Override
    public final String getToolbarTitle() {
        return getString(R.string.title_deposit);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        depositViewModel = new ViewModelProvider(this).get(DepositViewModel.class);
        this.observeViewModel(depositViewModel, new DepositObserver(this));
        tab = findViewById(R.id.tab);
        viewPager = findViewById(R.id.content_viewpager);

        String token = UserPreferences.getInstance(this).token;
        String language = UserPreferences.getInstance(this).language;
        // The screen name is passed as a request tag, and the result is observed only while this
        // activity is alive.
        depositViewModel.fetchDeposit(this, token, language, getScreenName()).observe(this, new DepositObserver(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregister the page change callback
        if (viewPager != null && pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_notice) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Each tap adds a new notice fragment, and the field keeps only the latest one.
            // commitAllowingStateLoss lets the commit go through after the state is saved, at the
            // risk that the addition is not restored.
            ft.add(importantNoticeFragment = new ImportantNoticeFragment(), "Important Notice");
            ft.commitAllowingStateLoss();
        }
        // Always defers to the superclass, including after handling the notice item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_toolbar_deposit, menu);
        // Returning true makes the inflated deposit menu visible.
        return true;
    }
}
