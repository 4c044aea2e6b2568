/*
 * Exercises the product screens against the test server. It covers a home product tab hosted in a
 * bare activity, a category's provider grid and its cache, and the spin wheel page. It also covers
 * per-provider game lists with paging, search and server-kept favourites, the favourites screen,
 * and the full-screen game page with its close button and network retry. Asynchronous loads are
 * awaited with settle, which pumps the main looper until a condition holds. signIn seeds a session
 * on the server and the token in UserPreferences, while gameList and favourites build their
 * activities from seeded data.
 */
package com.evneren.hfiveasia.module.product.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.ServerTestSupport;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import model.ProductItem;
import prefs.UserPreferences;
import product.BrowserJsInterface;
import product.GameListFragment;
import product.LiveGameListFragment;
import product.ProductFragment;
import session.SessionData;

@RunWith(RobolectricTestRunner.class)
public class ProductScreensTest extends ServerTestSupport {

    @Before
    public void clearCache() {
        UserPreferences.getInstance(context).setServer(server.baseUrl(), server.store.apiVersion);
        // The product cache in SessionData is emptied before each test. The cache hit checked
        // after server.stop can then come only from that test's own first load.
        SessionData.getInstance(context).products.clear();
    }

    void signIn() {
        server.store.sessions.put("token-demo", server.store.members.get(0));
        // The token goes both into stored preferences and into the in-memory token field, so code
        // reading either one finds it.
        UserPreferences.getInstance(context).putString("token", "token-demo");
        UserPreferences.getInstance(context).token = "token-demo";
    }

    /**
     * Polls with a 10-second wall-clock limit. Each round advances the main looper's clock by 20
     * ms, running due tasks, then sleeps 10 ms of real time so background requests can finish. At
     * 10 ms or more per round, fewer than 1,000 rounds pass before "timed out" fails the test.
     */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    ProductFragment homeTab(String type) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The app theme is applied before setup creates the activity, so the fragment's views are
        // inflated under it.
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString("PRODUCT_TYPE_ID", type);
        args.putString("PRODUCT_TYPE_NAME", type);
        fragment.setArguments(args);
        // The type string serves as both id and name. commitNow attaches the fragment
        // synchronously, so requireView works on return.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void homeTabShowsTheTypesProvidersAndOpensTheirScreens() throws Exception {
        ProductFragment fragment = homeTab("slot");
        RecyclerView grid = fragment.requireView().findViewById(R.id.productGrid);
        settle(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        Intent gameList = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(ActivityGameList.class.getName(), gameList.getComponent().getClassName());
        // Clicking the second provider opens its game list at position 1. The whole provider list
        // is passed as text, which here contains "Jade Reels".
        assertEquals(1, gameList.getIntExtra("SELECTED_PRODUCT_POSITION", -1));
        assertTrue(gameList.getStringExtra("PRODUCT_TYPE_LIST").contains("Jade Reels"));

        fragment.requireView().findViewById(R.id.productTypeImage).performClick();
        Intent category = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(ActivityProductCategoryAndTypeList.class.getName(), category.getComponent().getClassName());
        // The product type image opens the category list for the same type id.
        assertEquals("slot", category.getStringExtra("PRODUCT_CATEGORY_ID"));
    }

    ActivityProductCategoryAndTypeList category(String id, String url) {
        Intent intent = new Intent(context, ActivityProductCategoryAndTypeList.class)
                .putExtra("PRODUCT_CATEGORY_ID", id).putExtra("PRODUCT_CATEGORY_NAME", "Live Casino").putExtra("PRODUCT_TYPE_URL", url);
        return Robolectric.buildActivity(ActivityProductCategoryAndTypeList.class, intent).setup().get();
    }

    @Test
    public void categoryShowsItsBannerAndProvidersOnceAndOpensTheirGameList() throws Exception {
        ActivityProductCategoryAndTypeList activity = category("live-dealer", "");
        settle(() -> activity.gameGrid.getChildCount() == 2);
        assertEquals(View.VISIBLE, activity.bannerImage.getVisibility());
        assertEquals(3, ((GridLayoutManager) activity.gameGrid.getLayoutManager()).getSpanCount());
        // The grid has three columns, and the title is the category name upper-cased: "Live
        // Casino" becomes "LIVE CASINO".
        assertEquals("LIVE CASINO", activity.getSupportActionBar().getTitle());

        activity.gameGrid.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityGameList.class.getName(), intent.getComponent().getClassName());
        assertEquals("live-dealer", intent.getStringExtra("PRODUCT_TYPE_ID"));
        assertEquals(1, intent.getIntExtra("SELECTED_PRODUCT_POSITION", -1));

        // a second visit is served from the cache: no server needed
        server.stop();
        ActivityProductCategoryAndTypeList again = category("live-dealer", "");
        // The second activity has both items right after setup, with no settle and the server
        // stopped, so they come from the cache filled by the first visit.
        assertEquals(2, again.gameItems.size());
        assertEquals("Ace Baccarat", again.gameItems.get(1).name);
    }

    @Test
    public void spinWheelIsTheCategorysOnlyItemAndOpensItsPage() throws Exception {
        ActivityProductCategoryAndTypeList activity = category("spin_wheel", "spin.example.test/wheel");
        settle(() -> activity.gameGrid.getChildCount() == 1);
        activity.gameGrid.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityBrowserWithToolbar.class.getName(), intent.getComponent().getClassName());
        // The spin wheel category holds a single item, which opens the URL extra unchanged in the
        // toolbar browser.
        assertEquals("spin.example.test/wheel", intent.getStringExtra("WEBSITE_URL"));

        ActivityBrowserWithToolbar page = Robolectric.buildActivity(ActivityBrowserWithToolbar.class, intent).setup().get();
        assertEquals("http://spin.example.test/wheel", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Spin Wheel", page.getSupportActionBar().getTitle());
        ((BrowserJsInterface) shadowOf(page.webView).getJavascriptInterface("BtnBackToApp")).backToApp();
        // The page's BtnBackToApp JavaScript interface is called directly, and the finish happens
        // only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    ActivityGameList gameList(String type, String... nameAndWallet) {
        List<ProductItem> items = new ArrayList<>();
        // Arguments alternate name and wallet, so ("Starlight Slots", "sl", "Jade Reels", "jr")
        // gives two providers. An odd count throws ArrayIndexOutOfBoundsException when reading the
        // last wallet.
        for (int i = 0; i < nameAndWallet.length; i += 2) {
            ProductItem item = new ProductItem();
            item.name = nameAndWallet[i];
            item.wallet = nameAndWallet[i + 1];
            items.add(item);
        }
        // The providers travel as Gson JSON in PRODUCT_TYPE_LIST, and type is used as both the
        // type id and the category name.
        Intent intent = new Intent(context, ActivityGameList.class).putExtra("PRODUCT_TYPE_LIST", new Gson().toJson(items))
                .putExtra("PRODUCT_TYPE_ID", type).putExtra("PRODUCT_CATEGORY_NAME", type);
        return Robolectric.buildActivity(ActivityGameList.class, intent).setup().get();
    }

    @Test
    public void gameListPagesSearchesAndKeepsFavouritesOnTheServer() throws Exception {
        signIn();
        ActivityGameList activity = gameList("slot", "Starlight Slots", "sl", "Jade Reels", "jr");
        assertEquals("Jade Reels", activity.tabLayout.getTabAt(1).getText());
        GameListFragment page = (GameListFragment) activity.pagerAdapter.fragments.get(0);
        // Five games at four per page means a full first page and a second page with one game,
        // after which lastPage is set.
        settle(() -> page.lastPage && page.games.size() == 5); // four to a page on the server
        settle(() -> activity.searchItem != null && activity.searchItem.isVisible());

        ((MenuItemImpl) activity.searchItem).invoke();
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
        // The uppercase search "GOLD" still finds "Gold Rush", the only match the server returns.
        activity.searchView.searchText.setText("GOLD");
        settle(() -> page.lastPage && page.games.size() == 1);
        assertEquals("Gold Rush", page.games.get(0).name);

        settle(() -> page.gameGrid.getChildCount() == 1);
        View heart = page.gameGrid.getChildAt(0).findViewById(R.id.gameFavourite);
        heart.performClick();
        // Each heart tap sends the change to the server. The first tap adds the game code
        // "sl-gold" to demo's list, and the second tap empties it.
        settle(() -> page.games.get(0).isFavourite);
        assertEquals(List.of("sl-gold"), server.store.favourites.get("demo"));
        heart.performClick();
        settle(() -> !page.games.get(0).isFavourite);
        assertTrue(server.store.favourites.get("demo").isEmpty());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_favorite));
        // The favourites screen is opened for a result. An OK result rebuilds the pager, checked
        // here by reference, and the new adapter still has two pages.
        Intent favourites = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ActivityFavoriteGame.class.getName(), favourites.getComponent().getClassName());
        Object before = activity.pagerAdapter;
        shadowOf(activity).receiveResult(favourites, Activity.RESULT_OK, null);
        assertTrue(before != activity.pagerAdapter);
        assertEquals(2, activity.pagerAdapter.getItemCount());
    }

    @Test
    public void liveDealerPagesShowTheHeaderIconAndNoSearch() throws Exception {
        ActivityGameList live = gameList("live-dealer", "Velvet Live", "vl", "Ace Baccarat", "abs");
        assertTrue(live.pagerAdapter.fragments.get(0) instanceof LiveGameListFragment);
        assertEquals(View.VISIBLE, live.providerIcon.getVisibility());
        settle(() -> live.searchItem != null);
        assertFalse(live.searchItem.isVisible());

        // the "abs" wallet is a live page whatever the type; the other providers keep the searchable page
        ActivityGameList slots = gameList("slot", "Starlight Slots", "sl", "Ace Baccarat", "abs");
        assertTrue(slots.pagerAdapter.fragments.get(0) instanceof GameListFragment);
        assertTrue(slots.pagerAdapter.fragments.get(1) instanceof LiveGameListFragment);
    }

    ActivityFavoriteGame favourites(String... codes) throws Exception {
        signIn();
        // Favourites are seeded as a mutable ArrayList copy, and the delete-all test later expects
        // that same list to be emptied.
        server.store.favourites.put("demo", new ArrayList<>(List.of(codes)));
        ActivityFavoriteGame activity = Robolectric.buildActivity(ActivityFavoriteGame.class).setup().get();
        // The activity is returned only once one row per seeded code is on screen.
        settle(() -> activity.gameRecyclerView.getChildCount() == codes.length);
        return activity;
    }

    @Test
    public void favouritesShowTheMembersGamesAndDeleteAllEmptiesThem() throws Exception {
        ActivityFavoriteGame activity = favourites("sl-gold", "vl-baccarat");
        assertEquals(2, ((GridLayoutManager) activity.gameRecyclerView.getLayoutManager()).getSpanCount());
        settle(() -> activity.optionsMenu != null);
        assertTrue(activity.optionsMenu.findItem(R.id.deleteAllOption).isVisible());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.deleteAllOption));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> activity.favouriteResponse.game_list.length == 0);
        assertTrue(server.store.favourites.get("demo").isEmpty());
        assertFalse(activity.optionsMenu.findItem(R.id.deleteAllOption).isVisible());
        // With nothing left, the delete option is hidden and the page state view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pageState).getVisibility());
    }

    /**
     * Sends the same raw down-up touch at (5, 5) as a real tap, so the close button's touch
     * handling runs.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void launchedGameOpensFullScreenAndClosesBackToTheApp() throws Exception {
        ActivityFavoriteGame favourites = favourites("sl-gold");
        favourites.gameRecyclerView.getChildAt(0).performClick();
        settle(() -> shadowOf(favourites).peekNextStartedActivity() != null);
        Intent game = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ActivityBrowserWithoutToolbar.class.getName(), game.getComponent().getClassName());
        String url = game.getStringExtra("GAME_URL");
        // The game URL is fetched from the server directly, and the page it returns names the
        // game.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Gold Rush"));

        ActivityBrowserWithoutToolbar page = Robolectric.buildActivity(ActivityBrowserWithoutToolbar.class, game).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.closeButton.getVisibility());
        tap(page.closeButton);
        assertTrue(page.isFinishing());
        // Closing finishes the page and destroys its WebView.
        assertTrue(shadowOf(page.webView).wasDestroyCalled());

        // portrait lock frames the game, its address kept whole
        String framed = url + "?a=%41#b";
        ActivityBrowserWithoutToolbar locked = Robolectric.buildActivity(ActivityBrowserWithoutToolbar.class,
                new Intent(game).putExtra("GAME_URL", framed).putExtra("IS_DISABLE_HORIZONTAL_MODE", true)).setup().get();
        assertTrue(shadowOf(locked.webView).getLastLoadDataWithBaseURL().data.contains("src=\"" + framed + "\""));
    }

    @Test
    public void launchIsRefusedSignedOutAndTheGamePageWaitsForANetwork() throws Exception {
        ProductFragment sports = homeTab("sports");
        settle(() -> sports.items.size() == 1);
        // While signed out, a tap on the single sports item only toasts "Please sign in." and
        // starts nothing.
        sports.onItemClick(0);
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please sign in.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sports.requireActivity()).getNextStartedActivity());

        signIn();
        sports.onItemClick(0);
        settle(() -> shadowOf(sports.requireActivity()).peekNextStartedActivity() != null);
        Intent game = shadowOf(sports.requireActivity()).getNextStartedActivity();

        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be restored after the offline check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<ActivityBrowserWithoutToolbar> controller = Robolectric.buildActivity(ActivityBrowserWithoutToolbar.class, game).setup();
        // With no active network, the page shows the retry state and never loads the URL.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.pageStateRetry).getVisibility());
        assertNull(shadowOf(controller.get().webView).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        controller.get().findViewById(R.id.pageStateRetry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retrying with the network back loads the game URL and hides the page state.
        assertEquals(game.getStringExtra("GAME_URL"), shadowOf(controller.get().webView).getLastLoadedUrl());
        assertEquals(View.GONE, controller.get().findViewById(R.id.pageState).getVisibility());
    }
}
