/*
 * Runs the launch screen. onCreate gets the AuthViewModel and clears SessionData caches when
 * SessionState asks for it. It also stores the screen size once in UserPreferences, then runs a
 * StartupAction at once or after ApiClient.runAfterCheck. requestNotificationPermission either
 * shows the notification prompt or goes straight to loadStartupData, which sends two GET requests
 * whose results reach LiveData watched by further StartupAction observers.
 * onRequestPermissionsResult loads the data on grant, or shows a dialog on refusal.
 */
package com.evneren.hfiveasia.module.authenticate.ui.activity;

import androidx.appcompat.app.AlertDialog;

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
import androidx.lifecycle.MutableLiveData;

import auth.AuthViewModel;

import base.BaseActivity;

import session.SessionData;

import callback.DeferredCallback;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonGetKey;
import com.evneren.hfiveasia.server.data.JsonMasterData;



import helper.LiveDataHelper;

import java.util.ArrayList;


import network.ApiClient;
import network.ResponseCallback;

import prefs.UserPreferences;


import repository.AuthRepository;
import repository.LiveDataCallback;

import session.SessionState;

import startup.PermissionDialogListener;
import startup.StartupAction;

public class ActivityStartup extends BaseActivity {

    /**
     * Created in onCreate; loadStartupData reads its repository, so it must not run before
     * onCreate.
     */
    public AuthViewModel viewModel;

    /**
     * Starts true and is cleared once a permission result arrives; while false,
     * requestNotificationPermission skips the prompt and loads data directly.
     */
    public boolean shouldRequestPermission = true;

    @Override
    public final String getScreenName() {
        return "ActivityStartup";
    }

    @Override
    public final boolean shouldShowBackButton() {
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

    /**
     * Either starts the system prompt with request code 1, whose answer comes back in
     * onRequestPermissionsResult, or calls loadStartupData at once, so loading waits on the user
     * only when the prompt is shown.
     */
    public final void requestNotificationPermission() {
        if (shouldRequestPermission) {
            // The prompt needs both conditions: the permission is missing and the device runs API
            // 33 or newer. On API 31, for example, the else branch loads data without asking.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            } else {
                loadStartupData();
            }
        } else {
            loadStartupData();
        }
    }

    /**
     * Each of the two requests writes into its own MutableLiveData created over the view model's
     * repository. Each result is handled by the StartupAction observer attached right after that
     * request.
     */
    public final void loadStartupData() {
        AuthRepository repository = viewModel.repository;
        MutableLiveData masterDataLiveData = LiveDataHelper.create(repository);
        String masterDataLanguage = UserPreferences.getInstance(this).language;
        String masterDataCurrency = UserPreferences.getInstance(this).currency;
        LiveDataCallback masterDataCallback = new LiveDataCallback(repository, masterDataLiveData, 7);
        // With API version "v1", language "en" and currency "USD", the URL ends in
        // "api/v1/master-data?lang=en&cur=USD"; appendQueryParameter encodes the values.
        Uri.Builder masterDataBuilder = Uri.parse(ApiClient.getBaseUrl(this) + "api/" + ApiClient.getApiVersion(this) + "/master-data").buildUpon();
        masterDataBuilder.appendQueryParameter("lang", masterDataLanguage);
        masterDataBuilder.appendQueryParameter("cur", masterDataCurrency);
        // ResponseCallback wraps the LiveDataCallback so the parsed JsonMasterData reaches
        // masterDataLiveData. The tag "ActivityStartup" equals the name getScreenName returns.
        new ApiClient(this).sendGetRequest(this, JsonMasterData.class, masterDataBuilder, "ActivityStartup", new ResponseCallback(masterDataCallback, 1));
        // With the activity as lifecycle owner, the observer gets values only while the activity
        // is at least started, and it is removed on destroy.
        masterDataLiveData.observe(this, new StartupAction(this, 2));

        // Built like the master-data request, with the current language and currency, but against
        // "/get-key" and parsed as JsonGetKey.
        String keyLanguage = UserPreferences.getInstance(this).language;
        String keyCurrency = UserPreferences.getInstance(this).currency;
        MutableLiveData keyLiveData = LiveDataHelper.create(viewModel.repository);
        LiveDataCallback keyCallback = new LiveDataCallback(keyLiveData, 1);
        Uri.Builder keyBuilder = Uri.parse(ApiClient.getBaseUrl(this) + "api/" + ApiClient.getApiVersion(this) + "/get-key").buildUpon();
        keyBuilder.appendQueryParameter("lang", keyLanguage);
        keyBuilder.appendQueryParameter("cur", keyCurrency);
        new ApiClient(this).sendGetRequest(this, JsonGetKey.class, keyBuilder, "ActivityStartup", new ResponseCallback(keyCallback, 1));
        keyLiveData.observe(this, new StartupAction(this, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(AuthViewModel.class);

        observeViewModel(viewModel, new StartupAction(this, 3));

        // With these three results set to null, for example FragmentPromotion finds no cached map
        // and calls its API again.
        if (SessionState.shouldResetCaches(this)) {
            SessionData.getInstance(this).favouriteResult = null;
            SessionData.getInstance(this).recommendedResult = null;
            SessionData.getInstance(this).promotionResult = null;
        }

        // A negative stored width means none has been recorded, so the width is measured and saved
        // once and later launches skip this block.
        if (UserPreferences.getInstance(this).screenWidth < 0) {
            //Get screen width
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
                UserPreferences appPreference = UserPreferences.getInstance(this);
                int width = windowMetrics.getBounds().width();
                SharedPreferences.Editor editor = appPreference.preferences.edit();
                editor.putInt("screenWidth", width);
                // commit writes synchronously and reports success. The in-memory field is updated
                // only on success, so after a failed write the value stays negative and is
                // measured again next launch.
                if (editor.commit()) {
                    appPreference.screenWidth = width;
                }
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                UserPreferences appPreference = UserPreferences.getInstance(this);
                int width = displayMetrics.widthPixels;
                SharedPreferences.Editor editor = appPreference.preferences.edit();
                editor.putInt("screenWidth", width);
                if (editor.commit()) {
                    appPreference.screenWidth = width;
                }
            }
        }

        // Height follows the width rule: it is measured only while the stored value is negative.
        // It comes from window bounds on API 30 and newer or from display metrics below, and is
        // kept in memory only after a successful commit.
        if (UserPreferences.getInstance(this).screenHeight < 0) {
            //Get screen height
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
                UserPreferences appPreference = UserPreferences.getInstance(this);
                int height = windowMetrics.getBounds().height();
                SharedPreferences.Editor editor = appPreference.preferences.edit();
                editor.putInt("screenHeight", height);
                if (editor.commit()) {
                    appPreference.screenHeight = height;
                }
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                UserPreferences appPreference = UserPreferences.getInstance(this);
                int height = displayMetrics.heightPixels;
                SharedPreferences.Editor editor = appPreference.preferences.edit();
                editor.putInt("screenHeight", height);
                if (editor.commit()) {
                    appPreference.screenHeight = height;
                }
            }
        }

        // When checkRequired is set, the action is wrapped in a DeferredCallback and handed to
        // ApiClient.runAfterCheck; otherwise execute runs it now, after the screen size is stored.
        StartupAction action = new StartupAction(this, 1);
        if (checkRequired) {
            ApiClient.runAfterCheck(this, new DeferredCallback(20, action));
        } else {
            action.execute();
        }

    }

    /**
     * Only request code 1, the one used by requestNotificationPermission, is handled; any other
     * code leaves shouldRequestPermission unchanged.
     */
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
                        declinedPermissionList.add(getString(R.string.notification));
                    }

                    String declinedPermissionJoinText;
                    // Join the declined permission names with spaces.
                    if (declinedPermissionList.size() == 1){
                        declinedPermissionJoinText = declinedPermissionList.get(0);

                    }else{
                        // The list holds at most one name, so this branch runs only for an empty
                        // result array and yields an empty string, leaving no permission name in
                        // the message.
                        StringBuilder joinedNames = new StringBuilder();
                        for (String item : declinedPermissionList) {
                            joinedNames.append(item).append(" ");
                        }
                        declinedPermissionJoinText = joinedNames.toString();
                    }

                    // If the system says a rationale should be shown, the dialog uses listener
                    // code 0. Otherwise the message ends with the settings text and uses code 1.
                    // Both dialogs cannot be cancelled and are skipped if the activity is
                    // finishing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        String showMessage = requestPermissionTitleText + getString(R.string.request_permission_message) + " " + declinedPermissionJoinText + ". " + getString(R.string.request_permission_last_accept);
                        if (!isFinishing()) {
                            AlertDialog.Builder showMessageBuilder = new AlertDialog.Builder(this, R.style.alertDialogTheme);
                            showMessageBuilder.setMessage(showMessage);
                            showMessageBuilder.setPositiveButton(getString(R.string.ok), new PermissionDialogListener(this, 0));
                            showMessageBuilder.setCancelable(false);
                            showMessageBuilder.create().show();
                        }
                    } else {
                        String redirectMessage = requestPermissionTitleText + getString(R.string.request_permission_message) + " " + declinedPermissionJoinText + ". " + getString(R.string.request_permission_property_settings_text);
                        if (!isFinishing()) {
                            AlertDialog.Builder redirectMessageBuilder = new AlertDialog.Builder(this, R.style.alertDialogTheme);
                            redirectMessageBuilder.setMessage(redirectMessage);
                            redirectMessageBuilder.setPositiveButton(getString(R.string.ok), new PermissionDialogListener(this, 1));
                            redirectMessageBuilder.setCancelable(false);
                            redirectMessageBuilder.create().show();
                        }
                    }
                }
                // Set on both the granted and the declined path, so a later
                // requestNotificationPermission call goes straight to loadStartupData.
                shouldRequestPermission = false;

                break;
        }
    }
}
