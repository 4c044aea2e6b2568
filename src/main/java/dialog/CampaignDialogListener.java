/*
 * Callbacks the lunar campaign dialog makes on its parent fragment: its two action buttons and its
 * closing.
 */
package dialog;

public interface CampaignDialogListener {

    void openDeposit();

    void openPromotion(String url);

    void onCampaignDialogClosed();
}
