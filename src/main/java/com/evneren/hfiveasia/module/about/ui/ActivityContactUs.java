/*
 * Shows the contact screen, backed by an AboutViewModel whose updates go to a ContactObserver. The
 * scroll view starts hidden. The info text and image are shown or hidden according to the saved
 * language. When the activity is destroyed, requests registered under its screen name are
 * cancelled.
 */
package com.evneren.hfiveasia.module.about.ui;

import aboutui.ContactObserver;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import com.evneren.hfiveasia.R;

import network.ApiClient;

import prefs.UserPreferences;

import viewmodel.AboutViewModel;

public class ActivityContactUs extends BaseActivity {
    
    public static final int DEFAULT_INDEX = 0;

    public AboutViewModel viewModel;

    public ScrollView scrollView;

    public TextView infoText;
    public ImageView infoImage;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    public final String getToolbarTitle() {
        return getString(R.string.contact_us);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The provider returns the same ViewModel instance across configuration changes of this
        // activity.
        viewModel = new ViewModelProvider(this).get(AboutViewModel.class);

        observeViewModel(viewModel, new ContactObserver(this));

        scrollView = findViewById(R.id.scrollView);

        infoText = findViewById(R.id.infoText);
        infoImage = findViewById(R.id.infoImage);

        // Starts hidden, and no code in this class makes it visible again.
        scrollView.setVisibility(View.GONE);

        // info text and image are hidden for the "id" language
        if (UserPreferences.getInstance(this).language.equals("id")) {
            infoText.setVisibility(View.GONE);
            infoImage.setVisibility(View.GONE);
        } else {
            infoText.setVisibility(View.VISIBLE);
            infoImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this screen name, the simple class name, once the screen is
        // gone.
        ApiClient.cancelRequests(this, getScreenName());
    }

    @Override
    public final String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }
}
