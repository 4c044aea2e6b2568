package aboutui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;

/** A title and its text (arguments TITLE and DESCRIPTION) with a close button. */
public class DescriptionDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getString("TITLE"))
                .setMessage(requireArguments().getString("DESCRIPTION"))
                .setPositiveButton(R.string.close, null)
                .create();
    }
}
