/*
 * Exercises the account screens against the replacement server, with the first seeded member
 * signed in. Helpers read text views, click a view and then run the main looper, and report the
 * class of the next started activity. Cases cover the My Account fragment and logout, profile and
 * referral data, the checks when changing the password, mobile verification codes, and the
 * settings screen with its fingerprint toggle, language choice and update offer. Effects on the
 * server side are checked on the member record and the session map in the store.
 */
package com.evneren.hfiveasia.module.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.ServerTestSupport;
import com.evneren.hfiveasia.module.about.ui.ActivityAboutUs;
import com.evneren.hfiveasia.module.main.ui.ActivityMain;
import com.evneren.hfiveasia.server.data.JsonHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prefs.UserPreferences;
import session.SessionData;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ServerTestSupport {

    private Store.Member member;

    /**
     * Each test starts signed in as the first member under token-7, with cached home data cleared
     * so that screens fetch it again.
     */
    @Before
    public void signIn() {
        member = server.store.members.get(0);
        server.store.sessions.put("token-7", member);
        UserPreferences.getInstance(context).setToken("token-7");
        UserPreferences.getInstance(context).setServer(server.baseUrl(), server.store.apiVersion);
        SessionData.getInstance(context).homeData = null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Runs the main looper after the click, so posted work and dialogs appear before the caller
     * asserts.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started activity off the shadow's queue, so successive calls check successive
     * starts.
     */
    static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myAccountShowsTheMemberOpensItsRowsAndLogsOut() throws Exception {
        // A bare AppCompatActivity hosts the fragment; the AppCompat theme is set before setup,
        // because AppCompat views need it when they are inflated.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        FragmentMyAccount fragment = new FragmentMyAccount();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A second session of the same member lets the test check that logout ends only the
        // current token.
        server.store.sessions.put("token-6", member);
        UserPreferences.getInstance(context).setUsername("demo");
        UserPreferences.getInstance(context).setBalance("520.00");
        // With no home data cached the fragment shows dashes, even though the username preference
        // is set.
        assertEquals("-", text(host, R.id.usernameTextView));
        assertEquals("-", text(host, R.id.rankTextView));

        JsonHome home = new JsonHome();
        home.user = new JsonHome.User();
        home.user.username = "demo";
        home.user.user_rank = "Gold";
        SessionData.getInstance(context).homeData = home;
        // Pausing and resuming makes the fragment read the new home data.
        controller.pause().resume();
        assertEquals("demo", text(host, R.id.usernameTextView));
        assertEquals("Gold", text(host, R.id.rankTextView));

        click(host, R.id.myProfileView);
        assertEquals(ActivityMyProfile.class.getName(), nextStarted(host));
        click(host, R.id.bankView);
        assertEquals(ActivityBank.class.getName(), nextStarted(host));
        click(host, R.id.changePasswordView);
        assertEquals(ActivityChangePassword.class.getName(), nextStarted(host));
        click(host, R.id.referralView);
        assertEquals(ActivityReferral.class.getName(), nextStarted(host));
        click(host, R.id.logoutView);
        // Confirms logout with the dialog's positive button; the stored token becomes empty once
        // the server has answered.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> UserPreferences.getInstance(context).token.isEmpty());
        assertFalse(server.store.sessions.containsKey("token-7"));
        assertTrue(server.store.sessions.containsKey("token-6"));
        // Logout also clears the cached home data and starts the main screen through the
        // application context.
        assertNull(SessionData.getInstance(context).homeData);
        assertEquals(ActivityMain.class.getName(), shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
        // the main screen starts over for a guest, with no balance of the old member
        ActivityMain guest = Robolectric.setupActivity(ActivityMain.class);
        assertEquals("Guest", ((TextView) guest.headerView.findViewById(R.id.user_name_text)).getText().toString());
        // trim allows for spacing around the amount text.
        assertEquals("0.00", ((TextView) guest.headerView.findViewById(R.id.amount_text)).getText().toString().trim());
    }

    @Test
    public void profileAndReferralShowTheMembersData() throws Exception {
        // The profile arrives from the server, so the test waits for the username before checking
        // the mobile number.
        ActivityMyProfile profile = Robolectric.setupActivity(ActivityMyProfile.class);
        waitFor(() -> text(profile, R.id.usernameTextView).equals("demo"));
        assertEquals("60123456789", text(profile, R.id.mobileTextView));
        click(profile, R.id.verifyMobileButton);
        assertEquals(ActivityVerifyMobilePhone.class.getName(), nextStarted(profile));

        ActivityReferral referral = Robolectric.setupActivity(ActivityReferral.class);
        waitFor(() -> text(referral, R.id.referralCodeTextView).equals("DEMO01"));
        // The referral link joins the server's base URL, the register path and the referral code.
        assertEquals(server.baseUrl() + "register?ref=DEMO01", text(referral, R.id.referralLinkTextView));
    }

    @Test
    public void changePasswordChecksTheCurrentOneAndTheConfirmation() throws Exception {
        ActivityChangePassword activity = Robolectric.setupActivity(ActivityChangePassword.class);
        // First attempt with a wrong current password: the server's message lands on the
        // current-password field.
        activity.currentPassword.setText("wrong");
        activity.newPassword.setText("newpass1");
        activity.confirmPassword.setText("newpass1");
        click(activity, R.id.submitButton);
        waitFor(() -> activity.currentPassword.getError() != null);
        assertEquals("The current password is incorrect.", activity.currentPassword.getError().toString());

        // Second attempt with the right current password but a different confirmation: the
        // confirmation field gets an error, the current-password error is cleared, and the
        // member's password stays unchanged.
        activity.currentPassword.setText("secret123");
        activity.confirmPassword.setText("newpass2");
        click(activity, R.id.submitButton);
        waitFor(() -> activity.confirmPassword.getError() != null);
        assertNull(activity.currentPassword.getError());
        assertEquals("secret123", member.password);

        // Matching fields change the member's password and finish the activity.
        activity.confirmPassword.setText("newpass1");
        click(activity, R.id.submitButton);
        waitFor(activity::isFinishing);
        assertEquals("newpass1", member.password);
    }

    @Test
    public void verifyMobileSendsTheCodeWithItsPrefix() throws Exception {
        ActivityVerifyMobilePhone activity = Robolectric.setupActivity(ActivityVerifyMobilePhone.class);
        // Waits for the hint, then reads the member's current code from the store.
        waitFor(() -> !text(activity, R.id.hintTextView).isEmpty());
        String code = member.verifyCode;

        // A five-digit entry is refused on the device with the invalid-code string, and the
        // member's code stays the same.
        activity.pinView.setText("12345");
        click(activity, R.id.verifyButton);
        assertEquals(context.getString(R.string.invalid_verification_code), text(activity, R.id.errorTextView));
        assertEquals(code, member.verifyCode);

        // A six-digit entry that never equals the member's code, because 111111 is used when the
        // code is 000000 and 000000 otherwise, so the server refuses it.
        activity.pinView.setText(code.equals("000000") ? "111111" : "000000");
        click(activity, R.id.verifyButton);
        waitFor(() -> text(activity, R.id.errorTextView).equals("The verification code is incorrect."));
        assertFalse(member.mobileVerified);

        // The right code marks the mobile as verified on the server, after which the screen shows
        // its success text.
        activity.pinView.setText(code);
        click(activity, R.id.verifyButton);
        waitFor(() -> member.mobileVerified);
        waitFor(() -> text(activity, R.id.messageTextView).equals(context.getString(R.string.mobile_verified)));
    }

    @Test
    public void showsTheVersionAndOpensItsRows() throws Exception {
        UserPreferences preferences = UserPreferences.getInstance(context);
        // Saved fingerprint credentials make the switch start checked.
        preferences.putString("savedFingerprintUsername", "demo");
        preferences.putString("savedFingerprintPassword", "secret123");
        preferences.currency = "MYR";
        // The master data gives MYR two languages, so the language dialog has an item at position
        // 1.
        preferences.setMasterData("{\"currency_list\":[{\"currency\":\"MYR\",\"language\":[{\"id\":\"en\",\"label\":\"English\"},{\"id\":\"ms\",\"label\":\"Bahasa Melayu\"}]}]}");
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        ActivitySettings activity = controller.get();
        assertEquals("1.0.0", text(activity, R.id.versionTextView));
        assertTrue(activity.fingerprintSwitch.isChecked());

        // The first click on this row turns the fingerprint switch off and clears the saved
        // password; the second starts the fingerprint save screen.
        click(activity, R.id.language_toggleLayout);
        assertFalse(activity.fingerprintSwitch.isChecked());
        assertEquals("", preferences.getString("savedFingerprintPassword"));
        click(activity, R.id.language_toggleLayout);
        assertEquals("com.evneren.hfiveasia.module.main.ui.ActivitySaveFingerprint", nextStarted(activity));
        click(activity, R.id.changePasswordLayout);
        assertEquals(ActivityChangePassword.class.getName(), nextStarted(activity));
        click(activity, R.id.aboutUsLayout);
        assertEquals(ActivityAboutUs.class.getName(), nextStarted(activity));

        click(activity, R.id.languageLayout);
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picking the item at position 1 sets the language to ms.
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
        assertEquals("ms", preferences.language);
        // the server's push subscription follows the new language
        waitFor(() -> member.subscribed.stream().anyMatch(entry -> "ms".equals(entry.value)));
        controller.destroy();
    }

    @Test
    public void offersTheNewVersionDownloadsItAndClosesOnBackWhenForced() throws Exception {
        // A forced-update version above the running 1.0.0 makes the offer forced, which sets
        // shouldFinish.
        server.store.appVersion.latest_ver = "2.0";
        server.store.appVersion.force_update_ver = "1.5";
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        ActivitySettings activity = controller.get();
        // The dialog fragment appears only once the version check has come back, so the test waits
        // for it before running the looper.
        waitFor(() -> activity.fragment != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.shouldFinish);
        // Accepting starts the download, shown in a progress dialog, and ends by starting an
        // installer intent for an Android package.
        click(((AlertDialog) activity.fragment.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The download does not finish within the click, so the test waits for the install intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file's path must end with the store's filename, and the progress dialog must be
        // closed by then.
        assertTrue(install.getData().getPath().endsWith("/" + server.store.appVersion.filename));
        assertFalse(progress.isShowing());

        // backing out of the forced offer closes the screen
        activity.fragment.show(activity.getSupportFragmentManager(), "update");
        shadowOf(Looper.getMainLooper()).idle();
        activity.fragment.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.destroy();
    }
}
