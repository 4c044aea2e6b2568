/*
 * Checks the history screen. Eleven deposit rows are added to the server ledger before launch. The
 * test then asserts the seven type tabs, paging on the All and Deposit tabs, and the empty state
 * of the Withdraw tab.
 */
package com.evneren.hfiveasia.module.wallet.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wallet.HistoryFragment;

@RunWith(RobolectricTestRunner.class)
public class ActivityHistoryTest extends WalletTestSupport {

    private HistoryFragment page(ActivityHistory activity, int position) throws Exception {
        activity.viewPager.setCurrentItem(position);
        // instantiateItem hands back the fragment for that position and finishUpdate commits its
        // transaction, so the fragment gets attached; the helper then waits until its page counter
        // shows a first load.
        HistoryFragment page = (HistoryFragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, position);
        activity.viewPager.getAdapter().finishUpdate(activity.viewPager);
        waitFor(() -> page.page > 0);
        return page;
    }

    @Test
    public void listsEachTypeAPageAtATimeOrTheEmptyState() throws Exception {
        for (int i = 0; i < 11; i++) {
            JsonHistory.Data row = new JsonHistory.Data();
            row.transaction_type = "deposit";
            row.amount = 30 + i;
            wallet().ledger.add(row);
        }
        ActivityHistory activity = Robolectric.buildActivity(ActivityHistory.class).setup().get();
        String[] labels = {"All", "Deposit", "Withdraw", "Transfer", "Promotion", "Bonus", "Product"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) activity.tab.getTabAt(i).getCustomView().findViewById(R.id.tab_text)).getText());
        }

        HistoryFragment all = page(activity, 0);
        assertEquals(10, all.rows.getChildCount());
        all.moreButton.performClick();
        // All lists 13 rows in total, the eleven added plus two already in the store: ten on the
        // first page, then three more after the button, which then hides.
        waitFor(() -> all.rows.getChildCount() == 13);
        assertEquals(View.GONE, all.moreButton.getVisibility());

        HistoryFragment deposits = page(activity, 1);
        assertEquals(10, deposits.rows.getChildCount());
        // Eleven deposits exceed the ten-row page, so the more button stays shown.
        assertEquals(View.VISIBLE, deposits.moreButton.getVisibility());

        HistoryFragment withdrawals = page(activity, 2);
        assertEquals(View.VISIBLE, withdrawals.emptyText.getVisibility());
    }
}
