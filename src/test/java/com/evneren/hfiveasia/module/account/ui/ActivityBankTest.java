/*
 * Drives the bank-account screen through its add form under Robolectric, using the wallet state
 * from WalletTestSupport. The screen is opened with the add-dialog extra, and the test waits for
 * the one existing account row. It then submits a blank name, a blank number and a complete entry.
 * The add helper fills both inputs and clicks the real add button, so each attempt goes through
 * the screen's own validation.
 */
package com.evneren.hfiveasia.module.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evneren.hfiveasia.module.wallet.ui.WalletTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityBankTest extends WalletTestSupport {

    private void add(ActivityBank activity, String name, String number) {
        activity.bankNameInput.setText(name);
        activity.accountNoInput.setText(number);
        activity.findViewById(com.evneren.hfiveasia.R.id.addBankButton).performClick();
    }

    @Test
    public void listsTheAccountsAndAddsOneRefusingAMissingField() throws Exception {
        Intent intent = new Intent(context, ActivityBank.class).putExtra("IS_OPEN_ADD_BANK_DIALOG_FRAGMENT", true);
        ActivityBank activity = Robolectric.buildActivity(ActivityBank.class, intent).setup().get();
        // Rows fill in asynchronously, so the test polls until exactly the one existing account is
        // listed before touching the form.
        waitFor(() -> activity.bankRows.getChildCount() == 1);
        assertTrue(activity.bankNameInput.hasFocus());

        add(activity, "", "7001234567");
        waitFor(() -> activity.bankNameLayout.getError() != null);
        assertEquals("The bank name field is required.", error(activity.bankNameLayout));
        add(activity, "RHB Bank", "");
        waitFor(() -> activity.accountNoLayout.getError() != null);

        // Only a complete entry is saved: the list grows from 1 to 2 rows, the new bank is index 1
        // of the wallet's banks, and the number input is cleared afterwards.
        add(activity, "RHB Bank", "7001234567");
        waitFor(() -> activity.bankRows.getChildCount() == 2);
        assertEquals("RHB Bank", wallet().banks.get(1).bank_name);
        assertEquals("", activity.accountNoInput.getText().toString());
    }
}
