/*
 * Dismisses the dialog on any button press, but only when built with type 4; every other type
 * ignores the click.
 */
package confirm;

import android.content.DialogInterface;

public class DialogClickAction implements DialogInterface.OnClickListener {

    public final int type;

    public DialogClickAction(int type) {
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (type == 4) {
            dialog.dismiss();
        }
    }
}
