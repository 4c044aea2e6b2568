/*
 * Shows a fixed important-notice dialog from string resources, with an OK button that only closes
 * it; it reads no arguments.
 */
package walletview;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;

public class ImportantNoticeFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.important_notice)
                .setMessage(R.string.important_notice_text)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
