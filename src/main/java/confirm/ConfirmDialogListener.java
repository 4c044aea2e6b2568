/*
 * Called on the host activity by the update prompt's Close button.
 */
package confirm;

public interface ConfirmDialogListener {

    void handleExit();
}
