/*
 * Turns the deposit answer into one DepositPageFragment per deposit channel. Each page gets its
 * channel, the matching bank and the member's active account as string arguments.
 */
package walletview;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.evneren.hfiveasia.server.data.JsonPreDeposit;

public class DepositPagerAdapter extends FragmentStateAdapter {

    private final JsonPreDeposit deposit;

    public DepositPagerAdapter(FragmentActivity activity, JsonPreDeposit deposit) {
        super(activity);
        this.deposit = deposit;
    }

    @Override
    public Fragment createFragment(int position) {
        JsonPreDeposit.DepositChannel channel = deposit.deposit_channel[position];
        Bundle arguments = new Bundle();
        arguments.putString("CHANNEL", channel.id);
        // Every bank whose type equals the channel id is written in turn, so the last match wins.
        // With no match the bank keys are absent and the page reads them as null.
        for (JsonPreDeposit.Banks bank : deposit.banks) {
            if (channel.id.equals(bank.type)) {
                arguments.putString("BANK_NAME", bank.name);
                arguments.putString("BANK_ACC_NO", bank.bank_acc_no);
                arguments.putString("MIN_AMOUNT", bank.min_amount);
                arguments.putString("MAX_AMOUNT", bank.max_amount);
            }
        }
        // Without an active bank, the member's account field starts empty.
        if (deposit.active_bank != null) {
            arguments.putString("MEMBER_ACC_NO", deposit.active_bank.bank_acc_no);
        }
        Fragment page = new DepositPageFragment();
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getItemCount() {
        // No channels yields an empty pager.
        return deposit.deposit_channel == null ? 0 : deposit.deposit_channel.length;
    }
}
