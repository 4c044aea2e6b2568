/*
 * Builds the new-version prompt. Download calls the host activity as an AppUpdateCallback and
 * Close calls it as a ConfirmDialogListener, so the host must implement both interfaces or the
 * cast fails on tap.
 */
package confirm;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;

import common.AppUpdateCallback;

/** The main screen's update prompt; the host decides what Close means (a forced update closes it). */
public class ConfirmDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and taps outside cannot close it, so the user must choose one of the two
        // buttons.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
                .setMessage(R.string.new_version_available)
                .setPositiveButton(R.string.download, (dialog, which) -> ((AppUpdateCallback) requireActivity()).startAppUpdate())
                .setNegativeButton(R.string.close, (dialog, which) -> ((ConfirmDialogListener) requireActivity()).handleExit())
                .create();
    }
}
