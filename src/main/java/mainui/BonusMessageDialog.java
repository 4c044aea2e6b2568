/*
 * Builds an alert with the bonus title, the message and an OK button. A listener, set through the
 * second constructor or the public field, is told of each dismissal.
 */
package mainui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;

/** Shows a bonus message ("ARG_STRING"); closing it tells the listener. */
public class BonusMessageDialog extends DialogFragment {

    public BonusMessageListener listener;

    /**
     * The framework recreates fragments through a no-argument constructor; an instance made this
     * way has no listener until one is assigned.
     */
    public BonusMessageDialog() {
    }

    public BonusMessageDialog(BonusMessageListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.bonus_title)
                .setMessage(requireArguments().getString("ARG_STRING"))
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // With no listener, the dismissal goes unreported.
        if (listener != null) {
            listener.onBonusMessageClosed();
        }
    }
}
