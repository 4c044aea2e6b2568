package mainui;

/** The bonus message dialog's OK. */
public interface BonusMessageListener {

    void onBonusMessageClosed();
}
