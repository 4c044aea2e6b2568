package update;

public interface UpdateDialogListener {

    void startAppUpdateDownload();

    void onCloseRequested();
}
