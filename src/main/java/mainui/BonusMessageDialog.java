package mainui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;

/**
 * Shows the bonus message ("ARG_STRING"); the callback runs when it closes.
 * (Issue 4 wrote this minimal copy for the home pop-outs; issue 3 owns the real one.)
 */
public class BonusMessageDialog extends DialogFragment {

    public final Runnable onClosed;

    public BonusMessageDialog(Runnable onClosed) {
        this.onClosed = onClosed;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("ARG_STRING"))
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onClosed != null) {
            onClosed.run();
        }
    }
}
