package dialoglistener;

import android.content.DialogInterface;

/** A dialog button's action, picked by index. */
public class DialogClickListener implements DialogInterface.OnClickListener {

    public final int type;

    public DialogClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 7:
                dialog.dismiss();
                break;
        }
    }
}
