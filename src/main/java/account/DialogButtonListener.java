package account;

import android.content.DialogInterface;

/** Buttons that only close their dialog (3: cancel). */
public class DialogButtonListener implements DialogInterface.OnClickListener {

    private final int index;

    public DialogButtonListener(int index) {
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (index == 3) {
            dialog.dismiss();
        }
    }
}
