package walletview;

/** Marks the deposit screen, the host of the deposit pages. */
public interface DepositScreen {
}
