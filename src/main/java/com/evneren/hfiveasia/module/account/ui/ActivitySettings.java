/*
 * Runs the settings screen and its in-app update download. onCreate binds the views, fills the
 * version label, turns the fingerprint switch on or off from saved preferences, and gives each row
 * a SettingsClickListener. It then registers with EventBus and asks the AccountViewModel for a
 * version check tagged with the screen name. EventBus registration and that request tag are undone
 * in onDestroy, and onPause closes any open dialogs. downloadUpdate runs a WorkManager job built
 * from updateUrl and updateName and shows its progress in a dialog.
 */
package com.evneren.hfiveasia.module.account.ui;

import account.BackPressCallback;
import account.ConfirmDialogFragment;
import account.DownloadUpdateCallback;
import account.SettingsClickListener;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import util.AppUtils;

import base.BaseActivity;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.common.worker.WorkerDownloadAndInstallNewVersion;
import com.google.android.material.switchmaterial.SwitchMaterial;

import update.DownloadProgressObserver;

import event.AppEvent;

import java.util.HashMap;

import network.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import runnable.EventRunnable;

import prefs.UserPreferences;

import viewmodel.AccountViewModel;

public class ActivitySettings extends BaseActivity implements DownloadUpdateCallback, BackPressCallback {

    public LinearLayout toggleLayout;
    public SwitchMaterial fingerprintSwitch;
    public SwitchMaterial languageSwitch;
    public static final int INITIAL_STATE = 0;

    public AccountViewModel viewModel;

    // Update Dialog
    public AlertDialog updateDialog;
    public AlertDialog loadingDialog;
    /**
     * These start empty; downloadUpdate passes updateUrl and updateName into the worker input, and
     * updateName also goes to the progress observer.
     */
    public String updateUrl = "";
    public String updateVersion = "";
    public String updateName = "";
    public ConfirmDialogFragment fragment;
    /**
     * Read only by handleBackPress, so back navigation depends on whatever last set this flag.
     */
    public boolean shouldFinish = false;
    public NestedScrollView scrollView;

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
        observeViewModel(viewModel);

        TextView versionTextView = findViewById(R.id.versionTextView);
        LinearLayout changePasswordLayout = findViewById(R.id.changePasswordLayout);
        LinearLayout languageLayout = findViewById(R.id.languageLayout);
        LinearLayout aboutLayout = findViewById(R.id.aboutUsLayout);
        scrollView = findViewById(R.id.nestedScrollView);
        toggleLayout = findViewById(R.id.language_toggleLayout);

        fingerprintSwitch = findViewById(R.id.fingerprint_switch);

        languageSwitch = findViewById(R.id.language_switch);



        // Only the version label is null-checked; the rows and switches below are used directly,
        // so the layout must contain them.
        if (versionTextView != null) {
            versionTextView.setText(AppUtils.getVersionName(this));
        }

        // Each row gets its own SettingsClickListener, built from this activity and an integer (0,
        // 1, 3, 2 below) that chooses what the click does.
        changePasswordLayout.setOnClickListener(new SettingsClickListener(this, 0));

        // The switch is on only when both the saved fingerprint username and password are
        // non-empty; TextUtils.isEmpty treats null as empty, so a missing key for either turns it
        // off.
        if (TextUtils.isEmpty(UserPreferences.getInstance(this).getString("savedFingerprintUsername")) ||
                TextUtils.isEmpty(UserPreferences.getInstance(this).getString("savedFingerprintPassword"))) {
            fingerprintSwitch.setChecked(false);
        } else {
            fingerprintSwitch.setChecked(true);
        }

        toggleLayout.setOnClickListener(new SettingsClickListener(this, 1));


        languageLayout.setOnClickListener(new SettingsClickListener(this, 3));

        aboutLayout.setOnClickListener(new SettingsClickListener(this, 2));

        // Registration here pairs with unregister in onDestroy, so onEvent gets AppEvent posts
        // only while the activity exists.
        EventBus.getDefault().register(this);
        // The check is tagged with getScreenName(), the same tag onDestroy uses to cancel requests
        // that are still pending.
        viewModel.checkAppVersion(this, getScreenName());
    }

    @Subscribe
    public void onEvent(AppEvent event) {
        // With a plain @Subscribe, EventBus delivers on the posting thread, so the event goes to
        // EventRunnable through runOnUiThread before any view is touched.
        runOnUiThread(new EventRunnable(this, event, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ApiClient.cancelRequests(this, getScreenName());
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Both dialogs are dismissed but not cleared, so the same instances can be shown again
        // after resume.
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
        // the update offer's dialog if it is showing.
        if (shouldFinish) {
            finish();
        }else {
            if(fragment != null) {
                if (fragment.getDialog() != null && fragment.getDialog().isShowing()) {
                    fragment.getDialog().dismiss();
                }
            }
        }
    }

    @Override
    public final void downloadUpdate() {

        // The dialog cannot be cancelled and runs from 0 to 100, starting at 0.
        // DownloadProgressObserver receives it along with the update name to report the work's
        // progress.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.downloading_update));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();

        // Data.Builder.putAll copies these entries into the work input, so the keys must match the
        // ones the worker reads.
        HashMap<String, Object> map = new HashMap<>();
        map.put("APP_UPDATE_URL ", this.updateUrl);
        map.put("UPDATE_NAME", this.updateName);
        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(WorkerDownloadAndInstallNewVersion.class);

        Data data = new Data.Builder().putAll(map).build();

        requestBuilder.setInputData(data);
        OneTimeWorkRequest request = requestBuilder.build();

        // The request is enqueued and then its WorkInfo LiveData is observed by id. Because this
        // activity is the lifecycle owner, updates stop once it is destroyed.
        WorkManager.getInstance(this).enqueue(request);
        WorkManager.getInstance(getApplicationContext()).getWorkInfoByIdLiveData(request.getId())
                .observe(this, new DownloadProgressObserver(this, progressDialog, updateName));
    }

}
