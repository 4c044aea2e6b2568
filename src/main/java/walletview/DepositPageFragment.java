/*
 * Shows one deposit method's target account and limits from its arguments and posts the member's
 * deposit form. A repository of its own carries each submit's field errors, so pages never show
 * one another's errors. Each submit first clears those errors, and then a fresh LiveData takes the
 * success answer.
 */
package walletview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonPostBankDeposit;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import base.BaseRepository;
import network.ApiRequests;
import repository.LiveDataCallback;

/**
 * One deposit method: the account to pay into and its limits, and a form (amount, the member's
 * account number) whose answer from the server is shown under it.
 */
public class DepositPageFragment extends Fragment {

    /**
     * One per page, shared by the error observer and every submit's callback.
     */
    private final BaseRepository repository = new BaseRepository();

    public TextInputLayout amountLayout, accountLayout;
    public TextInputEditText amountInput, accountInput;
    public TextView messageText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deposit_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        ((TextView) view.findViewById(R.id.depositToText)).setText(getString(R.string.deposit_to,
                arguments.getString("BANK_NAME"), arguments.getString("BANK_ACC_NO")));
        ((TextView) view.findViewById(R.id.limitText)).setText(getString(R.string.deposit_limits,
                arguments.getString("MIN_AMOUNT"), arguments.getString("MAX_AMOUNT")));
        amountLayout = view.findViewById(R.id.depositAmountLayout);
        accountLayout = view.findViewById(R.id.depositAccountLayout);
        amountInput = view.findViewById(R.id.depositAmountInput);
        accountInput = view.findViewById(R.id.depositAccountInput);
        messageText = view.findViewById(R.id.depositMessageText);
        // Prefilled from the member's active bank when the adapter passed one.
        accountInput.setText(arguments.getString("MEMBER_ACC_NO"));
        // Each field shows only its first message. A null error clears both fields and the message
        // line.
        repository.error.observe(getViewLifecycleOwner(), error -> {
            amountLayout.setError(error == null || error.amount == null ? null : error.amount[0]);
            accountLayout.setError(error == null || error.bank_acc_no == null ? null : error.bank_acc_no[0]);
            messageText.setText(error == null || error.general == null ? "" : error.general[0]);
        });
        view.findViewById(R.id.depositSubmitButton).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Clears earlier errors through the observer above before the new request leaves.
        repository.error.setValue(null);
        // A new LiveData on each submit, observed with the view's lifecycle, so one submit's
        // answer does not reach another submit's observer.
        MutableLiveData<JsonPostBankDeposit> result = new MutableLiveData<>();
        result.observe(getViewLifecycleOwner(), deposit -> {
            messageText.setText(deposit.success_message);
            // Only the amount is cleared; the account number stays for the next deposit.
            amountInput.setText("");
        });
        // The screen's class name is the request tag, and request number 1 goes to the callback.
        ApiRequests.post(requireActivity(), JsonPostBankDeposit.class, "deposit", requireActivity().getClass().getSimpleName(),
                new LiveDataCallback<>(repository, result, requireActivity(), 1),
                "channel", requireArguments().getString("CHANNEL"),
                "amount", String.valueOf(amountInput.getText()),
                "bank_acc_no", String.valueOf(accountInput.getText()));
    }
}
