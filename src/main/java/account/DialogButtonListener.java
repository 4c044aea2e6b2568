package account;

import android.content.DialogInterface;

/** A button that only closes its dialog. */
public class DialogButtonListener implements DialogInterface.OnClickListener {

    public DialogButtonListener(int index) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
