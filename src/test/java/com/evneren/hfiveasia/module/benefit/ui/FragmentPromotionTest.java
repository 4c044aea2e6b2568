/*
 * Hosts the promotion fragment in a bare AppCompatActivity backed by the stub server. It checks
 * the tab titles and which promotions each tab lists. It then checks that a stop/start cycle
 * rebuilds the tabs from the session cache even after the server's promotions are cleared. Finally
 * it checks that tapping a row opens a details dialog.
 */
package com.evneren.hfiveasia.module.benefit.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import adapter.PromotionPagerAdapter;

import android.os.Looper;

import base.LoadingState;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.ServerTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import prefs.UserPreferences;
import session.SessionData;

@RunWith(RobolectricTestRunner.class)
public class FragmentPromotionTest extends ServerTestSupport {

    /**
     * Selects the tab without animation and takes that page's fragment from the pager adapter. It
     * waits until the page's list has rows, then joins every row's text with a trailing semicolon;
     * for example, two rows give "A;B;".
     */
    private String names(FragmentPromotion fragment, int tab) throws Exception {
        fragment.viewPager.setCurrentItem(tab, false);
        Fragment page = ((PromotionPagerAdapter) fragment.viewPager.getAdapter()).fragments.get(tab);
        waitFor(() -> page.getView() != null && ((ViewGroup) page.getView().findViewById(R.id.promotionList)).getChildCount() > 0);
        ViewGroup list = page.requireView().findViewById(R.id.promotionList);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i)).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void listsThePromotionsOfEachTypeOnceAndOpensTheirDetails() throws Exception {
        // Points the app at the stub server and clears the cached promotion result, so the first
        // load must come from the server.
        UserPreferences.getInstance(context).setServer(server.baseUrl(), server.store.apiVersion);
        SessionData.getInstance(context).promotionResult = null;
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is applied before setup because the bare host activity has no theme of its own
        // for the fragment's views.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        FragmentPromotion fragment = new FragmentPromotion();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Tabs are built after the asynchronous load, so the test polls until three exist: All, a
        // second type, and Sports at index 2.
        waitFor(() -> fragment.tabLayout.getTabCount() == 3);
        assertEquals("All", fragment.tabLayout.getTabAt(0).getText());
        assertEquals("Sports", fragment.tabLayout.getTabAt(2).getText());

        String all = "Slots weekly rebate;Sports first bet;Welcome bonus;";
        String sports = "Sports first bet;Welcome bonus;";
        assertEquals(all, names(fragment, 0));
        assertEquals("Slots weekly rebate;Welcome bonus;", names(fragment, 1));
        assertEquals(sports, names(fragment, 2));

        // revisiting: the rebuilt tabs come from the cache, though the server has changed
        server.store.promotions.clear();
        // The full lifecycle cycle makes the fragment rebuild its tabs. They must keep the
        // selected tab (2) and report SUCCESS_API with the old lists, even though the server now
        // has none.
        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.selectedTab);
        assertEquals(LoadingState.SUCCESS_API, fragment.promotionViewModel.repository.loadingState.getValue());
        assertEquals(sports, names(fragment, 2));
        assertEquals(all, names(fragment, 0));

        // Row 2 of the All tab is "Welcome bonus", the third name in the all string; clicking it
        // shows its message in an AlertDialog.
        Fragment page = ((PromotionPagerAdapter) fragment.viewPager.getAdapter()).fragments.get(0);
        ((ViewGroup) page.requireView().findViewById(R.id.promotionList)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("100% on your first deposit.", ((TextView) details.findViewById(android.R.id.message)).getText().toString());
    }
}
