/*
 * Launches the main activity against a stub server, as a guest or as a signed-in member, and
 * checks its navigation, drawer, home data binding and home pop-out queue. It also covers the
 * draggable floating button, the dialog for a sign-in from elsewhere, and the app-update download.
 * Before each test, setUp clears the session cache and points preferences at the server in
 * English. signIn then registers a server-side session and stores the matching token and locale.
 * Static helpers find the home fragment through the nav host and wait for its data. They also idle
 * the main looper so that posted work, dialogs and fragment transactions settle before assertions.
 */
package com.evneren.hfiveasia.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.evneren.hfiveasia.R;
import com.onesignal.OneSignal;
import com.evneren.hfiveasia.ServerTestSupport;
import com.evneren.hfiveasia.module.product.ui.ActivityBrowserWithToolbar;
import com.evneren.hfiveasia.module.product.ui.ActivityProductCategoryAndTypeList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import adapter.ProductPagerAdapter;

import prefs.UserPreferences;
import product.ProductFragment;
import session.SessionData;
import stub.server.ReplacementServer;
import stub.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest extends ServerTestSupport {

    /**
     * Clearing SessionData makes each test load fresh home data. Language is written to both the
     * stored key and the cached field, so readers of either see "en".
     */
    @Before
    public void setUp() {
        SessionData.getInstance(context).clear();
        preferences().setServer(server.baseUrl(), server.store.apiVersion);
        preferences().putString("language", "en");
        preferences().language = "en";
    }

    static UserPreferences preferences() {
        return UserPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Registers the stub-server session under "token-<username>" for each member with that
     * username, then stores the same token. Currency is SGD only for "lim" and MYR for anyone
     * else, and country goes to both storage and field. If no member matches, the token is still
     * stored but the server has no session for it.
     */
    void signIn(String username, String country) {
        for (Store.Member member : server.store.members) {
            if (member.username.equals(username)) {
                server.store.sessions.put("token-" + username, member);
            }
        }
        preferences().setToken("token-" + username);
        preferences().setCurrency(username.equals("lim") ? "SGD" : "MYR");
        preferences().putString("country", country);
        preferences().country = country;
    }

    /**
     * setup runs create, start and resume, so the returned activity has already begun its
     * asynchronous home load.
     */
    static ActivityMain launch(Intent intent) {
        return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
    }

    ActivityMain launch() {
        return launch(new Intent(context, ActivityMain.class));
    }

    /**
     * The home screen is the nav host's primary navigation fragment; the cast fails if another
     * destination is current.
     */
    static FragmentHome home(ActivityMain activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (FragmentHome) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Waits until the home fragment holds its data, then idles the main looper so the binding work
     * posted with it has run.
     */
    static FragmentHome bound(ActivityMain activity) throws InterruptedException {
        waitFor(() -> home(activity).home != null);
        shadowOf(Looper.getMainLooper()).idle();
        return home(activity);
    }

    static String text(ActivityMain activity, int id) {
        return ((TextView) activity.headerView.findViewById(id)).getText().toString();
    }

    /**
     * Steps the drawer animation: 30 rounds of 50 ms of main-looper time (1.5 s in all), each
     * followed by computeScroll so the drawer's scroller advances to its resting state.
     */
    static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    /**
     * Idling after the click lets the dialog's handlers and dismissal, which may be posted,
     * complete before the caller asserts.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so pending child-fragment transactions commit; the lookup returns null when no
     * dialog with that tag is showing.
     */
    static DialogFragment popOut(FragmentHome home, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) home.getChildFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void guestOpensOnHomeWithToolbarDrawerHeaderAndBackClosingTheDrawer() throws Exception {
        ActivityMain activity = launch();
        assertEquals(R.id.navHome, activity.navController.getCurrentDestination().getId());
        assertNotNull(activity.getSupportActionBar().getCustomView().findViewById(R.id.logo_image));
        assertNotNull(activity.getSupportActionBar().getCustomView().findViewById(R.id.account_image));
        // A guest has no token, so the header shows "Guest" with a zero balance and the home
        // floating button stays hidden.
        assertEquals("Guest", text(activity, R.id.user_name_text));
        assertEquals("0.00", text(activity, R.id.amount_text).trim());
        assertEquals(View.GONE, bound(activity).floatingView.getVisibility());
        // the AppsFlyer first-open event is sent once: the flag is kept
        assertTrue(preferences().preferences.getBoolean("appsflyerIsFirstTimeOpen", false));

        // The home (hamburger) item opens the drawer. The first back press only closes it, and the
        // second finishes the activity.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(activity.drawerLayout);
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
        activity.onBackPressed();
        settle(activity.drawerLayout);
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedHomeCallShowsTheFailurePage() throws Exception {
        // With the server down, the home request fails and the failure page appears. A new stub
        // server is then assigned to server, so the shared field refers to a running one again.
        server.stop();
        ActivityMain activity = launch();
        waitFor(() -> activity.findViewById(R.id.pageStateRetry).isShown());
        server = ReplacementServer.start(0);
    }

    @Test
    public void tabIdChoosesTheStartTab() {
        // Each row pairs a TAB_ID extra with the destination that both the nav controller and the
        // bottom bar must select; 3 gives Slots and 7 gives Home.
        int[][] tabs = {{3, R.id.navSlots}, {7, R.id.navHome}};
        for (int[] tab : tabs) {
            ActivityMain activity = launch(new Intent(context, ActivityMain.class).putExtra("TAB_ID", tab[0]));
            assertEquals(tab[1], activity.navController.getCurrentDestination().getId());
            assertEquals(tab[1], activity.bottomNavigation.getSelectedItemId());
        }
    }

    @Test
    public void drawerMenuFollowsCountryDailyQuestAndTheHomeDrawerList() throws Exception {
        // A member in country "my" sees neither the agent item nor free spins. The daily-quest
        // item shows because a quest URL is stored in both storage and field.
        signIn("demo", "my");
        preferences().putString("dailyQuest", "http://quest.test/today");
        preferences().dailyQuest = "http://quest.test/today";
        ActivityMain activity = launch();
        bound(activity);
        Menu menu = activity.navigationView.getMenu();
        assertFalse(menu.findItem(R.id.agentFragment).isVisible());
        assertFalse(menu.findItem(R.id.navFreeSpin).isVisible());
        assertTrue(menu.findItem(R.id.navDailyQuest).isVisible());
        // Menu item 0 holds the game-provider submenu, whose entries come from the home data. The
        // entry with id 1 is "PROVIDER B", and it opens the in-app browser at base URL +
        // "game-provider?type=provider-b".
        Menu providers = menu.findItem(0).getSubMenu();
        assertEquals("Game Provider", menu.findItem(0).getTitle().toString());
        assertEquals("PROVIDER B", providers.getItem(1).getTitle().toString());

        providers.performIdentifierAction(1, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityBrowserWithToolbar.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "game-provider?type=provider-b", page.getStringExtra("WEBSITE_URL"));
        menu.performIdentifierAction(R.id.navDailyQuest, 0);
        assertEquals("http://quest.test/today", shadowOf(activity).getNextStartedActivity().getStringExtra("WEBSITE_URL"));
    }

    @Test
    public void homeDataIsRequestedOnceAndBound() throws Exception {
        signIn("demo", "my");
        // The language tag is deleted first, so the later tag check can only pass if this launch
        // wrote it again from the home data.
        OneSignal.deleteTag("language");
        ActivityMain activity = launch();
        FragmentHome home = bound(activity);
        // Exactly one home request: the slider, marquee, campaign layout, four game tabs and the
        // header balance "MYR 520.00" all come from that single response.
        assertEquals(1, server.store.homeCalls);
        assertEquals(2, home.sliderAdapter.getCount());
        assertEquals("Lunar festival: deposit and collect tickets!", home.scrollingMessage.getText().toString());
        assertEquals(View.VISIBLE, home.eventCampaignLayout.getVisibility());
        assertEquals(4, home.tabLayout.getTabCount());
        assertEquals("Live Casino", home.tabLayout.getTabAt(1).getText().toString());
        assertEquals("demo", text(activity, R.id.user_name_text));
        assertEquals("MYR 520.00", text(activity, R.id.amount_text));
        // the home data's push subscriptions became the device's tags
        OneSignal.getTags(tags -> assertEquals("en", tags.optString("language")));
        // switching tabs and back uses the kept data
        activity.bottomNavigation.setSelectedItemId(R.id.navSports);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.navSports, activity.navController.getCurrentDestination().getId());
        activity.bottomNavigation.setSelectedItemId(R.id.navHome);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still 1 after visiting Sports and returning, so Home rebinds from the kept
        // data without asking the server again.
        assertEquals(1, server.store.homeCalls);
    }

    /** The page lists the type's products; its image opens the category, whose grid fills (the spin wheel's opens its page). */
    void listsAndOpensItsCategory(ActivityMain activity, ProductFragment page) throws Exception {
        // The spin-wheel page may list no products, so for it only the resumed state is awaited.
        waitFor(() -> page.isResumed() && (page.productTypeId.equals("spin_wheel") || !page.items.isEmpty()));
        page.requireView().findViewById(R.id.productTypeImage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityProductCategoryAndTypeList category = Robolectric.buildActivity(ActivityProductCategoryAndTypeList.class, intent).setup().get();
        waitFor(() -> category.gameGrid.getChildCount() > 0);
        // On the spin-wheel category, the first grid cell opens the spin-wheel web page rather
        // than a game.
        if (page.productTypeId.equals("spin_wheel")) {
            category.gameGrid.getChildAt(0).performClick();
            assertEquals(server.baseUrl() + "spin-wheel", shadowOf(category).getNextStartedActivity().getStringExtra("WEBSITE_URL"));
        }
    }

    @Test
    public void gameTypeTabsAndBottomBarPagesListTheCatalogueAndOpenTheirCategories() throws Exception {
        ActivityMain activity = launch();
        FragmentHome home = bound(activity);
        // Every home game-type tab is visited first, then the Sports, Slots and Live Casino
        // bottom-bar pages, each of which is a ProductFragment.
        List<Fragment> tabs = ((ProductPagerAdapter) home.viewPager.getAdapter()).fragments;
        for (int i = 0; i < tabs.size(); i++) {
            home.viewPager.setCurrentItem(i, false);
            listsAndOpensItsCategory(activity, (ProductFragment) tabs.get(i));
        }
        for (int page : new int[]{R.id.navSports, R.id.navSlots, R.id.navLiveCasino}) {
            activity.bottomNavigation.setSelectedItemId(page);
            shadowOf(Looper.getMainLooper()).idle();
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            listsAndOpensItsCategory(activity, (ProductFragment) host.getChildFragmentManager().getPrimaryNavigationFragment());
        }
    }

    @Test
    public void signedInElsewhereConfirmsThenRestartsForTheNewMember() throws Exception {
        signIn("demo", "my");
        ActivityMain activity = launch();
        bound(activity);
        // A sign-in reported for a different member asks for confirmation. The negative button
        // dismisses it and keeps the current token.
        activity.onAuthSuccess(true, "token-old", "old", "3", "10", "M3", "MYR");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("If this is not you, please change your password.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals("token-demo", preferences().token);

        // The positive button stores the new member's token, finishes this activity and starts a
        // new ActivityMain for that member.
        activity.onAuthSuccess(true, "token-lim", "lim", "2", "80", "M2", "SGD");
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("token-lim", preferences().token);
        assertTrue(activity.isFinishing());
        assertEquals(ActivityMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void popOutsShowInTheServersOrderAndReadAnnouncementsStayRead() throws Exception {
        signIn("demo", "my");
        FragmentHome home = bound(launch());
        // The announcement pop-out shows first, and the bonus message is held back while it is
        // open. Dismissing it marks every announcement read in the stored list.
        DialogFragment announcements = popOut(home, "Announcement");
        assertTrue(announcements.getDialog().isShowing());
        assertNull(popOut(home, "BonusMessage"));
        announcements.dismiss();
        assertTrue(preferences().announcementList.contains("\"isRead\":true"));
        assertFalse(preferences().announcementList.contains("\"isRead\":false"));

        // After the announcement, the queue shows the bonus message and then the campaign. Once
        // the campaign is dismissed, the queue is empty.
        DialogFragment bonus = popOut(home, "BonusMessage");
        assertEquals("Your weekly rebate of MYR 25.00 has been credited.",
                ((TextView) bonus.getDialog().findViewById(android.R.id.message)).getText().toString());
        bonus.dismiss();
        DialogFragment campaign = popOut(home, "Campaign");
        campaign.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.popOutQueue.isEmpty());

        // next visit: everything is read, so the bonus message comes first
        SessionData.getInstance(context).clear();
        FragmentHome again = bound(launch());
        assertNull(popOut(again, "Announcement"));
        assertNotNull(popOut(again, "BonusMessage"));
    }

    @Test
    public void floatingButtonDragsInsideSnapsAndATapShowsTheCampaigns() throws Exception {
        signIn("demo", "my");
        ActivityMain activity = launch();
        FragmentHome home = bound(activity);
        View fab = home.floatingView;
        assertEquals(View.VISIBLE, fab.getVisibility());
        View parent = (View) fab.getParent();
        int margin = ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).leftMargin;

        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        Thread.sleep(150);
        // Dragging to (-900, -900), far outside the parent, clamps the button to its left and top
        // margins instead of moving it off screen.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, -900, -900, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(margin, fab.getX(), 0.5f);
        assertEquals(margin, fab.getY(), 0.5f);
        // Releasing 5 px from the right edge snaps the button to the right side, 8 dp from the
        // edge. With a 1080-px parent and a 150-px button, for example, x = 1080 - 150 - 8 dp. The
        // 400 ms idle lets the snap animation finish.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, parent.getWidth() - 5, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(parent.getWidth() - fab.getWidth() - util.AppUtils.dpToPx(context, 8), fab.getX(), 0.5f);

        // The current campaign dialog is kept so the wait below can detect the new one created by
        // the tap.
        Object shown = home.campaignDialog;
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // A press and release at the same point with no pause counts as a tap, so it opens the
        // campaign dialog instead of dragging.
        fab.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor(() -> home.campaignDialog != shown && home.campaignDialog.getDialog() != null);
        AlertDialog dialog = (AlertDialog) home.campaignDialog.getDialog();
        // The neutral button opens the campaign's promotion page at base URL +
        // "promotions?code=lunar-1", with a PROMOTION toolbar title.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        Intent promotion = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.baseUrl() + "promotions?code=lunar-1", promotion.getStringExtra("WEBSITE_URL"));
        assertEquals("PROMOTION", promotion.getStringExtra("TOOLBAR_TITLE"));
    }

    @Test
    public void depositImageOpensDepositAndTheFlagFollowsCountryAndLanguage() throws Exception {
        // Member "lim" in Singapore with Chinese selected: the flag is the zh drawable, the
        // campaign layout is hidden, the balance is "SGD 0.00" and the agent item is visible.
        signIn("lim", "sg");
        preferences().putString("language", "cn");
        preferences().language = "cn";
        ActivityMain activity = launch();
        FragmentHome home = bound(activity);
        // no bonus message for this member: the queue moves on past it
        popOut(home, "Announcement").dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.popOutQueue.isEmpty());
        assertEquals(R.drawable.ic_zh, shadowOf(home.flagImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, home.eventCampaignLayout.getVisibility());
        assertEquals("SGD 0.00", text(activity, R.id.amount_text));
        assertTrue(activity.navigationView.getMenu().findItem(R.id.agentFragment).isVisible());
        home.depositImage.performClick();
        assertEquals("com.evneren.hfiveasia.module.wallet.ui.ActivityDeposit",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appUpdateDownloadRunsTheWorkerWithItsProgressDialog() throws Exception {
        // The update extras make the activity offer an update in a confirm fragment. The download
        // URL points at a stub-server path.
        ActivityMain activity = launch(new Intent(context, ActivityMain.class)
                .putExtra("APP_UPDATE_URL ", server.baseUrl() + "agent").putExtra("VERSION_NUMBER", "2.0.0"));
        waitFor(() -> activity.confirmFragment != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming runs the download worker. The downloaded apk, named after the version, must
        // be non-empty, and the progress dialog has been dismissed once the worker is done.
        click((AlertDialog) activity.confirmFragment.getDialog(), AlertDialog.BUTTON_POSITIVE);

        assertTrue(new File(context.getFilesDir(), "Northwind/2.0.0.apk").length() > 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
    }
}
