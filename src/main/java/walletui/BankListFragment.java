/*
 * Shows the member's bank accounts as a list dialog built from a JSON argument, and writes the
 * pick straight into the hosting withdrawal activity's fields.
 */
package walletui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.account.ui.ActivityBank;
import com.evneren.hfiveasia.module.wallet.ui.ActivityWithdrawal;
import com.evneren.hfiveasia.server.data.JsonPreWithdrawal;
import com.google.gson.Gson;

/**
 * The member's bank accounts (PRE_WITHDRAWAL_BANK_LIST) to withdraw to; picking one sets it on the
 * withdrawal screen, and "Add bank" opens the bank screen.
 */
public class BankListFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The argument holds the pre-withdrawal answer as JSON, and Gson rebuilds it here.
        JsonPreWithdrawal data = new Gson().fromJson(requireArguments().getString("PRE_WITHDRAWAL_BANK_LIST"), JsonPreWithdrawal.class);
        String[] names = new String[data.banks.length];
        for (int i = 0; i < names.length; i++) {
            // Row i is bank i, so a tapped row's index is also its index into banks.
            names[i] = data.banks[i].bank_name + " " + data.banks[i].bank_acc_no;
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_bank_list)
                .setItems(names, (dialog, which) -> {
                    // The host must be ActivityWithdrawal; any other activity makes this cast
                    // throw.
                    ActivityWithdrawal activity = (ActivityWithdrawal) requireActivity();
                    // ClickHandler reads this index when the withdrawal is submitted.
                    activity.selectedIndex = which;
                    activity.bankNameText.setText(names[which]);
                    activity.bankDropdown.setText(names[which], false);
                    // A pick clears the bank field's earlier error.
                    activity.bankLayout.setError(null);
                })
                .setNeutralButton(R.string.add_bank, (dialog, which) ->
                        startActivity(new Intent(requireContext(), ActivityBank.class).putExtra("IS_OPEN_ADD_BANK_DIALOG_FRAGMENT", true)))
                .create();
    }
}
