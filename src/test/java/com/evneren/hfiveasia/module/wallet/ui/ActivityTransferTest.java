/*
 * Exercises the transfer screen. One test moves 100 from main into slot with a promotion and
 * checks the new balances. The other checks the refusals for matching wallets, an empty amount and
 * an overdraft. Both start through launch, which waits for the wallet grid's adapter, and the
 * second submits through submit, which reads the error that appears.
 */
package com.evneren.hfiveasia.module.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import walletlist.WalletAdapter;
import walletview.TransferObserver;

@RunWith(RobolectricTestRunner.class)
public class ActivityTransferTest extends WalletTestSupport {

    private ActivityTransfer launch() throws Exception {
        ActivityTransfer activity = Robolectric.buildActivity(ActivityTransfer.class).setup().get();
        waitFor(() -> activity.walletList.getAdapter() != null);
        return activity;
    }

    private void submit(ActivityTransfer activity, String amount, String field) throws Exception {
        activity.amountEditText.setText(amount);
        activity.transferButton.performClick();
        // Either layout may carry the error; the assertion reads the to-account one first, so a
        // case with both errors reports that one.
        waitFor(() -> error(activity.toAccountLayout) != null || error(activity.amountLayout) != null);
        assertEquals(field, error(activity.toAccountLayout) != null ? error(activity.toAccountLayout) : error(activity.amountLayout));
    }

    @Test
    public void movesTheAmountWithAPromotionAndShowsTheNewBalances() throws Exception {
        ActivityTransfer activity = launch();
        assertEquals(2, ((GridLayoutManager) activity.walletList.getLayoutManager()).getSpanCount());
        assertEquals(4, activity.walletList.getAdapter().getItemCount());
        assertEquals("Main Wallet", text(activity.fromAccountInput));
        assertEquals("Slot Games", text(activity.toAccountInput));
        assertEquals("500.00", text(activity.balanceText));
        assertTrue(activity.amountLayout.isEnabled());

        // Max copies the whole 500.00 main balance into the amount field, and clear empties it
        // again.
        activity.maxButton.performClick();
        assertEquals("500.00", text(activity.amountEditText));
        activity.clearButton.performClick();
        assertEquals("", text(activity.amountEditText));

        // The listener is called with a null parent and view, so it may use no more than the
        // position and id; position 1 selects a promotion and shows its info button.
        activity.promotionInput.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals(View.VISIBLE, activity.promotionButton.getVisibility());
        activity.promotionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog promotion = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("20% bonus on transfers into Slot Games, turnover 5x.",
                text(promotion.findViewById(android.R.id.message)));
        promotion.dismiss();

        activity.amountEditText.setText("100");
        activity.transferButton.performClick();
        // Slot starts at 20 in the seeded store, so 100 plus the 20% bonus of 20 gives 140, while
        // main drops from 500 to 400; the ledger's target amount of 600 is the 120 credited times
        // the 5x turnover.
        waitFor(() -> TransferObserver.wallet(activity, "slot").balance == 140);
        WalletAdapter grid = (WalletAdapter) activity.walletList.getAdapter();
        assertEquals(400, grid.wallets.get(0).balance, 0.001);
        assertEquals(600, wallet().ledger.get(wallet().ledger.size() - 1).target_amount, 0.001);
    }

    @Test
    public void refusesTheSameWalletsAnEmptyAmountAndAnOverdraft() throws Exception {
        ActivityTransfer activity = launch();
        // Position 3 of the to-wallet list is main, the same as the from wallet.
        activity.toAccountInput.getOnItemClickListener().onItemClick(null, null, 3, 3);
        assertEquals("main", activity.toAccountId);
        submit(activity, "10", "The to wallet and from wallet must be different.");

        activity.toAccountInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        submit(activity, "", "The amount field is required.");
        submit(activity, "600", "The amount is more than the balance of Main Wallet.");
        // None of the refused attempts changes the 500 main balance.
        assertEquals(500, wallet().balances.get("main"), 0.001);
    }
}
