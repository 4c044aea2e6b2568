package com.evneren.hfiveasia.module.authenticate.ui.activity;

import F4.j_2;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowMetrics;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.w_2;
import androidx.lifecycle.z_2;

import auth.AuthViewModel;

import base.BaseActivity;

import cache.PromotionCache;

import callback.DeferredCallback;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonGetKey;
import com.evneren.hfiveasia.server.data.JsonMasterData;

import favourite.FavouriteCache;

import g.g_2;

import helper.LiveDataHelper;

import java.util.ArrayList;

import lambda.BoundLambda;

import network.ApiClient;
import network.RequestCallback;
import network.ResponseCallback;

import preference.AppPreference;

import recommended.RecommendedCache;

import repository.AuthRepository;
import repository.LiveDataCallback;

import session.SessionState;

import startup.PermissionDialogListener;
import startup.StartupAction;

public class ActivityStartup extends BaseActivity {

    public static final int INITIAL_VALUE;

    public AuthViewModel viewModel;

    public boolean shouldRequestPermission = true;

    public final String defaultTag;

    public final String defaultLabel;

    static {
        INITIAL_VALUE = 0;
    }

    @Override
    public final String getScreenName() {
        return "ActivityStartup";
    }

    @Override
    public final boolean hasNavigation() {
        return false;
    }

    @Override
    public final String getToolbarTitle() {
        return "";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_startup;
    }

    public final void requestNotificationPermission() {
        if (shouldRequestPermission) {
            // The prompt appears only when notifications are not yet granted on Android 13 or
            // later. In every other case startup data loads at once. After a prompt, loading moves
            // to onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Request code 1 must match case 1 in onRequestPermissionsResult, or the result is
                // ignored and startup data never loads.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            } else {
                loadStartupData();
            }
        } else {
            loadStartupData();
        }
    }

    /**
     * Sends two independent GET requests, master-data and get-key, both with the saved language
     * and currency. Each result is handled by its own StartupAction, codes 2 and 0.
     */
    public final void loadStartupData() {
        AuthRepository repository = viewModel.repository;
        w_2 masterDataLiveData = LiveDataHelper.create(repository);
        String masterDataLanguage = AppPreference.getInstance(this).language;
        String masterDataCurrency = AppPreference.getInstance(this).currency;
        BoundLambda masterDataCallback = new BoundLambda(repository, masterDataLiveData, 7);
        // "api/" is appended with no separator, so the base URL must end with "/". The result is
        // base + "api/" + version + "/master-data?lang=…&cur=…".
        Uri.Builder masterDataBuilder = Uri.parse(ApiClient.getBaseUrl(this) + "api/" + ApiClient.getApiVersion(this) + "/master-data").buildUpon();
        masterDataBuilder.appendQueryParameter("lang", masterDataLanguage);
        masterDataBuilder.appendQueryParameter("cur", masterDataCurrency);
        // The tag "ActivityStartup" equals getScreenName(), so requests cancelled by screen name
        // include these.
        new ApiClient(this).sendGetRequest(this, JsonMasterData.class, masterDataBuilder, "ActivityStartup", new RequestCallback(masterDataCallback, 1));
        masterDataLiveData.d(this, new StartupAction(this, 2));

        String keyLanguage = AppPreference.getInstance(this).language;
        String keyCurrency = AppPreference.getInstance(this).currency;
        z_2 keyLiveData = LiveDataHelper.create(viewModel.repository);
        LiveDataCallback keyCallback = new LiveDataCallback(keyLiveData, 1);
        Uri.Builder keyBuilder = Uri.parse(ApiClient.getBaseUrl(this) + "api/" + ApiClient.getApiVersion(this) + "/get-key").buildUpon();
        keyBuilder.appendQueryParameter("lang", keyLanguage);
        keyBuilder.appendQueryParameter("cur", keyCurrency);
        new ApiClient(this).sendGetRequest(this, JsonGetKey.class, keyBuilder, "ActivityStartup", new ResponseCallback(keyCallback, 1));
        keyLiveData.d(this, new StartupAction(this, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(AuthViewModel.class);

        observeViewModel(viewModel, new StartupAction(this, 3));

        // Cached favourites, recommendations and promotions are dropped before any startup request
        // runs, so no screen reuses stale results.
        if (SessionState.shouldResetCaches(this)) {
            FavouriteCache.getInstance(this).favouriteResult = null;
            RecommendedCache.getInstance(this).invalidate_recommended_result();
            PromotionCache.getInstance(this).invalidate();
        }

        // A negative width means none has been stored yet. The width is measured once and kept in
        // preferences.
        if (AppPreference.getInstance(this).screenWidth < 0) {
            //Get screen width
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From Android 11 the window bounds are read. Older versions use display metrics,
                // which can differ by the size of the system bars.
                WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
                AppPreference appPreference = AppPreference.getInstance(this);
                int width = windowMetrics.getBounds().width();
                SharedPreferences.Editor editor = appPreference.preferences.edit();
                editor.putInt("screenWidth", width);
                // The in-memory value changes only if the synchronous commit succeeds. A failed
                // write leaves it negative, so it is measured again on the next start.
                if (editor.commit()) {
                    appPreference.screenWidth = width;
                }
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                AppPreference appPreference = AppPreference.getInstance(this);
                int width = displayMetrics.widthPixels;
                SharedPreferences.Editor editor = appPreference.preferences.edit();
                editor.putInt("screenWidth", width);
                if (editor.commit()) {
                    appPreference.screenWidth = width;
                }
            }
        }

        // Same once-only measure-and-store rule as the width above, for the height.
        if (AppPreference.getInstance(this).screenHeight < 0) {
            //Get screen height
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
                AppPreference appPreference = AppPreference.getInstance(this);
                int height = windowMetrics.getBounds().height();
                SharedPreferences.Editor editor = appPreference.preferences.edit();
                editor.putInt("screenHeight", height);
                if (editor.commit()) {
                    appPreference.screenHeight = height;
                }
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                AppPreference appPreference = AppPreference.getInstance(this);
                int height = displayMetrics.heightPixels;
                SharedPreferences.Editor editor = appPreference.preferences.edit();
                editor.putInt("screenHeight", height);
                if (editor.commit()) {
                    appPreference.screenHeight = height;
                }
            }
        }

        // When checkRequired is set, the startup action is deferred until the ApiClient check
        // finishes. Otherwise it runs at once.
        StartupAction action = new StartupAction(this, 1);
        if (checkRequired) {
            ApiClient.runAfterCheck(this, new DeferredCallback(20, action));
        } else {
            action.execute();
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        ArrayList<String> declinedPermissionList = new ArrayList<>();

        String requestPermissionTitleText = getString(R.string.request_permission_title) + " " + getString(R.string.app_name) + " ";

        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted. Continue the action or workflow in your app.
                    loadStartupData();
                } else {
                    // Explain to the user that the feature is unavailable because the features requires a permission that the user has denied.
                    if (grantResults.length > 0) {
                        // Only an actual denial adds a name. A cancelled request leaves the list
                        // empty.
                        declinedPermissionList.add(getString(R.string.notification));
                    }

                    String declinedPermissionJoinText;
                    // Join the declined permission names with spaces.
                    if (declinedPermissionList.size() == 1){
                        declinedPermissionJoinText = declinedPermissionList.get(0);

                    }else{
                        StringBuilder temp = new StringBuilder();
                        for (String item : declinedPermissionList) {
                            temp.append(item).append(" ");
                        }
                        declinedPermissionJoinText = temp.toString();
                    }

                    // A rationale is shown only when the system still allows asking again.
                    // Otherwise the message sends the user to the app settings instead, with a
                    // different dialog listener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        String showMessage = requestPermissionTitleText + getString(R.string.app_name) + " " + getString(R.string.request_permission_message) + " " + declinedPermissionJoinText + ". " + getString(R.string.request_permission_last_accept);
                        // The dialog is skipped when the activity is finishing, so it is never
                        // attached to a window that is closing.
                        if (!isFinishing()) {
                            j_2 showMessageBuilder = new j_2(this, R.style.alertDialogTheme);
                            g_2 showMessageParams = (g_2) showMessageBuilder.e;
                            showMessageParams.f = showMessage;
                            showMessageBuilder.f(getString(R.string.ok), new PermissionDialogListener(this, 0));
                            showMessageParams.k = false;
                            showMessageBuilder.a().show();
                        }
                    } else {
                        String redirectMessage = requestPermissionTitleText + getString(R.string.app_name) + " " + getString(R.string.request_permission_message) + " " + declinedPermissionJoinText + ". " + getString(R.string.request_permission_property_settings_text);
                        if (!isFinishing()) {
                            j_2 redirectMessageBuilder = new j_2(this, R.style.alertDialogTheme);
                            g_2 redirectMessageParams = (g_2) redirectMessageBuilder.e;
                            redirectMessageParams.f = redirectMessage;
                            redirectMessageBuilder.f(getString(R.string.ok), new PermissionDialogListener(this, 1));
                            redirectMessageParams.k = false;
                            redirectMessageBuilder.a().show();
                        }
                    }
                }
                // Set after any outcome, so later calls to requestNotificationPermission load data
                // without prompting again.
                shouldRequestPermission = false;

                break;
        }
    }

    public ActivityStartup() {
        defaultTag = "";
        defaultLabel = "";
    }
}
