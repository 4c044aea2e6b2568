/*
 * Exercises the launcher activity end to end against a stub server: screen measurement, the
 * startup data request and where startup navigates next. It also covers the
 * notification-permission prompt and its denial dialog, and the failure page with retry. Most
 * tests grant the notification permission first so that startup proceeds without prompting.
 * Because loading is asynchronous, they wait for the activity to finish or for the failure view to
 * appear. Results are read back from UserPreferences, which keeps both stored keys and in-memory
 * fields, and from the stub server's store.
 */
package com.evneren.hfiveasia.module.authenticate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.ServerTestSupport;
import com.evneren.hfiveasia.module.main.ui.ActivityMain;
import com.evneren.hfiveasia.module.main.ui.ActivityRegisterLogin;
import com.evneren.hfiveasia.server.data.JsonMasterData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prefs.UserPreferences;

@RunWith(RobolectricTestRunner.class)
public class ActivityStartupTest extends ServerTestSupport {

    /**
     * Launches through the package's launch intent rather than an explicit one, so the test also
     * checks that the manifest makes ActivityStartup the entry point. The returned controller has
     * already run setup.
     */
    private ActivityController<ActivityStartup> launch() throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ActivityStartup.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityStartup.class, launcher).setup();
    }

    /**
     * Granting POST_NOTIFICATIONS up front means the launch skips the permission request and goes
     * straight to loading.
     */
    private void grantNotifications() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void measuresTheScreenOnceAndKeepsIt() throws Exception {
        grantNotifications();
        ActivityStartup activity = launch().get();
        UserPreferences preferences = UserPreferences.getInstance(activity);
        assertTrue(preferences.screenWidth > 0);
        assertEquals(preferences.screenWidth, preferences.preferences.getInt("screenWidth", -1));
        assertEquals(preferences.screenHeight, preferences.preferences.getInt("screenHeight", -1));

        // Both the stored key and the cached field are overwritten with 123, so the relaunch sees
        // 123 whichever one it reads. The assertion then shows that a kept width is not measured
        // again.
        preferences.preferences.edit().putInt("screenWidth", 123).commit();
        preferences.screenWidth = 123;
        launch();
        assertEquals(123, UserPreferences.getInstance(activity).screenWidth);
    }

    @Test
    public void loadsStartupDataWithTheSavedLanguageAndCurrency() throws Exception {
        grantNotifications();
        UserPreferences preferences = UserPreferences.getInstance(context);
        // Language is set both in storage and in the field, while currency is set only in the
        // field. The request that follows is expected to come back with Chinese bonus text and two
        // currencies.
        preferences.putString("language", "cn");
        preferences.language = "cn";
        preferences.currency = "SGD";
        ActivityStartup activity = launch().get();
        // Startup finishes itself once the data has loaded and it has moved on; with no token set,
        // the next screen is the register/login one.
        waitFor(activity::isFinishing);
        assertEquals(ActivityRegisterLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Master data is kept in preferences as a JSON string, so it is parsed back here to
        // inspect its lists.
        JsonMasterData masterData = new Gson().fromJson(preferences.masterData, JsonMasterData.class);
        assertEquals(2, masterData.currency_list.length);
        assertEquals("新会员可获得10新元免费积分。", masterData.bonus_msg.get(1).message);
        // The key saved under Key1 must be the first key the stub server issued, which ties the
        // stored value to this launch's request.
        assertEquals(server.store.issuedKeys.get(0), preferences.getString("Key1"));
        assertEquals("v1", preferences.apiVersion);
        assertEquals(masterData.signature, preferences.getString("signature"));
    }

    @Test
    public void aSignedInMemberGoesOnToTheMainScreen() throws Exception {
        grantNotifications();
        // With a token present, the same startup flow ends on the main screen instead of the login
        // screen.
        UserPreferences.getInstance(context).setToken("t1");
        ActivityStartup activity = launch().get();
        waitFor(activity::isFinishing);
        assertEquals(ActivityMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksForNotificationsOnceAndExplainsADenial() throws Exception {
        // No permission is granted here, so the launch records a request for POST_NOTIFICATIONS
        // and starts the system request-permissions intent.
        ActivityStartup activity = launch().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // With no rationale to show, a denial leads to an explanatory dialog whose positive button
        // sends the user to the app's settings.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Allow Member Portal needs this permission: Notification. "
                + context.getString(R.string.request_permission_property_settings_text), ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button, startup still finishes and moves on to the welcome screen.
        waitFor(activity::isFinishing);
        // newest first: the welcome screen after the app's settings, and no second prompt
        assertEquals(ActivityRegisterLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void showsTheFailurePageWhenTheServerIsDown() throws Exception {
        grantNotifications();
        // Stopping the server makes the startup request fail, so the activity must stay open on
        // the failure page instead of finishing.
        server.stop();
        ActivityStartup activity = launch().get();
        waitFor(() -> activity.findViewById(R.id.pageStateRetry).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pageState).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedRequestShowsTheFailurePageAndRetryReloads() throws Exception {
        grantNotifications();
        // The unsupported language "xx" makes the stub server refuse the request, which shows the
        // failure page rather than a crash or a finish.
        UserPreferences.getInstance(context).language = "xx";
        ActivityController<ActivityStartup> controller = launch();
        waitFor(() -> controller.get().findViewById(R.id.pageStateRetry).isShown());

        // The language is corrected before retrying, so the reload can succeed. Idling the main
        // looper runs the work the click posted.
        UserPreferences.getInstance(context).language = "en";
        controller.get().findViewById(R.id.pageStateRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> controller.get().isFinishing());
        // Non-empty master data proves that the retry ran a new, successful request.
        assertFalse(UserPreferences.getInstance(context).masterData.isEmpty());
    }
}
