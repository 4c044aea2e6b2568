package walletui;

/** Marks the withdrawal screen, the host that BankListFragment writes the chosen bank into. */
public interface ActivityConfig {
}
