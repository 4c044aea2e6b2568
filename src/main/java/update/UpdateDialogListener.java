package update;

/** The screen behind the update dialog: its Download and Close buttons. */
public interface UpdateDialogListener {

    void startAppUpdateDownload();

    void onCloseRequested();
}
