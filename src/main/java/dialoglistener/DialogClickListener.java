package dialoglistener;

import android.content.DialogInterface;

/** A dialog's cancel button: closes the dialog. */
public class DialogClickListener implements DialogInterface.OnClickListener {

    public DialogClickListener(int type) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
