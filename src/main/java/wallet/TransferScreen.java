package wallet;

/**
 * A screen that shows one wallet's details (name and formatted amount) when a wallet is tapped.
 */
public interface TransferScreen {

    void showWalletDetails(String walletName, String walletAmount);
}
