/*
 * Asks the server to start mobile phone verification, then submits the six-digit code the user
 * enters. onCreate gets the AccountViewModel, observes it and the repository's error LiveData,
 * binds the views, and shows the message from the "ARG_STRING" extra. It then calls
 * requestVerification, which sends a GET to the verify-mobile endpoint. submitVerificationCode
 * checks the PIN and sends a POST to the same path. Each result goes through its own LiveData and
 * a VerifyMobileObserver, and each request is tagged with the class's simple name.
 */
package com.evneren.hfiveasia.module.account.ui;

import account.VerifyMobileObserver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import base.BaseActivity;
import base.LoadingState;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.common.view.CustomPinView;
import com.evneren.hfiveasia.server.data.JsonVerifyMobile;
import com.google.android.material.button.MaterialButton;

import java.util.HashMap;

import helper.LiveDataHelper;

import network.ApiClient;
import network.ResponseCallback;

import repository.AccountRepository;
import repository.LiveDataCallback;

import prefs.UserPreferences;

import util.Utils;

import viewmodel.AccountViewModel;

public class ActivityVerifyMobilePhone extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    public TextView messageView;
    public TextView hintView;
    public TextView errorView;
    public TextView timerView;
    public MaterialButton submitButton;
    public CustomPinView pinView;

    public AccountViewModel viewModel;

    public String countryCode = "";
    public String phoneNumber = "";

    public static void submitVerificationCode(ActivityVerifyMobilePhone activity) {
        // Any old error is hidden first. Both failure branches set a message and fall through to
        // show it at the end, while a valid code returns early so the error stays hidden.
        activity.errorView.setVisibility(View.GONE);
        if (activity.pinView.getText().length() > 0) {
            // Only a six-character PIN is sent. For example, "12345" shows
            // invalid_verification_code, and an empty PIN shows empty_verification_code.
            if (activity.pinView.getText().length() == 6) {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                final String language = UserPreferences.getInstance(activity).language;
                final String currency = UserPreferences.getInstance(activity).currency;
                // The sent value joins country code, phone number and PIN with no separator. For
                // example, "12", "345" and "678901" give "12345678901".
                String verificationCode = activity.countryCode + activity.phoneNumber + activity.pinView.getText();
                String tag = activity.getClass().getSimpleName();
                AccountRepository repository = activity.viewModel.repository;
                MutableLiveData liveData = LiveDataHelper.create(repository);
                // A dialog-style loader is set before the POST starts, whereas requestVerification
                // uses full-page loading for its GET.
                repository.loadingState.setValue(LoadingState.DISPLAY_DIALOG_LOADING);
                LiveDataCallback callback = new LiveDataCallback(repository, liveData, activity, 8);
                String url = ApiClient.getBaseUrl(activity) + "api/" + ApiClient.getApiVersion(activity) + "/verify-mobile";
                HashMap map = Utils.mapOf("lang", language, "cur", currency);
                map.put("verification_code", verificationCode);
                // The response is parsed as Boolean. The LiveDataCallback (code 8) pushes it into
                // liveData, which the observer added on the next line reads.
                new ApiClient(activity).postRequest(activity, Boolean.class, url, map, tag, new ResponseCallback(callback, 0));
                liveData.observe(activity, new VerifyMobileObserver(activity, 3));
                return;
            }
            activity.errorView.setText(activity.getString(R.string.invalid_verification_code));
        } else {
            activity.errorView.setText(activity.getString(R.string.empty_verification_code));
        }
        activity.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public final String getScreenName() { return getClass().getSimpleName(); }

    @Override
    public final boolean shouldShowBackButton() { return true; }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_verify_mobile_phone;
    }

    @Override
    public final String getToolbarTitle() { return getString(R.string.verify_mobile_phone); }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        // The VerifyMobileObserver integer picks its role: 0 for the GET result, 1 for repository
        // errors, 2 for the view model, and 3 for the submit result.
        observeViewModel(viewModel, new VerifyMobileObserver(this, 2));

        // observeErrors reads viewModel.repository, so it must come after the view model is
        // assigned above.
        observeErrors();

        messageView = findViewById(R.id.messageTextView);
        hintView = findViewById(R.id.hintTextView);
        errorView = findViewById(R.id.errorTextView);
        timerView = findViewById(R.id.timeTextView);
        submitButton = findViewById(R.id.verifyButton);
        pinView = findViewById(R.id.pinView);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // With no extras, the layout's own text stays; if the key is missing, the text becomes "".
        if (bundle != null) {
            messageView.setText(bundle.getString("ARG_STRING", ""));
        }

        // Nothing checks savedInstanceState, so a new verification request is sent every time the
        // activity is created, including after recreation.
        requestVerification();
    }

    public final void requestVerification() {
        final String language = UserPreferences.getInstance(this).language;
        final String currency = UserPreferences.getInstance(this).currency;

        String tag = this.getClass().getSimpleName();
        AccountRepository repository = this.viewModel.repository;
        MutableLiveData liveData = LiveDataHelper.create(repository);
        repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        LiveDataCallback callback = new LiveDataCallback(repository, liveData, this, 16);
        // appendQueryParameter encodes each value. For example, lang "en" and cur "USD" give
        // ".../verify-mobile?lang=en&cur=USD".
        Uri.Builder builder = Uri.parse(ApiClient.getBaseUrl(this) + "api/" + ApiClient.getApiVersion(this) + "/verify-mobile").buildUpon();
        builder.appendQueryParameter("lang", language);
        builder.appendQueryParameter("cur", currency);
        // The reply is parsed as JsonVerifyMobile through a LiveDataCallback with code 16, and the
        // observer registered below reads it.
        new ApiClient(this).sendGetRequest(this, JsonVerifyMobile.class, builder, tag, new ResponseCallback(callback, 0));
        liveData.observe(this, new VerifyMobileObserver(this, 0));
    }

    private void observeErrors() {
        this.viewModel.repository.error.observe(this, new VerifyMobileObserver(this, 1));
    }


}
