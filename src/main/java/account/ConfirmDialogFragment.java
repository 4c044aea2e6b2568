/*
 * Builds the update-offer dialog from the two arguments that newInstance stores, a message and a
 * forced flag. The hosting activity must implement both DownloadUpdateCallback and
 * BackPressCallback, because the Update button and a cancel each cast it to one of them.
 */
package account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;

/**
 * Offers the new app version: Update downloads it (DownloadUpdateCallback), Later (only when not
 * forced) closes the dialog, Back tells the screen (BackPressCallback).
 */
public class ConfirmDialogFragment extends DialogFragment {

    public static ConfirmDialogFragment newInstance(String message, boolean forced) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("MESSAGE", message);
        args.putBoolean("FORCED", forced);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.new_version_available)
                .setMessage(requireArguments().getString("MESSAGE"))
                .setPositiveButton(R.string.update, (dialog, which) -> ((DownloadUpdateCallback) requireActivity()).downloadUpdate());
        // A forced update gets no Later button, which leaves only Update or backing out.
        if (!requireArguments().getBoolean("FORCED")) {
            builder.setNegativeButton(R.string.later, null);
        }
        return builder.create();
    }

    /**
     * Runs when the dialog is cancelled, for example with back, not when a button closes it. The
     * screen decides what backing out means.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ((BackPressCallback) requireActivity()).handleBackPress();
    }
}
