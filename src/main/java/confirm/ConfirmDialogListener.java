package confirm;

/**
 * The update prompt's Close button.
 */
public interface ConfirmDialogListener {

    void handleExit();
}
