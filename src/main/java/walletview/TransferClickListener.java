/*
 * Handles the transfer screen's three buttons, chosen by the type given at construction: a
 * transfer request, filling the amount with the source wallet's balance, or clearing the amount
 * and its error. Each click looks up the source wallet again through TransferObserver.wallet, so
 * it matches whatever the wallet grid last showed. A transfer marks the repository as loading and
 * hands the answer to a LiveDataCallback, which writes into the repository's LiveData that
 * TransferObserver instances watch.
 */
package walletview;

import android.view.View;

import com.evneren.hfiveasia.module.wallet.ui.ActivityTransfer;
import com.evneren.hfiveasia.server.data.JsonPreTransfer;

import java.util.Locale;

import base.LoadingState;
import remote.TransferApi;
import repository.LiveDataCallback;
import repository.TransferRepository;

/** The transfer screen's buttons: 0 Transfer, 1 Max (the source's whole balance), 2 Clear. */
public class TransferClickListener implements View.OnClickListener {

    private final ActivityTransfer activity;
    private final int type;

    public TransferClickListener(ActivityTransfer activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        JsonPreTransfer.Products source = TransferObserver.wallet(activity, activity.fromAccountId);
        switch (type) {
            case 0:
                TransferRepository repository = activity.viewModel.repository;
                // The error observer is registered only on the first press, so repeated presses do
                // not stack another observer that would handle each refusal again.
                if (!repository.error.hasObservers()) {
                    repository.error.observe(activity, new TransferObserver(activity, 3));
                }
                // A null value makes the type-3 observer clear every field error left from an
                // earlier refused attempt before the new request starts.
                repository.error.setValue(null);
                repository.loadingState.setValue(LoadingState.DISPLAY_DIALOG_LOADING);
                TransferApi.transfer(activity, activity.fromAccountId, activity.toAccountId,
                        String.valueOf(activity.amountEditText.getText()), activity.selectedPromotionId, activity.getScreenName(),
                        new LiveDataCallback<>(repository, repository.resultLiveData, activity, 3));
                break;
            case 1:
                // Uses Locale.US with two decimals, so a balance of 1234.5 becomes "1234.50" with
                // a dot whatever the device locale; with no matching source the field is emptied.
                activity.amountEditText.setText(source == null ? "" : String.format(Locale.US, "%.2f", source.balance));
                break;
            default:
                activity.amountEditText.setText("");
                activity.amountLayout.setError(null);
                break;
        }
    }

    /** The chosen source's balance; the amount is open once a source is chosen. */
    static void showSource(ActivityTransfer activity) {
        JsonPreTransfer.Products source = TransferObserver.wallet(activity, activity.fromAccountId);
        activity.balanceText.setText(source == null ? "" : String.format(Locale.US, "%.2f", source.balance));
        activity.amountLayout.setEnabled(source != null);
    }
}
