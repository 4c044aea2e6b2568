/*
 * Checks the about screens. Each About Us button must open a dialog with its matching string
 * resource, and Contact Us must show rows from the cached home data or an empty page state when
 * none is cached. The terms list must show its sections with a back arrow that finishes the
 * screen. The live chat fragment must load, show the retry state when setup fails, and return home
 * when hidden. Cases that need home data first start ActivityMain and wait until it is loaded.
 */
package com.evneren.hfiveasia.module.about.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.ServerTestSupport;
import com.evneren.hfiveasia.module.main.ui.ActivityMain;
import com.livechatinc.inappchat.ChatWindowConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prefs.UserPreferences;
import session.SessionData;

@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest extends ServerTestSupport {

    /**
     * Runs pending main-looper tasks, so clicks and posted UI work take effect before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutUsButtonsShowTheirDescriptions() {
        ActivityAboutUs activity = Robolectric.setupActivity(ActivityAboutUs.class);
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Button i+1 maps to the string named about_description_ plus i+1, looked up by name,
            // so the third button must show about_description_3.
            String name = "about_description_" + (i + 1);
            assertEquals(activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName())),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.dismiss();
        }
    }

    @Test
    public void contactUsListsTheServersContactsAndOpensThem() throws Exception {
        UserPreferences.getInstance(context).setServer(server.baseUrl(), server.store.apiVersion);
        // Starting the main screen fetches the home data into SessionData, which Contact Us reads;
        // the test waits until it arrives.
        Robolectric.setupActivity(ActivityMain.class);
        waitFor(() -> SessionData.getInstance(context).homeData != null);
        ActivityContactUs activity = Robolectric.setupActivity(ActivityContactUs.class);
        assertEquals(View.VISIBLE, activity.scrollView.getVisibility());
        assertEquals("support@example.com", ((TextView) activity.findViewById(R.id.textViewEmail)).getText().toString());
        int[] rows = {R.id.layoutEmail, R.id.layoutSkype, R.id.layoutTelegram};
        // Each row must start an activity whose data is the matching URI, in row order: mail,
        // Skype and Telegram.
        String[] opened = {"mailto:support@example.com", "skype:portal.support?chat", "https://t.me/portal_support"};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(opened[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }

        // With no cached home data Contact Us hides its content and shows the page-state view
        // instead.
        SessionData.getInstance(context).homeData = null;
        ActivityContactUs empty = Robolectric.setupActivity(ActivityContactUs.class);
        assertEquals(View.GONE, empty.scrollView.getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.pageState).getVisibility());
    }

    @Test
    public void termsListTheirSectionsWithABackArrow() {
        ActivityTermsAndCondition activity = Robolectric.setupActivity(ActivityTermsAndCondition.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter must hold 19 sections.
        assertEquals(19, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.terms_and_condition), activity.getSupportActionBar().getTitle());
        // The home menu item is the action bar's back arrow and must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveChatOpensGoesHomeWhenClosedAndShowsAFailure() throws Exception {
        UserPreferences.getInstance(context).setServer(server.baseUrl(), server.store.apiVersion);
        ActivityMain host = Robolectric.setupActivity(ActivityMain.class);
        // The page state turning GONE marks the main screen as loaded, so navigation starts on a
        // ready host.
        waitFor(() -> host.findViewById(R.id.pageState).getVisibility() == View.GONE);
        host.navController.navigate(R.id.navLiveChat);
        idle();
        NavHostFragment navHost = (NavHostFragment) host.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The shown destination is the nav host's primary navigation fragment.
        FragmentLiveChat fragment = (FragmentLiveChat) navHost.getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(View.VISIBLE, fragment.chatWindow.getVisibility());
        assertTrue(fragment.chatWindow.isChatLoaded());
        assertEquals(View.GONE, host.findViewById(R.id.pageState).getVisibility());

        // Sets the window up again with a configuration that fails to load, and the host must then
        // show its retry view.
        fragment.chatWindow.setUpWindow(new ChatWindowConfiguration("", "0", null, null, null));
        fragment.chatWindow.initialize();
        idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.pageStateRetry).getVisibility());

        // Hiding the chat window must navigate back to home and remove the fragment.
        fragment.chatWindow.hideChatWindow();
        idle();
        assertEquals(R.id.navHome, host.navController.getCurrentDestination().getId());
        assertFalse(fragment.isAdded());
    }
}
