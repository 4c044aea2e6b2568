package walletui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.wallet.ui.ActivityWithdrawal;
import com.evneren.hfiveasia.server.data.JsonError;

import base.LoadingState;

/**
 * The withdrawal screen's observers: 0 the page state, 1 a submitted withdrawal (the form is
 * cleared and the balance asked again), 2 a refused one (each message on its field).
 */
public class WithdrawalObserver implements Observer<Object> {

    private final ActivityWithdrawal activity;
    private final int type;

    public WithdrawalObserver(ActivityWithdrawal activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onChanged(Object value) {
        if (type == 0) {
            activity.showLoadingState((LoadingState) value);
        } else if (type == 1) {
            Toast.makeText(activity, R.string.withdrawal_done, Toast.LENGTH_SHORT).show();
            activity.amountInput.setText("");
            activity.loadPreWithdrawal();
        } else {
            JsonError error = (JsonError) value;
            activity.amountLayout.setError(error == null || error.amount == null ? null : error.amount[0]);
            activity.bankLayout.setError(error == null || error.user_bank_id == null ? null : error.user_bank_id[0]);
        }
    }
}
