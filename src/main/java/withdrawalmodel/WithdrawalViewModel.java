/*
 * View model whose single WithdrawalRepository is created with it and returned by getRepository,
 * so every caller shares that instance.
 */
package withdrawalmodel;

import base.BaseViewModel;
import withdrawaldata.WithdrawalRepository;

public class WithdrawalViewModel extends BaseViewModel {

    public final WithdrawalRepository repository = new WithdrawalRepository();

    @Override
    public WithdrawalRepository getRepository() {
        return repository;
    }
}
