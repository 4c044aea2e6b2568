/*
 * Fills the withdrawal screen from a pre-withdrawal answer: it keeps the answer on the activity,
 * then writes the balance and the outstanding-balance remark, each as the currency followed by the
 * amount.
 */
package observers;

import androidx.lifecycle.Observer;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.wallet.ui.ActivityWithdrawal;
import com.evneren.hfiveasia.server.data.JsonPreWithdrawal;

import java.util.Locale;

/** 22: the withdrawal screen's balance and outstanding balance, in the given currency. */
public class BalanceObserver implements Observer<JsonPreWithdrawal> {

    private final ActivityWithdrawal activity;
    private final String currency;
    private final int type;

    public BalanceObserver(ActivityWithdrawal activity, String currency, int type) {
        this.activity = activity;
        this.currency = currency;
        this.type = type;
    }

    @Override
    public void onChanged(JsonPreWithdrawal data) {
        // An instance made with any type other than 22 ignores every answer.
        if (type != 22) {
            return;
        }
        activity.preWithdrawal = data;
        // Locale.US keeps a dot as the decimal sign on any device language, so currency "MYR" and
        // balance 1234.5 show as "MYR 1234.50".
        activity.balanceText.setText(String.format(Locale.US, "%s %.2f", currency, data.balance));
        activity.remarkText.setText(activity.getString(R.string.outstanding_balance,
                String.format(Locale.US, "%s %.2f", currency, data.outstanding_balance)));
    }
}
