/*
 * Holds one WalletRepository and returns it from getRepository under its own type.
 */
package walletmodel;

import base.BaseViewModel;
import walletdata.WalletRepository;

public class WalletViewModel extends BaseViewModel {

    public final WalletRepository repository = new WalletRepository();

    @Override
    public WalletRepository getRepository() {
        return repository;
    }
}
