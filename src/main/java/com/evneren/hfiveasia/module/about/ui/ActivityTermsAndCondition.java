/*
 * Lists the terms and conditions as nineteen title and description pairs in a vertical
 * RecyclerView. onCreate installs the layout's toolbar as the action bar when one exists. It then
 * sets up the list, builds the items from string resources in numbered order and hands them to a
 * TermsAdapter.
 */
package com.evneren.hfiveasia.module.about.ui;

import adapter.TermsAdapter;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.common.ui.AutoHeightLinearLayoutManager;

import java.util.ArrayList;

import model.TermsItem;

public class ActivityTermsAndCondition extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    public RecyclerView recyclerView;

    /**
     * Filled only in onCreate. A recreated activity is a new instance with a new list, so entries
     * are not duplicated.
     */
    public final ArrayList<TermsItem> items = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_terms_and_condition;
    }

    @Override
    public final String getToolbarTitle() {
        return getString(R.string.terms_and_condition);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);

        // The toolbar is optional. When it is missing, the action bar and up navigation set up
        // here are skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                // Shows the up arrow. Tapping the navigation icon calls onBackPressed.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getString(R.string.terms_and_condition));
            }
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }

        LinearLayoutManager layoutManager;

        layoutManager = new AutoHeightLinearLayoutManager();
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // Tells the RecyclerView that adapter content changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not pass scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        // Each entry pairs tnc_titleN with tncN for N from 1 to 19, and items are added in that
        // order, which is the order shown. A new entry needs both strings and a matching block
        // placed where it should appear.
        TermsItem item1 = new TermsItem();
        item1.title = getString(R.string.tnc_title1);
        item1.description = getString(R.string.tnc1);
        items.add(item1);

        TermsItem item2 = new TermsItem();
        item2.title = getString(R.string.tnc_title2);
        item2.description = getString(R.string.tnc2);
        items.add(item2);

        TermsItem item3 = new TermsItem();
        item3.title = getString(R.string.tnc_title3);
        item3.description = getString(R.string.tnc3);
        items.add(item3);

        TermsItem item4 = new TermsItem();
        item4.title = getString(R.string.tnc_title4);
        item4.description = getString(R.string.tnc4);
        items.add(item4);

        TermsItem item5 = new TermsItem();
        item5.title = getString(R.string.tnc_title5);
        item5.description = getString(R.string.tnc5);
        items.add(item5);

        TermsItem item6 = new TermsItem();
        item6.title = getString(R.string.tnc_title6);
        item6.description = getString(R.string.tnc6);
        items.add(item6);

        TermsItem item7 = new TermsItem();
        item7.title = getString(R.string.tnc_title7);
        item7.description = getString(R.string.tnc7);
        items.add(item7);

        TermsItem item8 = new TermsItem();
        item8.title = getString(R.string.tnc_title8);
        item8.description = getString(R.string.tnc8);
        items.add(item8);

        TermsItem item9 = new TermsItem();
        item9.title = getString(R.string.tnc_title9);
        item9.description = getString(R.string.tnc9);
        items.add(item9);

        TermsItem item10 = new TermsItem();
        item10.title = getString(R.string.tnc_title10);
        item10.description = getString(R.string.tnc10);
        items.add(item10);

        TermsItem item11 = new TermsItem();
        item11.title = getString(R.string.tnc_title11);
        item11.description = getString(R.string.tnc11);
        items.add(item11);

        TermsItem item12 = new TermsItem();
        item12.title = getString(R.string.tnc_title12);
        item12.description = getString(R.string.tnc12);
        items.add(item12);

        TermsItem item13 = new TermsItem();
        item13.title = getString(R.string.tnc_title13);
        item13.description = getString(R.string.tnc13);
        items.add(item13);

        TermsItem item14 = new TermsItem();
        item14.title = getString(R.string.tnc_title14);
        item14.description = getString(R.string.tnc14);
        items.add(item14);

        TermsItem item15 = new TermsItem();
        item15.title = getString(R.string.tnc_title15);
        item15.description = getString(R.string.tnc15);
        items.add(item15);

        TermsItem item16 = new TermsItem();
        item16.title = getString(R.string.tnc_title16);
        item16.description = getString(R.string.tnc16);
        items.add(item16);

        TermsItem item17 = new TermsItem();
        item17.title = getString(R.string.tnc_title17);
        item17.description = getString(R.string.tnc17);
        items.add(item17);

        TermsItem item18 = new TermsItem();
        item18.title = getString(R.string.tnc_title18);
        item18.description = getString(R.string.tnc18);
        items.add(item18);

        // Last entry. The count of 19 is fixed by these blocks, not read from resources.
        TermsItem item19 = new TermsItem();
        item19.title = getString(R.string.tnc_title19);
        item19.description = getString(R.string.tnc19);
        items.add(item19);

        // The adapter is created after all items are added, so the list is complete on first
        // display and needs no change notification.
        TermsAdapter adapter = new TermsAdapter(items);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public final String getScreenName() {
        // Reports the class's simple name.
        return this.getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }
}
