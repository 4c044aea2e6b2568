package update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evneren.hfiveasia.R;

/**
 * Offers a newer version ("VERSION_NAME"); "IS_FORCE" says it must be installed. Download and Close
 * go to the host's UpdateDialogListener, which decides what closing means.
 */
public class UpdateDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_update, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(false);
        Bundle arguments = requireArguments();
        ((TextView) view.findViewById(R.id.updateMessage)).setText(getString(arguments.getBoolean("IS_FORCE") ? R.string.update_required : R.string.update_available,
                arguments.getString("VERSION_NAME")));
        UpdateDialogListener listener = (UpdateDialogListener) requireActivity();
        view.findViewById(R.id.downloadButton).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            listener.startAppUpdateDownload();
        });
        view.findViewById(R.id.closeButton).setOnClickListener(v -> listener.onCloseRequested());
    }
}
