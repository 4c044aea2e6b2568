package dialog;

/**
 * The campaign dialog's buttons, and its closing.
 */
public interface CampaignDialogListener {

    void openDeposit();

    void openPromotion(String url);

    void onCampaignDialogClosed();
}
