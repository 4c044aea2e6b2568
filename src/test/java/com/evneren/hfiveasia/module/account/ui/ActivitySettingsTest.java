package com.evneren.hfiveasia.module.account.ui;

import static com.evneren.hfiveasia.module.account.ui.AccountScreensTest.click;
import static com.evneren.hfiveasia.module.account.ui.AccountScreensTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.ServerTestSupport;
import com.evneren.hfiveasia.module.about.ui.ActivityAboutUs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prefs.UserPreferences;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest extends ServerTestSupport {

    @Test
    public void showsTheVersionAndOpensItsRows() throws Exception {
        UserPreferences preferences = UserPreferences.getInstance(context);
        preferences.putString("savedFingerprintUsername", "demo");
        preferences.putString("savedFingerprintPassword", "secret123");
        preferences.currency = "MYR";
        preferences.setMasterData("{\"currency_list\":[{\"currency\":\"MYR\",\"language\":[{\"id\":\"en\",\"label\":\"English\"},{\"id\":\"ms\",\"label\":\"Bahasa Melayu\"}]}]}");
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        ActivitySettings activity = controller.get();
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.versionTextView)).getText().toString());
        assertTrue(activity.fingerprintSwitch.isChecked());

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
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
        assertEquals("ms", preferences.language);
        controller.destroy();
    }

    @Test
    public void offersTheNewVersionDownloadsItAndClosesOnBackWhenForced() throws Exception {
        UserPreferences.getInstance(context).setServer(server.baseUrl(), server.store.apiVersion);
        server.store.appVersion.latest_ver = "2.0";
        server.store.appVersion.force_update_ver = "1.5";
        WorkManagerTestInitHelper.initializeTestWorkManager(context, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        ActivitySettings activity = controller.get();
        waitFor(() -> activity.fragment != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.shouldFinish);
        AlertDialog offer = (AlertDialog) activity.fragment.getDialog();
        assertNotNull(offer);

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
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
