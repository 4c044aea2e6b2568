/*
 * Seeds the server store's latest and forced version fields, launches the welcome activity and
 * drives its update dialog three ways: closing it, following a sign-in to the main screen, and a
 * download that fails. The welcome screen reports version 1.0.0, so a latest value of "1.1.0" is
 * an offer and a forced value of "1.1.0" is a requirement.
 */
package com.evneren.hfiveasia.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.ServerTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import prefs.UserPreferences;

/** The welcome screen's version check and update dialog (the download's success path: ActivitySettingsTest). */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends ServerTestSupport {

    @Before
    public void chooseCountry() {
        // Before each test, preferences point at the test server's base URL with API version "v1",
        // with country id "1", "my", "+60" and English stored.
        UserPreferences preferences = UserPreferences.getInstance(context);
        preferences.setServer(server.baseUrl(), "v1");
        preferences.setCountry("1", "my", "+60", "");
        preferences.setLanguage("en");
    }

    /**
     * An empty forced value leaves the update optional. The waitFor condition needs both
     * updateDialog and its Dialog, so callers can use requireView at once.
     */
    ActivityRegisterLogin launchWithUpdate(String latest, String forced) throws Exception {
        server.store.appVersion.latest_ver = latest;
        server.store.appVersion.force_update_ver = forced;
        ActivityRegisterLogin activity = Robolectric.buildActivity(ActivityRegisterLogin.class).setup().get();
        waitFor(() -> activity.updateDialog != null && activity.updateDialog.getDialog() != null);
        return activity;
    }

    @Test
    public void closingAnOfferedUpdateKeepsTheScreenAndAForcedOneClosesIt() throws Exception {
        ActivityRegisterLogin activity = launchWithUpdate("1.1.0", "");
        assertFalse(activity.shouldFinish);
        activity.updateDialog.requireView().findViewById(R.id.closeButton).performClick();
        // Idling runs the pending dismissal so that isAdded reads false. Closing an optional offer
        // only dismisses the dialog and leaves the screen running.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertFalse(activity.updateDialog.isAdded());

        ActivityRegisterLogin forced = launchWithUpdate("1.2.0", "1.1.0");
        // With latest 1.2.0 and forced 1.1.0, shouldFinish is set, and the same close button then
        // finishes the activity.
        assertTrue(forced.shouldFinish);
        forced.updateDialog.requireView().findViewById(R.id.closeButton).performClick();
        assertTrue(forced.isFinishing());
    }

    @Test
    public void aMemberWhoSignsInIsOfferedTheUpdateOnTheMainScreen() throws Exception {
        ActivityRegisterLogin activity = launchWithUpdate("1.1.0", "");
        // token-demo is put in the server's sessions before onAuthSuccess hands it on. The main
        // activity is then built from the very intent the welcome screen started.
        server.store.sessions.put("token-demo", server.store.members.get(0));
        activity.onAuthSuccess(false, "token-demo", "demo", "1", "0", "M1", "MYR");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> main.confirmFragment != null);
        assertEquals(server.baseUrl() + "files/hfiveasia-update.apk", main.appUpdateUrl);
        // The file name is the latest version plus ".apk", which here is "1.1.0.apk".
        assertEquals("1.1.0.apk", main.updateName);
    }

    @Test
    public void aFailedDownloadIsReported() throws Exception {
        ActivityRegisterLogin activity = launchWithUpdate("1.1.0", "");
        assertEquals(server.baseUrl() + "files/hfiveasia-update.apk", activity.appUpdateUrl);
        // Pointing the URL at a file the server lacks makes the download fail. A toast reports
        // update_failed, the latest dialog is hidden and no activity is started.
        activity.appUpdateUrl = server.baseUrl() + "files/missing.apk";
        activity.updateDialog.requireView().findViewById(R.id.downloadButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
