/*
 * Observes the wallet tab's LiveData by type and also listens to its auto-transfer switch. Type 0
 * forwards loading states to a BaseActivity host, type 1 writes totals and details into the
 * fragment, and any other type sets the switch. Each switch change posts the new setting with a
 * fresh LiveData observed by a type 2 instance, whose answer sets the switch again.
 */
package walletui;

import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.wallet.ui.FragmentWallet;
import com.evneren.hfiveasia.server.data.JsonAutoTransfer;
import com.evneren.hfiveasia.server.data.JsonMemberWalletBalance;
import com.evneren.hfiveasia.server.data.JsonPostAutoTransfer;

import java.util.Locale;

import base.BaseActivity;
import base.LoadingState;
import network.ApiRequests;
import prefs.UserPreferences;
import repository.LiveDataCallback;

/**
 * The wallet tab's observers: 0 the page state, 1 the wallet balances, 2 the auto-transfer
 * setting (and the switch that changes it on the server).
 */
public class WalletObserver implements Observer<Object>, CompoundButton.OnCheckedChangeListener {

    private final FragmentWallet fragment;
    private final int type;

    public WalletObserver(FragmentWallet fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 0:
                // Hosts that are not a BaseActivity ignore loading states.
                if (fragment.getActivity() instanceof BaseActivity) {
                    ((BaseActivity) fragment.getActivity()).showLoadingState((LoadingState) value);
                }
                break;
            case 1:
                showBalances((JsonMemberWalletBalance) value);
                break;
            default:
                // The listener is removed while the server's value is applied, so setChecked does
                // not fire onCheckedChanged and post the setting again.
                fragment.autoTransferSwitch.setOnCheckedChangeListener(null);
                // The first load delivers a JsonAutoTransfer and a toggle's answer delivers a
                // JsonPostAutoTransfer; both carry auto_transfer.
                fragment.autoTransferSwitch.setChecked(value instanceof JsonAutoTransfer
                        ? ((JsonAutoTransfer) value).auto_transfer : ((JsonPostAutoTransfer) value).auto_transfer);
                fragment.autoTransferSwitch.setOnCheckedChangeListener(this);
                break;
        }
    }

    /** The total over every wallet, the main wallet's amount, and each wallet in the details dialog. */
    private void showBalances(JsonMemberWalletBalance balances) {
        String currency = UserPreferences.getInstance(fragment.requireContext()).currency;
        double total = 0;
        double main = 0;
        StringBuilder details = new StringBuilder();
        for (JsonMemberWalletBalance.WalletBalance wallet : balances.wallet_balance) {
            total += wallet.balance;
            // The last wallet named main wins; without one, the main amount stays 0.
            main = "main".equals(wallet.wallet) ? wallet.balance : main;
            // With main at 10 and slot at 5.5 in currency C, total is 15.5, and details read
            // "main: C 10.00" and "slot: C 5.50" on separate lines.
            details.append(String.format(Locale.US, "%s: %s %.2f\n", wallet.wallet, currency, wallet.balance));
        }
        // The raw, unrounded total, kept on the fragment.
        fragment.walletAmount = total;
        fragment.balanceText.setText(String.format(Locale.US, "%s %.2f", currency, total));
        fragment.amountText.setText(String.format(Locale.US, "%.2f", main));
        // trim drops the final newline that the loop leaves.
        String text = details.toString().trim();
        fragment.balanceText.setOnClickListener(v -> fragment.showWalletDetails(fragment.getString(R.string.wallet_details), text));
    }

    /** The switch: sends the new setting; the server's answer sets the switch. */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        MutableLiveData<JsonPostAutoTransfer> result = new MutableLiveData<>();
        result.observe(fragment.getViewLifecycleOwner(), new WalletObserver(fragment, 2));
        ApiRequests.postAutoTransfer(fragment.requireActivity(), checked, fragment.getScreenName(),
                new LiveDataCallback<>(fragment.viewModel.repository, result, fragment.requireActivity(), 2));
    }
}
