/*
 * Handles the withdrawal screen's buttons by type. Any type other than 3 opens the bank list. Type
 * 3 clears earlier errors, raises the loading dialog and posts the amount and the chosen bank,
 * reporting through the view model's WithdrawalRepository.
 */
package walletui;

import android.view.View;

import com.evneren.hfiveasia.module.wallet.ui.ActivityWithdrawal;
import com.evneren.hfiveasia.server.data.JsonWithdrawal;

import base.LoadingState;
import network.ApiRequests;
import repository.LiveDataCallback;
import withdrawaldata.WithdrawalRepository;

/** The withdrawal screen's clicks: 0-2 open the bank list, 3 submits the withdrawal. */
public class ClickHandler implements View.OnClickListener {

    private final ActivityWithdrawal activity;
    private final int type;

    public ClickHandler(ActivityWithdrawal activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (type != 3) {
            ActivityWithdrawal.openBankList(activity);
            return;
        }
        WithdrawalRepository repository = activity.viewModel.repository;
        // Attached on the first submit only, so repeated taps don't stack observers.
        if (!repository.error.hasObservers()) {
            repository.error.observe(activity, new WithdrawalObserver(activity, 2));
        }
        // A WithdrawalObserver of type 2 turns null into cleared field errors.
        repository.error.setValue(null);
        // With 2 banks, a selectedIndex of 2 fails the last test, so an empty user_bank_id is sent
        // rather than reading past the array.
        boolean chosen = activity.bankDropdown.getText().length() > 0 && activity.preWithdrawal != null
                && activity.selectedIndex < activity.preWithdrawal.banks.length;
        repository.loadingState.setValue(LoadingState.DISPLAY_DIALOG_LOADING);
        ApiRequests.post(activity, JsonWithdrawal.class, "withdrawal", activity.getScreenName(),
                new LiveDataCallback<>(repository, repository.responseLiveData, activity, 1),
                "amount", String.valueOf(activity.amountInput.getText()),
                "user_bank_id", chosen ? String.valueOf(activity.preWithdrawal.banks[activity.selectedIndex].id) : "");
    }
}
