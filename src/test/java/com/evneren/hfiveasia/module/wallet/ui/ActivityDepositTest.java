/*
 * Drives the deposit screen against the in-process server signed in by WalletTestSupport. It waits
 * for the two method tabs and the first page, and checks that the account field is prefilled. It
 * then submits an amount under the minimum and then a valid one, and finally opens the notice from
 * the options menu.
 */
package com.evneren.hfiveasia.module.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import walletview.DepositPageFragment;

@RunWith(RobolectricTestRunner.class)
public class ActivityDepositTest extends WalletTestSupport {

    @Test
    public void depositsThroughAMethodsPageAndShowsTheNotice() throws Exception {
        ActivityDeposit activity = Robolectric.buildActivity(ActivityDeposit.class).setup().get();
        waitFor(() -> activity.tab.getTabCount() == 2 && activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        assertEquals("Bank Transfer", activity.tab.getTabAt(0).getText().toString());
        assertEquals("E-Wallet", activity.tab.getTabAt(1).getText().toString());
        DepositPageFragment page = (DepositPageFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        assertEquals("8001234567", text(page.accountInput));

        page.amountInput.setText("20");
        page.requireView().findViewById(R.id.depositSubmitButton).performClick();
        // 20 is below the 30.00 minimum, so the check sets an error on the amount layout; the test
        // waits for that message text.
        waitFor(() -> "The amount must be at least 30.00.".equals(error(page.amountLayout)));

        page.amountInput.setText("100");
        page.requireView().findViewById(R.id.depositSubmitButton).performClick();
        waitFor(() -> page.messageText.length() > 0);
        assertTrue(text(page.messageText).endsWith("of MYR 100.00 received; it is pending approval."));
        assertEquals("pending", wallet().ledger.get(wallet().ledger.size() - 1).status);
        // The deposit is stored as pending and main stays at the seeded 500, so a deposit credits
        // nothing before approval.
        assertEquals(500, wallet().balances.get("main"), 0.001);

        shadowOf(activity).clickMenuItem(R.id.menu_notice);
        // Idling the main looper runs the queued dialog transaction, so the fragment can then be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment notice = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Important Notice");
        assertTrue(notice.getDialog().isShowing());
    }
}
