/*
 * Drives the welcome screen, the sign-in dialog and the registration form end to end, then checks
 * what the server store and UserPreferences hold afterwards: the session token, user id, member
 * code, chosen country and referral. Each test starts with the server's master data stored. Most
 * tests call chooseMalaysia, so the welcome screen opens without the forced country choice. The
 * static helpers type into views found by id, read field errors, and read the next started
 * activity, which consumes it.
 */
package com.evneren.hfiveasia.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.ServerTestSupport;
import com.evneren.hfiveasia.module.about.ui.ActivityTermsAndConditionBeforeLogin;
import com.evneren.hfiveasia.module.account.ui.ActivityReferral;
import com.evneren.hfiveasia.module.account.ui.ActivitySettings;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import mainui.AuthDialogFragment;
import prefs.UserPreferences;
import stub.server.Store;

/** The welcome screen, the sign-in dialog and the registration form against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AuthFlowTest extends ServerTestSupport {

    static final String MAIN = "com.evneren.hfiveasia.module.main.ui.ActivityMain";

    UserPreferences preferences;

    @Before
    public void storeStartupData() throws Exception {
        preferences = UserPreferences.getInstance(context);
        preferences.setServer(server.baseUrl(), "v1");
        // The master data is fetched over HTTP from the test server and stored as UTF-8 text.
        // try-with-resources closes the stream even when reading throws.
        try (InputStream in = new URL(server.baseUrl() + "api/v1/master-data").openStream()) {
            preferences.setMasterData(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    void chooseMalaysia() {
        // Country id "1" with dialling code "+60" is what the registration form later shows
        // prefilled as "+60 ".
        preferences.setCountry("1", "my", "+60", "");
        preferences.setCurrency("MYR");
        preferences.setLanguage("en");
    }

    /**
     * Casting to TextView lets this fill any EditText input.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static CharSequence error(View root, int id) {
        // Reads the TextInputLayout's error, which is null while the field has none.
        return ((TextInputLayout) root.findViewById(id)).getError();
    }

    static String started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one. It
        // throws NullPointerException when nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static AuthDialogFragment dialog(FragmentActivity activity) {
        // Idling first lets a pending fragment transaction commit, so a shown dialog is found and
        // an absent one yields null.
        shadowOf(Looper.getMainLooper()).idle();
        return (AuthDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AuthDialogFragment");
    }

    @Test
    public void welcomeScreenShowsVersionAndOpensRegistration() {
        chooseMalaysia();
        ActivityRegisterLogin activity = Robolectric.buildActivity(ActivityRegisterLogin.class).setup().get();
        assertEquals("Version 1.0.0", ((TextView) activity.findViewById(R.id.versionLabel)).getText().toString());
        // With a country stored, the welcome screen opens no sign-in dialog, and the logo frame
        // has no background drawable.
        assertNull(activity.findViewById(R.id.logoFrame).getBackground());
        assertNull(dialog(activity));
        activity.findViewById(R.id.containerLayout).performClick();

        activity.findViewById(R.id.registerButton).performClick();
        assertEquals(ActivityRegister.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutCountryTheSignInDialogCannotBeClosedAndStoresTheChoice() throws Exception {
        ActivityRegisterLogin activity = Robolectric.buildActivity(ActivityRegisterLogin.class).setup().get();
        // Without a stored country, the dialog is already present before the looper is idled. It
        // sits under the tag given by the loading string, not the tag that dialog() looks up.
        AuthDialogFragment dialog = (AuthDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.loading));
        shadowOf(Looper.getMainLooper()).idle();
        // Because it is not cancelable and its close button is gone, the dialog cannot be left
        // until a country is chosen.
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.closeButton).getVisibility());

        dialog.countrySpinner.setSelection(1);
        // Selecting the second country writes its id, currency, dialling code and country code,
        // with language "en", once the selection is processed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", preferences.countryId);
        assertEquals("SGD", preferences.currency);
        assertEquals("+65", preferences.countryCode);
        assertEquals("en", preferences.language);
        assertEquals("sg", preferences.country);

        // Singapore in Chinese: the main screen shows the Chinese flag
        dialog.languageSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentHome home = ActivityMainTest.bound(Robolectric.setupActivity(ActivityMain.class));
        assertEquals(R.drawable.ic_zh, shadowOf(home.flagImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signInStoresTheSessionAndOpensTheMainScreen() throws Exception {
        chooseMalaysia();
        ActivityRegisterLogin activity = Robolectric.buildActivity(ActivityRegisterLogin.class).setup().get();
        // submitButton opens the sign-in dialog. A login with both fields empty is refused at once
        // with field_required on each field, with no wait for a reply.
        activity.findViewById(R.id.submitButton).performClick();
        View view = dialog(activity).requireView();
        view.findViewById(R.id.loginButton).performClick();
        assertEquals(activity.getString(R.string.field_required), error(view, R.id.usernameLayout));
        assertEquals(activity.getString(R.string.field_required), error(view, R.id.passwordLayout));

        type(view, R.id.usernameInput, "demo");
        type(view, R.id.passwordInput, "wrong-one");
        view.findViewById(R.id.loginButton).performClick();
        TextView message = view.findViewById(R.id.authMessage);
        // A wrong password shows the server's message in authMessage and creates no session.
        waitFor(() -> message.getText().length() > 0);
        assertEquals("These credentials do not match our records.", message.getText().toString());
        assertTrue(server.store.sessions.isEmpty());

        type(view, R.id.passwordInput, "secret123");
        view.findViewById(R.id.loginButton).performClick();
        // The correct password stores the token under which the server keeps the demo session,
        // user id "1" and a 16-character member code. It then opens the main screen and finishes.
        waitFor(activity::isFinishing);
        assertEquals("demo", server.store.sessions.get(preferences.token).username);
        assertEquals("1", preferences.userId);
        assertEquals(16, preferences.memberCode.length());
        assertEquals(MAIN, started(activity));

        // turning fingerprint sign-in on in settings hands on this sign-in's own pair
        ActivitySettings settings = Robolectric.setupActivity(ActivitySettings.class);
        settings.findViewById(R.id.language_toggleLayout).performClick();
        Intent save = shadowOf(settings).getNextStartedActivity();
        assertEquals("demo", save.getStringExtra("USERNAME"));
        assertEquals("secret123", save.getStringExtra("PASSWORD"));
    }

    @Test
    public void registerWithVerificationCodeSignsTheNewMemberIn() throws Exception {
        chooseMalaysia();
        ActivityRegister activity = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the form shows a BonusMessage dialog whose ARG_STRING argument is the welcome
        // bonus text. For Malaysia the verification-code row is visible and the country code field
        // holds "+60 ".
        DialogFragment bonus = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BonusMessage");
        assertEquals("Sign up now and get a 100% welcome bonus!", bonus.requireArguments().getString("ARG_STRING"));
        assertEquals(View.VISIBLE, activity.otpLayout.getVisibility());
        assertEquals("+60 ", activity.countryCodeInput.getText().toString());

        View root = activity.findViewById(android.R.id.content);
        type(root, R.id.fullNameInput, "demo");
        type(root, R.id.emailInput, "not-an-email");
        type(root, R.id.passwordInput, "abc");
        type(root, R.id.confirmPasswordInput, "abd");
        activity.findViewById(R.id.submitButton).performClick();
        // The password error is awaited as the sign that the server's validation reply has been
        // applied. The phone is left empty, and each field gets its own server message; the code's
        // message goes on otpInput rather than on a layout.
        waitFor(() -> activity.passwordLayout.getError() != null);
        assertEquals("The username has already been taken.", activity.fullNameLayout.getError());
        assertEquals("The email must be a valid email address.", activity.emailLayout.getError());
        assertEquals("The mobile must be at least 9 digits.", activity.phoneLayout.getError());
        assertEquals("The password must be at least 6 characters.", activity.passwordLayout.getError());
        assertEquals("The password confirmation does not match.", activity.confirmPasswordLayout.getError());
        assertEquals("The verification code field is required.", activity.otpInput.getError());

        type(root, R.id.fullNameInput, "newbie_01");
        type(root, R.id.emailInput, "newbie@example.com");
        type(root, R.id.phoneInput, "187654321");
        type(root, R.id.promoCodeInput, "DEMO01");
        activity.findViewById(R.id.sendOtpButton).performClick();
        waitFor(() -> activity.messageText.getText().length() > 0);
        // The server keys the code by the dialling code's digits followed by the number: "60" +
        // "187654321" = "60187654321". The test reads it back from the store under that key.
        String code = server.store.otps.get("60187654321");
        type(root, R.id.otpInput, code);
        type(root, R.id.passwordInput, "abc123");
        type(root, R.id.confirmPasswordInput, "abc123");
        activity.findViewById(R.id.submitButton).performClick();
        waitFor(activity::isFinishing);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MAIN, main.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TASK checks that bit alone, whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("newbie_01", server.store.sessions.get(preferences.token).username);

        // the code typed is who referred the member; the referral screen shows the member's own
        Store.Member member = server.store.member("newbie_01");
        assertEquals("DEMO01", member.referrer);
        ActivityReferral referral = Robolectric.setupActivity(ActivityReferral.class);
        waitFor(() -> ((TextView) referral.findViewById(R.id.referralCodeTextView)).getText().toString().equals(member.ref_code));
        assertNotEquals("DEMO01", member.ref_code);
    }

    @Test
    public void registerLinksAndBack() {
        chooseMalaysia();
        ActivityRegister activity = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        TextView agree = activity.findViewById(R.id.agreeText);
        Spanned text = (Spanned) agree.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The agreement text carries exactly two clickable spans, and the first one opens the
        // terms screen.
        assertEquals(2, links.length);
        links[0].onClick(agree);
        assertEquals(ActivityTermsAndConditionBeforeLogin.class.getName(), started(activity));

        activity.findViewById(R.id.loginLinkText).performClick();
        // The login link shows the sign-in dialog on the registration screen itself.
        assertNotNull(dialog(activity));

        activity.onBackPressed();
        // Back does more than close the form: it starts the welcome screen and then finishes.
        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityRegisterLogin.class.getName(), welcome.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
