/*
 * Transaction history screen that pairs a paging view with a tab strip of seven labelled tabs.
 * onCreate gives the pager a HistoryPagerAdapter and a HistoryPageChangeListener, then links the
 * tab strip to it with setupWithViewPager, which creates the tabs from the adapter's pages. Each
 * tab then gets a custom view inflated from one shared layout, with its own label from string
 * resources. The order matters, because the tabs must exist before getTabAt can return them.
 */
package com.evneren.hfiveasia.module.wallet.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evneren.hfiveasia.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import wallet.HistoryPagerAdapter;

import walletview.HistoryPageChangeListener;

import base.BaseActivity;

public class ActivityHistory extends BaseActivity {

    public TabLayout tab;
    public ViewPager viewPager;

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
        return R.layout.activity_history;
    }

    @Override
    public final String getToolbarTitle() {
        return this.getString(R.string.trx_history);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.tab = this.findViewById(R.id.tab);
        this.viewPager = this.findViewById(R.id.content_viewpager);

        // The adapter's page count decides how many tabs setupWithViewPager creates; the seven
        // custom views below assume at least seven pages.
        HistoryPagerAdapter historyPagerAdapter = new HistoryPagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(historyPagerAdapter);
        // Register the page change listener
        HistoryPageChangeListener pageChangeListener = new HistoryPageChangeListener();
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        // Must run after setAdapter and before the getTabAt calls, since this is what creates the
        // tabs being customised.
        this.tab.setupWithViewPager(this.viewPager);

        //Tab 1
        View historyTab = this.getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        historyTab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //Tab 2
        View depositTab = this.getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        depositTab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //Tab 3
        View withdrawTab = this.getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        withdrawTab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //Tab 4
        View transferTab = this.getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        transferTab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //Tab 5
        View promotionTab = this.getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        promotionTab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //Tab 6
        View bonusTab = this.getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        bonusTab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //Tab 7
        View productTab = this.getLayoutInflater().inflate(R.layout.custom_tab_layout, null);
        productTab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        //Tab 1
        TextView txtTabHistory = historyTab.findViewById(R.id.tab_text);
        //Tab 2
        TextView txtTabDeposit = depositTab.findViewById(R.id.tab_text);
        //Tab 3
        TextView txtTabWithdraw = withdrawTab.findViewById(R.id.tab_text);
        //Tab 4
        TextView txtTabTransfer = transferTab.findViewById(R.id.tab_text);
        //Tab 5
        TextView txtTabPromotion = promotionTab.findViewById(R.id.tab_text);
        //Tab 6
        TextView txtTabBonus = bonusTab.findViewById(R.id.tab_text);
        //Tab 7
        TextView txtTabProduct = productTab.findViewById(R.id.tab_text);

        //text

        //Tab 1
        txtTabHistory.setText(this.getString(R.string.history));
        //Tab 2
        txtTabDeposit.setText(this.getString(R.string.deposit));
        //Tab 3
        txtTabWithdraw.setText(this.getString(R.string.withdraw));
        //Tab 4
        txtTabTransfer.setText(this.getString(R.string.transfer));
        //Tab 5
        txtTabPromotion.setText(this.getString(R.string.promotion));
        //Tab 6
        txtTabBonus.setText(this.getString(R.string.bonus));
        //Tab 7
        txtTabProduct.setText(this.getString(R.string.product));

        // Indexes 0 to 6 must match the adapter's page order. getTabAt returns null for an index
        // with no page, so fewer than seven pages would fail here.
        this.tab.getTabAt(0).setCustomView(historyTab);
        this.tab.getTabAt(1).setCustomView(depositTab);
        this.tab.getTabAt(2).setCustomView(withdrawTab);
        this.tab.getTabAt(3).setCustomView(transferTab);
        this.tab.getTabAt(4).setCustomView(promotionTab);
        this.tab.getTabAt(5).setCustomView(bonusTab);
        this.tab.getTabAt(6).setCustomView(productTab);
    }


}
