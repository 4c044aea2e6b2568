/*
 * Tests the withdrawal screen. It submits without a bank, then above the balance, then a valid 50
 * after choosing the first bank from a list dialog. It then follows the bank field's end icon to
 * the bank screen. A second test checks the amount filter.
 */
package com.evneren.hfiveasia.module.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.account.ui.ActivityBank;
import com.evneren.hfiveasia.module.main.ui.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityWithdrawalTest extends WalletTestSupport {

    /**
     * Fills the amount, submits, and waits until either the bank or the amount layout shows an
     * error; the caller asserts which one.
     */
    private void submit(ActivityWithdrawal activity, String amount) throws Exception {
        activity.amountInput.setText(amount);
        activity.submitButton.performClick();
        waitFor(() -> error(activity.bankLayout) != null || error(activity.amountLayout) != null);
    }

    @Test
    public void withdrawsToAChosenBankAndRefusesNoBankOrAnOverdraft() throws Exception {
        ActivityWithdrawal activity = Robolectric.buildActivity(ActivityWithdrawal.class).setup().get();
        waitFor(() -> activity.balanceText.length() > 0);
        assertEquals("MYR 500.00", text(activity.balanceText));
        assertEquals("Outstanding balance: MYR 0.00", text(activity.remarkText));

        submit(activity, "50");
        assertEquals("Please choose a bank account.", error(activity.bankLayout));

        activity.bankDropdown.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog banks = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking the first entry of the bank dialog fills the dropdown with that bank's name and
        // account number.
        shadowOf(banks.getListView()).performItemClick(0);
        assertEquals("CIMB Bank 8001234567", text(activity.bankDropdown));

        submit(activity, "600");
        assertEquals("The amount is more than your balance.", error(activity.amountLayout));

        activity.amountInput.setText("50");
        activity.submitButton.performClick();
        // Unlike a deposit, the pending withdrawal is taken off main at once: 500 less 50 shows as
        // 450.
        waitFor(() -> text(activity.balanceText).equals("MYR 450.00"));
        assertEquals("pending", wallet().ledger.get(wallet().ledger.size() - 1).status);
        // the drawer's balance is the wallets' total too
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        // The 450 left in main plus 20 in slot gives the 470 shown in the drawer header.
        waitFor(() -> ((TextView) main.headerView.findViewById(R.id.amount_text)).getText().toString().equals("MYR 470.00"));

        activity.bankLayout.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityBank.class.getName(), bank.getComponent().getClassName());
        assertTrue(bank.getBooleanExtra("IS_OPEN_ADD_BANK_DIALOG_FRAGMENT", false));
    }

    @Test
    public void keepsTheAmountToSixteenDigitsAndOneDecimal() {
        ActivityWithdrawal activity = Robolectric.buildActivity(ActivityWithdrawal.class).setup().get();
        activity.amountInput.setText("1234.5");
        assertEquals("1234.5", text(activity.amountInput));
        activity.amountInput.setText("12.34");
        assertEquals("", text(activity.amountInput));
        activity.amountInput.setText("12345678901234567");
        assertEquals("", text(activity.amountInput));
    }
}
