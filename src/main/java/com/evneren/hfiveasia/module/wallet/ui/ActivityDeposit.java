package com.evneren.hfiveasia.module.wallet.ui;

import transaction.FragmentTransactions;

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
import core.UserSession;

/**
 * Deposit screen with a tab bar and a pager; the deposit data is fetched once in onCreate.
 */
public class ActivityDeposit extends BaseActivity implements DepositScreen {

    public static final int DEFAULT_INDEX = 0;

    public TabLayout tab;
    public ViewPager2 viewPager;
    public DepositPageChangeCallback pageChangeCallback;
    public ImportantNoticeFragment importantNoticeFragment;

    public int currentPage = 0;
    public DepositViewModel depositViewModel;

    @Override
    public final String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public final boolean showsToolbar() {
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

        depositViewModel = (DepositViewModel) new ViewModelProvider(this).get(DepositViewModel.class);
        // This DepositObserver watches the view model's state. A second instance, added below,
        // receives the fetch result.
        this.observeViewModel(depositViewModel, new DepositObserver(this));
        tab = findViewById(R.id.tab);
        viewPager = findViewById(R.id.content_viewpager);

        String token = UserSession.getInstance(this).token;
        String language = UserSession.getInstance(this).language;
        depositViewModel.fetchDeposit(this, token, language, getScreenName()).d(this, new DepositObserver(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregister the page change callback
        if (viewPager != null && pageChangeCallback != null) {
            ((ArrayList) viewPager.i.b).remove(pageChangeCallback);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_notice) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            androidx.fragment.app.a_2 ft = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
            // A new notice fragment is built on every tap; the field keeps only the latest one.
            ft.g(0, importantNoticeFragment = new ImportantNoticeFragment(), "Important Notice", 1);
            ft.e(true);
        }
        // Returns the superclass result even when the notice item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_toolbar_deposit, menu);
        return true;
    }
}
