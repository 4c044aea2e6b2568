/*
 * Shows one wallet's name as the title and its amount as the message, both read from the
 * arguments, with an OK button that only closes the dialog.
 */
package walletui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;

/** One wallet's name and amount (WALLET_NAME, WALLET_AMOUNT), both already formatted. */
public class WalletDetailsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("WALLET_NAME"))
                .setMessage(requireArguments().getString("WALLET_AMOUNT"))
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
