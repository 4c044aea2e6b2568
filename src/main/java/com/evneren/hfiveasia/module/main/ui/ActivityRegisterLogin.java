package com.evneren.hfiveasia.module.main.ui;

import analytics.AnalyticsHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.common.worker.WorkerDownloadAndInstallNewVersion;
import com.google.android.gms.internal.measurement.g1_2;

import compat.ColorHelper;
import compat.DrawableHelper;

import imageload.ImageOptions;

import java.util.HashMap;
import java.util.Map;

import mainui.AuthDialogFragment;
import mainui.AuthListener;
import mainui.RegisterLoginClickListener;

import observer.ResultObserver;

import prefs.AppPreferences;

import repository.MainRepository;

import screen.ScreenTracker;

import session.SessionData;

import store.LocalStore;

import update.UpdateDialog;
import update.UpdateDialogListener;

import util.AppUtils;

import viewmodel.RegisterViewModel;

import workimpl.WorkScheduler;

import workrequest.BuiltRequest;
import workrequest.InputData;
import workrequest.RequestBuilder;

import workspec.WorkSpecification;

public class ActivityRegisterLogin extends BaseActivity implements AuthListener, UpdateDialogListener {
    public static final int DEFAULT_FLAG;
    public String appUpdateUrl = "";
    public RegisterViewModel viewModel;
    public LinearLayout containerLayout;
    public FrameLayout logoFrame;
    public ImageView logoImage;
    public AuthDialogFragment loadingDialogFragment;
    public UpdateDialog progressDialogFragment;
    public String versionName = "";
    public String updateName = "";
    public boolean shouldFinish = false;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public final boolean isAuthScreen() {
        return true;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.activity_register_login;
    }

    @Override
    public final String getToolbarTitle() {
        return "";
    }

    @Override
    public final void onAuthSuccess(boolean isSuccess, String token, String username,
                                    String userId, String balance, String memberCode, String currency) {
        // The loading dialog is dismissed only if it exists and is currently showing.
        if (loadingDialogFragment != null && loadingDialogFragment.t0 != null && loadingDialogFragment.t0.isShowing())
            loadingDialogFragment.t0.dismiss();

        // Session values are stored and the caches reset before this screen restarts, so the new
        // instance starts from the new user's state.
        AppPreferences.getInstance(this).setToken(token);
        AppPreferences.getInstance(this).setUsername(username);
        AppPreferences.getInstance(this).setUserId(userId);
        AppPreferences.getInstance(this).setBalance(balance);
        AppPreferences.getInstance(this).setMemberCode(memberCode);
        AppPreferences.getInstance(this).setCurrency(currency);

        SessionData.getInstance(this).cachedData = null;
        LocalStore.getInstance(this).clear();
        MainRepository.getInstance(this).reset();

        AnalyticsHelper.setUserId(this, username);

        finish();
        // Relaunches this same screen without task flags. Unlike the register screen, the rest of
        // the back stack stays in place.
        startActivity(new Intent(this, ActivityRegisterLogin.class));
        overridePendingTransition(R.anim.from_right, R.anim.to_left);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(RegisterViewModel.class);
        bindViewModel(viewModel);

        // ---- VIEW
        containerLayout = findViewById(R.id.containerLayout);
        logoFrame = findViewById(R.id.logoFrame);
        logoImage = findViewById(R.id.logoImage);
        View registerButton = findViewById(R.id.registerButton);
        View loginButton = findViewById(R.id.submitButton);

        // ------- logo ---------
        String logo = AppPreferences.getInstance(this).logoUrl;
        int strokeWidthInDp = 2;
        int strokePadding = AppUtils.dpToPx(this, strokeWidthInDp);

        // The logo is drawn inside a circular frame with stroke-width padding. Without a logo, a
        // local icon tinted in the body text colour is used, with no frame or padding.
        if (!TextUtils.isEmpty(logo)) {
            Glide.c(this)
                    .f(this)
                    .n(logo)
                    .a(ImageOptions.circleCrop())
                    .x(logoImage);

            logoFrame.setBackground(DrawableHelper.getDrawable(this, R.drawable.circle_logo_frame));
            logoImage.setPadding(strokePadding, strokePadding, strokePadding, strokePadding);
            logoImage.setColorFilter(null);
        } else {
            logoImage.setImageResource(R.drawable.ic_yes_777);
            logoFrame.setBackground(null);
            logoImage.setPadding(0, 0, 0, 0);
            logoImage.setColorFilter(ColorHelper.getColor(this, R.color.colorTextBody));
        }

        containerLayout.setOnClickListener(new RegisterLoginClickListener(this, 2));

        // The loading dialog is opened only when the country or language has not been stored yet.
        // IS_CLOSABLE is false, so the user cannot close it.
        if (TextUtils.isEmpty(AppPreferences.getInstance(this).countryId)
                || TextUtils.isEmpty(AppPreferences.getInstance(this).language)) {
            loadingDialogFragment = new AuthDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_CLOSABLE", false);
            loadingDialogFragment.W(bundle);
            loadingDialogFragment.g0(getSupportFragmentManager(), getString(R.string.loading));
        }

        // ---- version name
        TextView versionLabel = findViewById(R.id.versionLabel);
        String version;

        version = getString(R.string.app_version) + ' ' + AppUtils.getVersionName(this);

        if (versionLabel != null) {
            versionLabel.setText(version);
            // The shadow is applied only here, to keep the version label readable on this screen.
            versionLabel.setShadowLayer(3, 1, 1, ColorHelper.getColor(this, R.color.colorShadow));
        }

        if (registerButton != null) {
            registerButton.setOnClickListener(new RegisterLoginClickListener(this, 0));
        }

        if (loginButton != null) {
            loginButton.setOnClickListener(new RegisterLoginClickListener(this, 1));
        }

        String language = AppPreferences.getInstance(this).language;
        String currency = AppPreferences.getInstance(this).currency;
        // Startup data is requested with the stored language and currency, and the result is
        // observed against this activity.
        viewModel.loadStartupData(this, language, currency, Boolean.FALSE, getScreenName())
                .observe(this, new ResultObserver(24, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ScreenTracker.onScreenDestroyed(this, getScreenName());
    }

    @Override
    public final void startAppUpdateDownload() {
        ProgressDialog progressBarDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled and tracks progress from 0 to 100 until the observer
        // below handles it.
        progressBarDialog.setCancelable(false);
        progressBarDialog.setMessage(getString(R.string.downloading_update_please_wait));
        progressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBarDialog.setProgress(0);
        progressBarDialog.setMax(100);
        progressBarDialog.show();

        Map<String, String> data = new HashMap<>();
        data.put("APP_UPDATE_URL ", appUpdateUrl);
        data.put("UPDATE_NAME", updateName);

        RequestBuilder request = new RequestBuilder(WorkerDownloadAndInstallNewVersion.class);
        InputData inputData = new InputData(data);
        // The input is validated before it is attached to the request spec and the request is
        // built.
        InputData.validate(inputData);
        ((WorkSpecification) request.spec).input = inputData;
        BuiltRequest getReferralLinkPageRequest = request.build();

        WorkScheduler.getInstance(this).enqueue(getReferralLinkPageRequest);
        // Work status is looked up by the built request's id. The observer is handed the progress
        // dialog.
        WorkScheduler.getInstance(getApplicationContext()).getWorkInfo(getReferralLinkPageRequest.id)
                .observe(this, new g1_2(25, this, progressBarDialog, false));
    }

    @Override
    public final void onCloseRequested() {
        // When shouldFinish is set, closing the update dialog ends the whole screen. Otherwise
        // only the dialog is dismissed, if it is showing.
        if (shouldFinish) {
            finish();
        } else {
            if (progressDialogFragment != null && progressDialogFragment.t0 != null && progressDialogFragment.t0.isShowing()) {
                progressDialogFragment.t0.dismiss();
            }
        }
    }
}
