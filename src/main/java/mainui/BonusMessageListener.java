/*
 * Declares a single callback, onBonusMessageClosed, with no arguments and no result.
 */
package mainui;

public interface BonusMessageListener {

    void onBonusMessageClosed();
}
