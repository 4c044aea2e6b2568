/*
 * Hosts the wallet fragment in a plain AppCompat activity. In order, it checks the total and main
 * balances, then turns auto transfer off on the server through the switch. It then opens the
 * per-wallet balance dialog and clicks the four cards that start the deposit, transfer, withdrawal
 * and history screens.
 */
package com.evneren.hfiveasia.module.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evneren.hfiveasia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentWalletTest extends WalletTestSupport {

    @Test
    public void showsBalancesChangesAutoTransferAndOpensTheWalletScreens() throws Exception {
        // This is set before the fragment is added, so the switch loads as checked.
        wallet().auto_transfer = true;
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // AppCompat views need an AppCompat theme, so it is applied before setup creates the
        // activity.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        FragmentWallet fragment = new FragmentWallet();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        waitFor(() -> fragment.balanceText.length() > 0 && fragment.autoTransferSwitch.isChecked());
        // The total is main's 500 plus slot's 20; the amount text shows main alone.
        assertEquals("MYR 520.00", text(fragment.balanceText));
        assertEquals("500.00", text(fragment.amountText));

        fragment.autoTransferSwitch.performClick();
        waitFor(() -> !wallet().auto_transfer);
        assertFalse(fragment.autoTransferSwitch.isChecked());

        fragment.balanceText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("main: MYR 500.00\nslot: MYR 20.00\nlive: MYR 0.00\nsport: MYR 0.00",
                text((TextView) details.findViewById(android.R.id.message)));

        int[] cards = {R.id.depositCard, R.id.transferCard, R.id.withdrawalCard, R.id.historyCard};
        Class<?>[] screens = {ActivityDeposit.class, ActivityTransfer.class, ActivityWithdrawal.class, ActivityHistory.class};
        // The two arrays pair up by index, and each getNextStartedActivity call takes one started
        // intent, so every click is checked against its own screen.
        for (int i = 0; i < cards.length; i++) {
            fragment.requireView().findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
