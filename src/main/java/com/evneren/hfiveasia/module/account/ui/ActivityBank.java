/*
 * The screen creates a WithdrawalViewModel and ties its loading state to the page, then loads the
 * "withdrawal" data with full-page loading. Adding an account posts "add-bank" with dialog
 * loading. Each request gets its own LiveData from banks(), whose observer redraws the rows from
 * the answer; an add also clears the form and shows a toast. Field errors from the server come
 * back on the repository's error LiveData and are shown on the two inputs.
 */
package com.evneren.hfiveasia.module.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonPreWithdrawal;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import base.BaseActivity;
import base.LoadingState;
import network.ApiRequests;
import repository.LiveDataCallback;
import withdrawaldata.WithdrawalRepository;
import withdrawalmodel.WithdrawalViewModel;

/**
 * The member's bank accounts (for withdrawals) and a form to add one. With
 * IS_OPEN_ADD_BANK_DIALOG_FRAGMENT the form has the focus at once.
 */
public class ActivityBank extends BaseActivity {

    public WithdrawalViewModel viewModel;
    public LinearLayout bankRows;
    public TextView emptyText;
    public TextInputLayout bankNameLayout, accountNoLayout;
    public TextInputEditText bankNameInput, accountNoInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank;
    }

    @Override
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.title_bank);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(WithdrawalViewModel.class);
        observeViewModel(viewModel);
        bankRows = findViewById(R.id.bankRows);
        emptyText = findViewById(R.id.bankEmptyText);
        bankNameLayout = findViewById(R.id.bankNameLayout);
        accountNoLayout = findViewById(R.id.accountNoLayout);
        bankNameInput = findViewById(R.id.bankNameInput);
        accountNoInput = findViewById(R.id.accountNoInput);
        // Only the first message for each field is shown, and a null error, as set before each
        // add, clears both inputs.
        viewModel.repository.error.observe(this, error -> {
            bankNameLayout.setError(error == null || error.bank_name == null ? null : error.bank_name[0]);
            accountNoLayout.setError(error == null || error.bank_acc_no == null ? null : error.bank_acc_no[0]);
        });
        findViewById(R.id.addBankButton).setOnClickListener(v -> addBank());
        // The extra only focuses the form; the list still loads as usual.
        if (getIntent().getBooleanExtra("IS_OPEN_ADD_BANK_DIALOG_FRAGMENT", false)) {
            bankNameInput.requestFocus();
        }
        WithdrawalRepository repository = viewModel.repository;
        // Full-page loading applies only to this first load, while an add uses the dialog state
        // instead.
        repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        // The answer goes to a fresh LiveData from banks(false), so the first load draws the rows
        // without the added toast.
        ApiRequests.get(this, JsonPreWithdrawal.class, "withdrawal", getScreenName(), new LiveDataCallback<>(repository, banks(false), this, 0));
    }

    /**
     * Each call creates a new LiveData that this screen observes for its lifetime, one per
     * request, so each answer is handled by the observer made for it; the added flag selects the
     * after-add steps.
     */
    private MutableLiveData<JsonPreWithdrawal> banks(boolean added) {
        MutableLiveData<JsonPreWithdrawal> result = new MutableLiveData<>();
        result.observe(this, data -> {
            // The whole list is redrawn from each answer, so rows do not pile up across loads.
            bankRows.removeAllViews();
            for (JsonPreWithdrawal.Banks bank : data.banks) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_history, bankRows, false);
                // Fields are joined by two spaces; for example, Alpha and 123 with status S give
                // "Alpha  123  S".
                row.setText(bank.bank_name + "  " + bank.bank_acc_no + "  " + bank.status);
                bankRows.addView(row);
            }
            // The empty text shows only when the answer holds no accounts.
            emptyText.setVisibility(data.banks.length == 0 ? View.VISIBLE : View.GONE);
            // Only an answer to an add clears the form and confirms with a toast.
            if (added) {
                bankNameInput.setText("");
                accountNoInput.setText("");
                Toast.makeText(this, R.string.bank_added, Toast.LENGTH_SHORT).show();
            }
        });
        return result;
    }

    private void addBank() {
        WithdrawalRepository repository = viewModel.repository;
        // Clearing the error first removes the field messages of the previous attempt.
        repository.error.setValue(null);
        repository.loadingState.setValue(LoadingState.DISPLAY_DIALOG_LOADING);
        // The fields are sent as typed, without trimming, and the answer is drawn with added set
        // to true.
        ApiRequests.post(this, JsonPreWithdrawal.class, "add-bank", getScreenName(), new LiveDataCallback<>(repository, banks(true), this, 1),
                "bank_name", String.valueOf(bankNameInput.getText()), "bank_acc_no", String.valueOf(accountNoInput.getText()));
    }
}
