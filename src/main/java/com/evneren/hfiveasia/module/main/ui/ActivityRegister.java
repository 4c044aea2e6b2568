/*
 * Runs the sign-up screen. onCreate binds the form views and reads the stored logo URL, currency,
 * country code, country id and cached master data from UserPreferences, then fills the form
 * defaults from them. The register result, error and OTP result LiveData of the view model's
 * repository are observed through RegisterObserver instances. Clicks go to RegisterClickListener
 * instances; both kinds receive this activity and are told apart by a number. Master data decides
 * whether a bonus message dialog appears for the stored currency and whether the OTP row shows for
 * the stored country. onAuthSuccess stores the session and replaces the task with the main screen,
 * back returns to ActivityRegisterLogin the same way, and onDestroy cancels requests tagged with
 * the screen name.
 */
package com.evneren.hfiveasia.module.main.ui;

import com.appsflyer.AppsFlyerLib;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonMasterData;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;



import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mainui.AuthDialogFragment;
import mainui.AuthListener;
import mainui.BonusMessageDialog;
import mainui.RegisterClickListener;
import mainui.RegisterObserver;
import mainui.TermsClickableSpan;

import prefs.UserPreferences;
import prefs.BonusDialogCallback;


import network.ApiClient;

import session.SessionData;



import util.AppUtils;

import viewmodel.RegisterViewModel;

import watcher.InputWatcher;

import workimpl.LogoIconTask;

public class ActivityRegister extends BaseActivity implements AuthListener {
    /**
     * Obtained in onCreate from ViewModelProvider, so the same instance survives configuration
     * changes; its repository's LiveData feed the observers set up there.
     */
    public RegisterViewModel viewModel;
    public LinearLayout containerLayout;
    public FrameLayout logoFrame;
    public ImageView logoImage;
    /**
     * Stored currency read in onCreate; it selects which bonus messages apply and fills
     * currencyInput, which shows IDR instead when it is empty.
     */
    public String currency;
    public TextInputLayout emailLayout, passwordLayout, confirmPasswordLayout, phoneLayout,
            promoCodeLayout, fullNameLayout;
    public TextInputEditText emailInput, passwordInput, confirmPasswordInput, phoneInput,
            currencyInput, birthdateInput, promoCodeInput, countryCodeInput, fullNameInput;
    /**
     * Stored dialling code; when it is empty countryCodeInput shows +62 instead.
     */
    public String countryCode;
    /**
     * Smartphone icon loaded in onCreate; it becomes the phone field's start icon when no logo URL
     * is stored.
     */
    public Drawable flagDrawable;
    public Button submitButton;
    public AuthDialogFragment authDialog;
    public BonusMessageDialog bonusMessageFragment;
    public int counter = 0;
    public LinearLayout otpLayout;
    public EditText otpInput;
    public TextView messageText;
    public TextView loginLinkText;

    // Crops the bitmap to a circle.
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        // The output is a new ARGB_8888 bitmap of the same size, so pixels outside the circle can
        // stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // Clears the whole canvas to fully transparent before the circle is drawn, so everything
        // outside it stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // The circle is centred and its radius is half the width, so a square input gives an
        // inscribed circle; for a 100 by 60 bitmap the circle of radius 50 around (50, 30) is cut
        // off at the top and bottom edges.
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        // With SRC_IN the next draw keeps source pixels only where the circle was painted, so the
        // circle's own colour does not show and it acts purely as a mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    @Override
    public final String getScreenName() {
        // The simple class name also serves as the tag that onDestroy passes to
        // ApiClient.cancelRequests.
        return getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public final String getToolbarTitle() {
        return "";
    }

    @Override
    public final void onAuthSuccess(boolean isAutoLogin, String token, String username,
                                    String userId, String balance, String memberCode, String currency) {
        // The dialog is dismissed only if it exists and is showing, so this callback is harmless
        // when no sign-in dialog was opened.
        if (authDialog != null && authDialog.getDialog() != null
                && authDialog.getDialog().isShowing()) {
            authDialog.getDialog().dismiss();
        }

        // The values from the sign-in response are written to UserPreferences before this screen
        // finishes.
        UserPreferences.getInstance(this).setToken(token);
        UserPreferences.getInstance(this).setUsername(username);
        UserPreferences.getInstance(this).setUserId(userId);
        UserPreferences.getInstance(this).setBalance(balance);
        UserPreferences.getInstance(this).setMemberCode(memberCode);
        UserPreferences.getInstance(this).setCurrency(currency);

        // Cached home, favourite and recommended results are dropped, so nothing loaded before
        // this sign-in is reused.
        SessionData.getInstance(this).homeData = null;
        SessionData.getInstance(this).favouriteResult = null;
        SessionData.getInstance(this).recommendedResult = null;
        // The username becomes the AppsFlyer customer user id.
        AppsFlyerLib.getInstance().setCustomerUserId(username);

        // Finishes this screen and opens the main screen as the root of a cleared task. Nothing from the
        // previous back stack is left to return to.
        finish();
        Intent intent = new Intent(this, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.from_right, R.anim.to_left);
    }

    @Override
    public final void onRetry() {
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        // Back does more than close this screen: it finishes it and starts ActivityRegisterLogin
        // as the root of a cleared task.
        finish();
        Intent intent = new Intent(this, ActivityRegisterLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.from_right, R.anim.to_left);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(RegisterViewModel.class);
        observeViewModel(viewModel);

        // Each repository stream gets its own RegisterObserver, told apart by the number; with
        // this activity as lifecycle owner, delivery stops once it is destroyed.
        viewModel.repository.registerResult.observe(this, new RegisterObserver(this, 2));
        viewModel.repository.error.observe(this, new RegisterObserver(this, 3));
        viewModel.repository.otpResult.observe(this, new RegisterObserver(this, 4));

        RelativeLayout rootLayout = findViewById(R.id.rootLayout);
        containerLayout = findViewById(R.id.containerLayout);
        logoFrame = findViewById(R.id.logoFrame);
        logoImage = findViewById(R.id.logoImage);
        fullNameLayout = findViewById(R.id.fullNameLayout);
        emailLayout = findViewById(R.id.emailLayout);
        TextInputLayout rObjLayout = findViewById(R.id.rObjLayout);
        TextInputLayout levelLayout = findViewById(R.id.levelLayout);
        passwordLayout = findViewById(R.id.passwordLayout);
        phoneLayout = findViewById(R.id.phoneLayout);
        confirmPasswordLayout = findViewById(R.id.confirmPasswordLayout);
        promoCodeLayout = findViewById(R.id.promoCodeLayout);
        fullNameInput = findViewById(R.id.fullNameInput);
        emailInput = findViewById(R.id.emailInput);
        phoneInput = findViewById(R.id.phoneInput);
        passwordInput = findViewById(R.id.passwordInput);
        confirmPasswordInput = findViewById(R.id.confirmPasswordInput);
        countryCodeInput = findViewById(R.id.countryCodeInput);
        currencyInput = findViewById(R.id.currencyInput);
        birthdateInput = findViewById(R.id.birthdateInput);
        promoCodeInput = findViewById(R.id.promoCodeInput);
        submitButton = findViewById(R.id.submitButton);
        otpLayout = findViewById(R.id.otpLayout);
        messageText = findViewById(R.id.messageText);
        otpInput = findViewById(R.id.otpInput);
        loginLinkText = findViewById(R.id.loginLinkText);
        LinearLayout quickOfferLayout = findViewById(R.id.quickOfferLayout);
        TextView versionLabel = findViewById(R.id.versionLabel);
        TextView agreeText = findViewById(R.id.agreeText);

        // -------- logo ---------
        String logo = UserPreferences.getInstance(this).logoUrl;
        // ------- currency -------
        currency = UserPreferences.getInstance(this).currency;
        countryCode = UserPreferences.getInstance(this).countryCode;

        // Master data is a JSON string; Gson parses it into JsonMasterData only when it is not
        // empty.
        String masterData = UserPreferences.getInstance(this).masterData;
        if (!TextUtils.isEmpty(masterData)) {
            JsonMasterData response = new Gson().fromJson(masterData, JsonMasterData.class);

            // A BonusMessageDialog is added for every entry whose currency equals the stored one
            // and whose message is not empty; the message goes in under ARG_STRING and
            // bonusMessageFragment ends up holding the last dialog added.
            if (response.bonus_msg != null && response.bonus_msg.size() > 0) {
                for (int i = 0; i < response.bonus_msg.size(); i++) {
                    if (currency.equals(response.bonus_msg.get(i).currency) && !TextUtils.isEmpty(response.bonus_msg.get(i).message)) {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        bonusMessageFragment = new BonusMessageDialog(new BonusDialogCallback(12, this));
                        Bundle bundle = new Bundle();
                        bundle.putString("ARG_STRING", response.bonus_msg.get(i).message);
                        bonusMessageFragment.setArguments(bundle);
                        ft.add(bonusMessageFragment, "BonusMessage");
                        // commitAllowingStateLoss commits even when the activity state has already
                        // been saved, where commit would throw.
                        ft.commitAllowingStateLoss();
                    }
                }
            }
        }

        // ------ version code -------
        String version;

        // The label reads the app_version string, one space, then the version name from AppUtils.
        version = getString(R.string.app_version) + ' ' + AppUtils.getVersionName(this);

        if (versionLabel != null) {
            versionLabel.setText(version);
        }

        // quickOfferLayout and versionLabel are null-checked, so a layout without them still works
        // here.
        if (quickOfferLayout != null) quickOfferLayout.setOnClickListener(new RegisterClickListener(this, 0));

        // ------- agree text --------
        CharSequence fullText = agreeText.getText();
        // The layout's agree text already carries coloured spans; every span in #303F9F gets a
        // TermsClickableSpan over the same range.
        SpannableString spannableString = new SpannableString(fullText);
        ForegroundColorSpan[] spans = spannableString.getSpans(0, spannableString.length(), ForegroundColorSpan.class);
        // spanPosition numbers the clickable spans in order but never rises above spans.length -
        // 1; with three spans where the first and third are in that colour, they get positions 0
        // and 1.
        int spanPosition = 0;
        for (int i = 0; i < spans.length; i++) {
            if (spans[i].getForegroundColor() == Color.parseColor("#303F9F")) {
                int start = spannableString.getSpanStart(spans[i]);
                int end = spannableString.getSpanEnd(spans[i]);
                ClickableSpan clickableSpan = new TermsClickableSpan(this, spanPosition);
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int nextPosition = spanPosition + 1;
                if (nextPosition < spans.length) {
                    spanPosition = nextPosition;
                }
            }
        }
        // LinkMovementMethod is what lets taps on the ClickableSpans reach them.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        agreeText.setText(spannableString);

        // --------- phone calling code ---------
        flagDrawable = ContextCompat.getDrawable(this, R.drawable.ic_smartphone);

        if (!TextUtils.isEmpty(logo)) {
            // With a logo URL the phone icon work goes to LogoIconTask on a one-thread executor,
            // given a Handler on the main looper so work can be posted back to the UI thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(new LogoIconTask(this, logo, handler, 9));
            // The thread ends once the task has run.
            executor.shutdown();
        } else {
            // The tint list is cleared so the smartphone drawable shows in its own colours.
            phoneLayout.setStartIconDrawable(flagDrawable);
            phoneLayout.setStartIconTintList(null);
        }

        currencyInput.setText(!TextUtils.isEmpty(currency) ? currency : "IDR");

        // A stored code is shown with a trailing space after it.
        countryCodeInput.setText(!TextUtils.isEmpty(countryCode) ? countryCode + " " : "+62");
        birthdateInput.setOnClickListener(new RegisterClickListener(this, 1));

        countryCodeInput.addTextChangedListener(new InputWatcher(4, this));

        // ---- submit button
        submitButton.setOnClickListener(new RegisterClickListener(this, 2));

        // ------- logo ---------
        int strokeWidthInDp = 2;
        // Padding of a 2 dp stroke insets the round image, so the circle_logo_frame background
        // stays visible around it as a ring.
        int strokePadding = AppUtils.dpToPx(this, strokeWidthInDp);

        if (!TextUtils.isEmpty(logo)) {
            Glide.with(this)
                    .load(logo)
                    .apply(RequestOptions.circleCropTransform())
                    .into(logoImage);

            logoFrame.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_logo_frame));
            logoImage.setPadding(strokePadding, strokePadding, strokePadding, strokePadding);
            logoImage.setColorFilter(null);
        } else {
            // Without a logo URL a bundled image is shown, tinted with the body text colour, with
            // no frame and no padding.
            logoImage.setImageResource(R.drawable.ic_yes_777);
            logoFrame.setBackground(null);
            logoImage.setPadding(0, 0, 0, 0);
            logoImage.setColorFilter(ContextCompat.getColor(this, R.color.colorTextBody));
        }

        containerLayout.setOnClickListener(new RegisterClickListener(this, 4));

        // ---- verify otp
        String resVerifyList = UserPreferences.getInstance(this).masterData;
        String countryId = UserPreferences.getInstance(this).countryId;

        // Master data is parsed a second time here, now for its verify_otp list.
        if (!TextUtils.isEmpty(resVerifyList)) {
            JsonMasterData response = new Gson().fromJson(resVerifyList, JsonMasterData.class);

            // The first verify_otp entry whose country_id matches the stored countryId, ignoring
            // case, decides whether the OTP row shows; if none matches, the visibility from the
            // layout is kept.
            for (int i = 0; response.verify_otp != null && i < response.verify_otp.size(); i++) {
                if (countryId.equalsIgnoreCase(response.verify_otp.get(i).country_id)) {
                    otpLayout.setVisibility(response.verify_otp.get(i).verify_otp ? View.VISIBLE : View.GONE);
                    break;
                }
            }
        }

        loginLinkText.setOnClickListener(new RegisterClickListener(this, 3));
        findViewById(R.id.sendOtpButton).setOnClickListener(new RegisterClickListener(this, 5));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Requests started under this screen's name are cancelled, so none of them completes after
        // the activity is gone.
        ApiClient.cancelRequests(this, getScreenName());
    }
}
