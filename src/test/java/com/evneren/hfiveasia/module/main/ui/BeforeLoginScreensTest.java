/*
 * Covers the screens reached before sign-in: the forgot-password form against the server, saving a
 * username and password behind a fingerprint through Robolectric's fingerprint shadow, the terms
 * list, and the live chat page. The tap helper sends raw touch events. assertOpensLiveChat uses it
 * on a screen's floating button and checks that live chat is the next activity started.
 */
package com.evneren.hfiveasia.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.ServerTestSupport;
import com.evneren.hfiveasia.module.about.ui.ActivityLiveChatBeforeLogin;
import com.evneren.hfiveasia.module.about.ui.ActivityTermsAndConditionBeforeLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import prefs.UserPreferences;

/** Forgot password, saving the fingerprint, the terms and live chat before sign-in. */
@RunWith(RobolectricTestRunner.class)
public class BeforeLoginScreensTest extends ServerTestSupport {

    /**
     * Sends a down event and an up event at (5, 5) with equal timestamps through
     * dispatchTouchEvent, so the view's touch handling runs. performClick would skip that by
     * calling the click listener directly.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static void assertOpensLiveChat(Activity activity, View fab) {
        tap(fab);
        assertEquals(ActivityLiveChatBeforeLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSendsTheFormAndOpensTheResetLink() throws Exception {
        UserPreferences.getInstance(context).setServer(server.baseUrl(), "v1");
        ActivityForgotPassword activity = Robolectric.buildActivity(ActivityForgotPassword.class).setup().get();
        activity.findViewById(R.id.forgotPasswordButton).performClick();
        // An empty email is refused at once with field_required, with no wait for the server.
        assertEquals(activity.getString(R.string.field_required), activity.emailLayout.getError());

        activity.emailInput.setText("nobody@example.com");
        activity.findViewById(R.id.forgotPasswordButton).performClick();
        waitFor(() -> activity.emailLayout.getError() != null);
        // An unknown email comes back as a server error on the email field.
        assertEquals("We can't find a user with that email address.", activity.emailLayout.getError());

        activity.emailInput.setText("demo@example.com");
        activity.usernameInput.setText("someone");
        activity.findViewById(R.id.forgotPasswordButton).performClick();
        waitFor(() -> activity.usernameLayout.getError() != null);
        // A known email with another username puts the server's error on the username field
        // instead.
        assertEquals("The username does not match this email.", activity.usernameLayout.getError());

        activity.usernameInput.setText("demo");
        activity.findViewById(R.id.forgotPasswordButton).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent reset = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, reset.getAction());
        // The reset link is opened with ACTION_VIEW, and the email is query-encoded so that "@"
        // becomes "%40".
        assertEquals(server.baseUrl() + "reset-password?email=demo%40example.com", reset.getDataString());
        assertOpensLiveChat(activity, activity.findViewById(R.id.floatingActionButton));
    }

    @Test
    public void saveFingerprintStoresTheCredentialsOnceTheFingerIsRecognised() {
        Intent intent = new Intent(context, ActivitySaveFingerprint.class).putExtra("USERNAME", "demo").putExtra("PASSWORD", "secret123");
        ActivitySaveFingerprint activity = Robolectric.buildActivity(ActivitySaveFingerprint.class, intent).setup().get();
        assertEquals("demo", ((TextView) activity.findViewById(R.id.userNameTextView)).getText().toString());
        activity.findViewById(R.id.confirmButton).performClick();
        // With no fingerprint hardware reported, confirming only shows fingerprint_not_available.
        assertEquals(activity.getString(R.string.fingerprint_not_available), ShadowToast.getTextOfLatestToast());

        ShadowFingerprintManager reader = Shadow.extract(context.getSystemService(FingerprintManager.class));
        // The shadow is switched to detected hardware with one enrolled fingerprint before the
        // second confirm starts listening.
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        activity.findViewById(R.id.confirmButton).performClick();
        reader.authenticationFails();
        // A failed read keeps the screen open. Only a recognised finger stores the pair under
        // savedFingerprintUsername and savedFingerprintPassword and finishes the activity, once
        // the main looper runs.
        assertFalse(activity.isFinishing());
        reader.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        UserPreferences preferences = UserPreferences.getInstance(context);
        assertEquals("demo", preferences.getString("savedFingerprintUsername"));
        assertEquals("secret123", preferences.getString("savedFingerprintPassword"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveFingerprintReLoginGoesBackToSignIn() {
        ActivitySaveFingerprint activity = Robolectric.buildActivity(ActivitySaveFingerprint.class).setup().get();
        activity.findViewById(R.id.reLoginButton).performClick();
        assertEquals(ActivityRegisterLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Started without extras, re-login stores nothing, so the saved username reads back empty.
        assertEquals("", UserPreferences.getInstance(context).getString("savedFingerprintUsername"));
    }

    @Test
    public void termsListAllSectionsAndOpenLiveChat() {
        ActivityTermsAndConditionBeforeLogin activity = Robolectric.buildActivity(ActivityTermsAndConditionBeforeLogin.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // 19 is the adapter's full count, not the number of rows on screen.
        assertEquals(19, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.termsTitle);
        assertEquals(activity.getString(R.string.tnc_title1), first.getText().toString());
        assertOpensLiveChat(activity, activity.findViewById(R.id.fab));
    }

    @Test
    public void liveChatLoadsAndClosesOnBack() {
        ActivityLiveChatBeforeLogin activity = Robolectric.buildActivity(ActivityLiveChatBeforeLogin.class).setup().get();
        // Idling lets the chat window finish loading before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.chatWindow.isChatLoaded());
        assertEquals(View.VISIBLE, activity.chatWindow.getVisibility());

        // onError returns false and shows the error description as a toast.
        assertFalse(activity.onError(2, -2, "net::ERR_NAME_NOT_RESOLVED"));
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back hides the chat window before finishing the activity.
        assertEquals(View.GONE, activity.chatWindow.getVisibility());
        assertTrue(activity.isFinishing());
    }
}
