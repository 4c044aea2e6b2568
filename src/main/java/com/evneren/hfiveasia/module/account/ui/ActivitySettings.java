package com.evneren.hfiveasia.module.account.ui;

import B0.o_2;
import B0.p_2;

import C0.n_2;

import D6.m_2;

import K0.j_2;

import account.BackPressCallback;
import account.ConfirmDialogFragment;
import account.DownloadUpdateCallback;
import account.SettingsClickListener;
import account.SettingsHelper;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import appinfo.AppInfo;

import base.BaseActivity;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.common.worker.WorkerDownloadAndInstallNewVersion;
import com.google.android.material.switchmaterial.SwitchMaterial;

import common.AppCallbacks;

import event.AppEvent;

import g.k_2;

import java.util.HashMap;

import network.ApiClient;

import runnable.EventRunnable;

import session.PreferenceStore;

import viewmodel.AccountViewModel;

/**
 * Settings screen. It also receives update-download and back-press callbacks through the
 * interfaces it implements.
 */
public class ActivitySettings extends BaseActivity implements DownloadUpdateCallback, BackPressCallback {

    public LinearLayout toggleLayout;
    public SwitchMaterial fingerprintSwitch;
    public SwitchMaterial settingsSwitch;
    public static final int INITIAL_STATE = 0;
    public SettingsHelper settingsHelper;

    public AccountViewModel viewModel;

    // Update Dialog
    public k_2 updateDialog;
    public k_2 loadingDialog;
    public String updateUrl = "";
    public String updateVersion = "";
    public String updateName = "";
    public ConfirmDialogFragment fragment;
    public boolean shouldFinish = false;
    public NestedScrollView scrollView;
    public L0.f_2 binding;

    @Override
    public final String getScreenName() { return getClass().getSimpleName(); }

    @Override
    public final boolean shouldShowBackButton() { return true; }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public final String getToolbarTitle() { return getString(R.string.settings); }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init view model
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        bindViewModel(viewModel);

        TextView versionTextView = findViewById(R.id.versionTextView);
        LinearLayout changePasswordLayout = findViewById(R.id.changePasswordLayout);
        LinearLayout languageLayout = findViewById(R.id.languageLayout);
        LinearLayout aboutLayout = findViewById(R.id.aboutUsLayout);
        scrollView = findViewById(R.id.nestedScrollView);
        toggleLayout = findViewById(R.id.language_toggleLayout);

        fingerprintSwitch = findViewById(R.id.fingerprint_switch);

        settingsSwitch = findViewById(R.id.language_switch);



        // Only the version view is null-checked. The other views below are used directly, so the
        // layout must contain them.
        if (versionTextView != null) {
            versionTextView.setText(String.valueOf(AppInfo.getVersionName(this)));
        }

        changePasswordLayout.setOnClickListener(new SettingsClickListener(this, 0));

        // The switch is on only when both the saved fingerprint username and password are
        // non-empty. If either is missing or empty, it starts off. This is read once, in onCreate.
        if (TextUtils.isEmpty(PreferenceStore.getInstance(this).getString("savedFingerprintUsername")) ||
                TextUtils.isEmpty(PreferenceStore.getInstance(this).getString("savedFingerprintPassword"))) {
            fingerprintSwitch.setChecked(false);
        } else {
            fingerprintSwitch.setChecked(true);
        }

        toggleLayout.setOnClickListener(new SettingsClickListener(this, 1));


        languageLayout.setOnClickListener(new SettingsClickListener(this, 3));

        aboutLayout.setOnClickListener(new SettingsClickListener(this, 2));
    }

    @m_2
    public void onEvent(AppEvent event) {
        // Events are handed to the UI thread, so a handler can touch views whatever thread posted
        // the event.
        runOnUiThread(new EventRunnable(this, event, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this screen's name, so no response arrives for a
        // destroyed activity.
        ApiClient.cancelRequests(this, getScreenName());
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both dialogs are dismissed on pause so none stays attached while the window is in the
        // background.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }
    @Override
    public final void handleBackPress() {
        // Back leaves the screen only when shouldFinish is set. Otherwise it just dismisses
        // fragment.t0 if it is showing.
        if (shouldFinish) {
            finish();
        }else {
            if(fragment != null) {
                if (fragment.t0 != null && fragment.t0.isShowing()) {
                    fragment.t0.dismiss();
                }
            }
        }
    }

    @Override
    public final void downloadUpdate() {

        // The progress dialog cannot be cancelled and runs from 0 to 100, so progress is a
        // percentage.
        ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.downloading_update));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setProgress(0);
        mProgressDialog.setMax(100);
        mProgressDialog.show();

        // The update URL and name reach the worker only through this input data.
        HashMap<String, Object> map = new HashMap<>();
        map.put("APP_UPDATE_URL ", this.updateUrl);
        map.put("UPDATE_NAME", this.updateName);
        o_2 leakWorker = new o_2(WorkerDownloadAndInstallNewVersion.class);

        B0.f_2 data = new B0.f_2(map);
        B0.f_2.e(data);

        ((j_2) leakWorker.i).e_2 = data;
        p_2 request = leakWorker.k();

        // The request is enqueued, and then its work is observed for this activity's lifetime. The
        // callback holds the progress dialog.
        n_2.Q(this).p(request);
        n_2.Q(getApplicationContext()).R(request.a)
                .d(this, new AppCallbacks(10, this, mProgressDialog, false));
    }

}
