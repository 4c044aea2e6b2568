/*
 * Runs the screen that leads to sign-up or sign-in. onCreate shows the stored logo and binds the
 * register, login and background clicks to RegisterLoginClickListener by index. When the country
 * or language is missing it also opens a sign-in dialog that cannot be closed, and it asks the
 * view model for the APK version, whose result goes to a ResultObserver. The update fields start
 * empty; onAuthSuccess forwards appUpdateUrl and versionName to ActivityMain, and
 * startAppUpdateDownload hands appUpdateUrl and updateName to a WorkManager job. As
 * UpdateDialogListener it also handles close requests, which finish the screen only when
 * shouldFinish is set.
 */
package com.evneren.hfiveasia.module.main.ui;

import com.appsflyer.AppsFlyerLib;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.common.worker.WorkerDownloadAndInstallNewVersion;
import com.bumptech.glide.request.RequestOptions;



import java.util.HashMap;
import java.util.Map;

import mainui.AuthDialogFragment;
import mainui.AuthListener;
import mainui.RegisterLoginClickListener;

import observer.ResultObserver;

import prefs.UserPreferences;


import network.ApiClient;

import session.SessionData;


import update.UpdateDialog;
import update.UpdateDialogListener;
import update.DownloadProgressObserver;

import util.AppUtils;

import viewmodel.RegisterViewModel;




public class ActivityRegisterLogin extends BaseActivity implements AuthListener, UpdateDialogListener {
    /**
     * Sent under the same key both as an intent extra in onAuthSuccess and as worker input in
     * startAppUpdateDownload.
     */
    public String appUpdateUrl = "";
    public RegisterViewModel viewModel;
    public LinearLayout containerLayout;
    public FrameLayout logoFrame;
    public ImageView logoImage;
    public AuthDialogFragment authDialog;
    public UpdateDialog updateDialog;
    public String versionName = "";
    public String updateName = "";
    /**
     * Starts false, so until it is set a close request only dismisses the update dialog.
     */
    public boolean shouldFinish = false;

    @Override
    public final String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        // Returns true, where ActivityRegister returns false.
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_register_login;
    }

    @Override
    public final String getToolbarTitle() {
        return "";
    }

    @Override
    public final void onAuthSuccess(boolean isAutoLogin, String token, String username,
                                    String userId, String balance, String memberCode, String currency) {
        // The sign-in dialog is dismissed only if it exists and is currently showing.
        if (authDialog != null && authDialog.getDialog() != null && authDialog.getDialog().isShowing())
            authDialog.getDialog().dismiss();

        // Session values are stored and cached session data dropped exactly as on the register
        // screen.
        UserPreferences.getInstance(this).setToken(token);
        UserPreferences.getInstance(this).setUsername(username);
        UserPreferences.getInstance(this).setUserId(userId);
        UserPreferences.getInstance(this).setBalance(balance);
        UserPreferences.getInstance(this).setMemberCode(memberCode);
        UserPreferences.getInstance(this).setCurrency(currency);

        SessionData.getInstance(this).homeData = null;
        SessionData.getInstance(this).favouriteResult = null;
        SessionData.getInstance(this).recommendedResult = null;

        AppsFlyerLib.getInstance().setCustomerUserId(username);

        finish();
        // Opens the main screen without task flags. Unlike the register screen, the rest of
        // the back stack stays in place.
        // The update the version check found is offered there too.
        startActivity(new Intent(this, ActivityMain.class).putExtra("APP_UPDATE_URL ", appUpdateUrl).putExtra("VERSION_NUMBER", versionName));
        overridePendingTransition(R.anim.from_right, R.anim.to_left);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained in onCreate from ViewModelProvider, so the same instance survives configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(RegisterViewModel.class);
        observeViewModel(viewModel);

        // ---- VIEW
        containerLayout = findViewById(R.id.containerLayout);
        logoFrame = findViewById(R.id.logoFrame);
        logoImage = findViewById(R.id.logoImage);
        View registerButton = findViewById(R.id.registerButton);
        View loginButton = findViewById(R.id.submitButton);

        // ------- logo ---------
        String logo = UserPreferences.getInstance(this).logoUrl;
        int strokeWidthInDp = 2;
        int strokePadding = AppUtils.dpToPx(this, strokeWidthInDp);

        // The logo is set up the same way as on the register screen: circle crop, ring frame and
        // stroke padding, or a tinted bundled image without them.
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(this)
                    .load(logo)
                    .apply(RequestOptions.circleCropTransform())
                    .into(logoImage);

            logoFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_logo_frame));
            logoImage.setPadding(strokePadding, strokePadding, strokePadding, strokePadding);
            logoImage.setColorFilter(null);
        } else {
            logoImage.setImageResource(R.drawable.ic_yes_777);
            logoFrame.setBackground(null);
            logoImage.setPadding(0, 0, 0, 0);
            logoImage.setColorFilter(ContextCompat.getColor(this, R.color.colorTextBody));
        }

        containerLayout.setOnClickListener(new RegisterLoginClickListener(this, 2));

        // The sign-in dialog is opened only when the country or language has not been stored yet.
        // IS_CLOSABLE is false, so the user cannot close it.
        if (TextUtils.isEmpty(UserPreferences.getInstance(this).countryId)
                || TextUtils.isEmpty(UserPreferences.getInstance(this).language)) {
            authDialog = new AuthDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_CLOSABLE", false);
            authDialog.setArguments(bundle);
            authDialog.show(getSupportFragmentManager(), getString(R.string.loading));
        }

        // ---- version name
        TextView versionLabel = findViewById(R.id.versionLabel);
        String version;

        version = getString(R.string.app_version) + ' ' + AppUtils.getVersionName(this);

        if (versionLabel != null) {
            versionLabel.setText(version);
            // Draws a shadow behind the version text in colorShadow.
            versionLabel.setShadowLayer(3, 1, 1, ContextCompat.getColor(this, R.color.colorShadow));
        }

        if (registerButton != null) {
            registerButton.setOnClickListener(new RegisterLoginClickListener(this, 0));
        }

        if (loginButton != null) {
            loginButton.setOnClickListener(new RegisterLoginClickListener(this, 1));
        }

        String language = UserPreferences.getInstance(this).language;
        String currency = UserPreferences.getInstance(this).currency;
        // The request is tagged with getScreenName, the same tag onDestroy cancels, and its
        // LiveData result is handled by ResultObserver 24 for as long as this activity lives.
        viewModel.loadApkVersion(this, language, currency, Boolean.FALSE, getScreenName())
                .observe(this, new ResultObserver(24, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ApiClient.cancelRequests(this, getScreenName());
    }

    @Override
    public final void startAppUpdateDownload() {
        // The dialog cannot be cancelled by the user and runs from 0 to 100; it is handed to
        // DownloadProgressObserver together with updateName.
        ProgressDialog progressBarDialog = new ProgressDialog(this);
        progressBarDialog.setCancelable(false);
        progressBarDialog.setMessage(getString(R.string.downloading_update_please_wait));
        progressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBarDialog.setProgress(0);
        progressBarDialog.setMax(100);
        progressBarDialog.show();

        // The worker input is built from this map; Data accepts string values, so both fields go
        // in as they are.
        Map<String, Object> data = new HashMap<>();
        data.put("APP_UPDATE_URL ", appUpdateUrl);
        data.put("UPDATE_NAME", updateName);

        OneTimeWorkRequest.Builder request = new OneTimeWorkRequest.Builder(WorkerDownloadAndInstallNewVersion.class);
        Data inputData = new Data.Builder().putAll(data).build();
        request.setInputData(inputData);
        OneTimeWorkRequest workRequest = request.build();

        // The job is enqueued first, then its WorkInfo LiveData is looked up by the request id and
        // observed with this activity as owner.
        WorkManager.getInstance(this).enqueue(workRequest);
        WorkManager.getInstance(getApplicationContext()).getWorkInfoByIdLiveData(workRequest.getId())
                .observe(this, new DownloadProgressObserver(this, progressBarDialog, updateName));
    }

    @Override
    public final void onCloseRequested() {
        // Finishes the activity when shouldFinish is set; otherwise only dismisses the update
        // dialog, and only if it exists and is showing.
        if (shouldFinish) {
            finish();
        } else {
            if (updateDialog != null && updateDialog.getDialog() != null && updateDialog.getDialog().isShowing()) {
                updateDialog.getDialog().dismiss();
            }
        }
    }
}
