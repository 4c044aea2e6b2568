/*
 * Screen for moving funds between the user's wallets, with source and target pickers, an amount
 * field, an optional promotion and a grid of wallet balances. onCreate creates a DepositViewModel,
 * registers TransferObserver instances, wires the views and the transfer button, and then calls
 * fetchTransferData. fetchTransferData shows the full-page loading state and requests the
 * pre-transfer data; a LiveDataCallback delivers the result into a fresh LiveData that another
 * TransferObserver watches. The populate methods fill the wallet grid and the three dropdowns,
 * preselecting the first entry of each. The selections are kept in fromAccountId, toAccountId and
 * selectedPromotionId.
 */
package com.evneren.hfiveasia.module.wallet.ui;

import androidx.fragment.app.FragmentTransaction;

import input.AccountAdapter;
import filters.AmountInputFilter;

import click.PromotionClickListener;

import dialog.PromotionFragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.common.view.FullLengthRecyclerView;
import com.evneren.hfiveasia.server.data.JsonPreTransfer;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import prefs.UserPreferences;

import selection.PromotionItemListener;

import java.util.ArrayList;
import java.util.List;

import wallet.PromotionAdapter;
import wallet.TransferScreen;

import promotion.PromotionItem;

import repository.LiveDataCallback;
import repository.TransferRepository;

import walletview.SourceAccountClickListener;
import walletview.TargetAccountListener;
import walletview.TransferClickListener;
import walletview.TransferObserver;
import walletui.WalletDetailsDialog;

import walletmodel.DepositViewModel;

import network.ApiClient;
import remote.TransferApi;

import base.BaseActivity;
import base.LoadingState;

import walletlist.WalletAdapter;

import account.AccountItem;

public class ActivityTransfer extends BaseActivity implements TransferScreen {
    public static final int DEFAULT_INDEX = 0;

    public AutoCompleteTextView fromAccountInput;
    public AutoCompleteTextView toAccountInput;
    public AutoCompleteTextView promotionInput;
    public Button promotionButton, clearButton, maxButton, transferButton;
    public TextInputEditText amountEditText, noteEditText;
    public TextInputLayout fromAccountLayout, toAccountLayout, amountLayout;
    public TextView balanceText;
    public FullLengthRecyclerView walletList;

    public JsonPreTransfer.Promos[] promos;

    /**
     * Empty until populateSourceAccounts or populateTargetAccounts preselects the first account of
     * a non-empty list.
     */
    public String fromAccountId = "";
    public String toAccountId = "";

    /**
     * Holds the first promotion's id after populatePromotions runs, and is 0 before that.
     */
    public int selectedPromotionId;
    public DepositViewModel viewModel;

    @Override
    public final String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_transfer;
    }

    @Override
    public final String getToolbarTitle() {
        return this.getString(R.string.title_transfer);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.viewModel = new ViewModelProvider(this).get(DepositViewModel.class);
        // Three TransferObserver instances are registered, each with its own mode number: 0
        // through the base class, 2 on the repository's result data, and 1 on each fetch's own
        // result in fetchTransferData.
        this.observeViewModel(this.viewModel, new TransferObserver(this, 0));
        this.viewModel.repository.resultLiveData.observe(this, new TransferObserver(this, 2));
        this.walletList = this.findViewById(R.id.wallet_list);
        this.fromAccountInput = this.findViewById(R.id.from_account_input);
        this.toAccountInput = this.findViewById(R.id.to_account_input);
        this.promotionInput = this.findViewById(R.id.promotions_input);
        this.amountEditText = this.findViewById(R.id.amount_edittext);
        this.noteEditText = this.findViewById(R.id.note_edittext);
        this.promotionButton = this.findViewById(R.id.promotion_button);
        this.clearButton = this.findViewById(R.id.clear_button);
        this.maxButton = this.findViewById(R.id.max_button);
        this.transferButton = this.findViewById(R.id.transfer_now_button);
        this.fromAccountLayout = this.findViewById(R.id.from_account_layout);
        this.toAccountLayout = this.findViewById(R.id.to_account_layout);
        this.amountLayout = this.findViewById(R.id.amount_layout);
        this.balanceText = this.findViewById(R.id.balance_textview);
        this.amountEditText.setFilters(new InputFilter[]{new AmountInputFilter(0)});
        // The amount field starts disabled when the screen opens.
        this.amountLayout.setEnabled(false);

        this.transferButton.setOnClickListener(new TransferClickListener(this, 0));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        this.walletList.setLayoutManager(gridLayoutManager);

        this.fetchTransferData();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels by the same screen-name tag that fetchTransferData passes to the pre-transfer
        // request.
        ApiClient.cancelRequests(this, this.getScreenName());
    }

    @Override
    public final void showWalletDetails(String walletName, String walletAmount) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // The wallet name and amount reach the dialog as string arguments, and the dialog is added
        // under a tag taken from string resources.
        DialogFragment fragment = new WalletDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("WALLET_NAME", walletName);
        bundle.putString("WALLET_AMOUNT", walletAmount);
        fragment.setArguments(bundle);

        ft.add(fragment, this.getString(R.string.wallet_details));
        ft.commitAllowingStateLoss();
    }


    public final void fetchTransferData() {
        String token = UserPreferences.getInstance(this).token;
        String language = UserPreferences.getInstance(this).language;
        String screenName = this.getScreenName();
        TransferRepository repository = this.viewModel.repository;
        // Each call creates a new LiveData and attaches a new observer to it, so every fetch is
        // delivered separately.
        MutableLiveData result = new MutableLiveData();
        // The loading state is set before the request starts so that the full-page loader appears
        // at once.
        repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        TransferApi.getPreTransfer(this, token, language, "", screenName, new LiveDataCallback(repository, result, this, 2));
        result.observe(this, new TransferObserver(this, 1));
    }


    public final void populateWallets(ArrayList wallets) {
        // A new adapter replaces the old one on each call. This activity serves as both its
        // name listener and its balance listener.
        WalletAdapter walletAdapter = new WalletAdapter(2);
        walletAdapter.nameListener = this;
        walletAdapter.wallets = wallets;
        walletAdapter.balanceListener = this;
        this.walletList.setAdapter(walletAdapter);
    }


    public final void populateSourceAccounts(ArrayList<AccountItem> items) {
        // An empty list leaves the input, its adapter and fromAccountId exactly as they were.
        if (items.size() > 0) {
            AccountAdapter accountAdapter = new AccountAdapter(this, items);
            this.fromAccountInput.setAdapter(accountAdapter);
            // Passing false to setText fills in the first name without running the dropdown
            // filter. Clearing the error here means the source field is valid once it has a
            // selection.
            this.fromAccountInput.setText(items.get(0).name, false);
            this.fromAccountId = items.get(0).id;
            this.fromAccountLayout.setError(null);
            this.fromAccountInput.setOnItemClickListener(new SourceAccountClickListener(this));
        }
    }


    public final void populateTargetAccounts(ArrayList<AccountItem> items) {
        // An empty list leaves the target input and toAccountId unchanged. Unlike the source
        // picker, this method does not clear a field error.
        if (items.size() > 0) {
            AccountAdapter accountAdapter = new AccountAdapter(this, items);
            this.toAccountInput.setAdapter(accountAdapter);
            this.toAccountInput.setText(items.get(0).name, false);
            this.toAccountId = items.get(0).id;
            this.toAccountInput.setOnItemClickListener(new TargetAccountListener(this));
        }
    }

    public final void populatePromotions(ArrayList<PromotionItem> promotionList) {
        if (promotionList.size() > 0) {
            PromotionAdapter promotionAdapter = new PromotionAdapter(this, promotionList);
            this.promotionInput.setAdapter(promotionAdapter);
            this.selectedPromotionId = promotionList.get(0).id;
            this.promotionInput.setText(promotionList.get(0).name, false);
            // The details button is shown only when the preselected promotion has details.
            // Otherwise its listener is also removed, so a handler from an earlier call cannot
            // fire.
            if (promotionList.get(0).haveDetails) {
                this.promotionButton.setVisibility(View.VISIBLE);
                this.promotionButton.setOnClickListener(new PromotionClickListener(this, promotionList, 15));
            } else {
                this.promotionButton.setVisibility(View.GONE);
                this.promotionButton.setOnClickListener(null);
            }
            // The item listener receives the full promotion list, so it can look up whichever
            // entry the user picks.
            this.promotionInput.setOnItemClickListener(new PromotionItemListener(this, promotionList, 1));
        }
    }

    /**
     * Always shows the first entry of the list it receives, with the image flag forced on. An
     * empty list throws when get(0) is called.
     */
    public static void showPromotion(ActivityTransfer transfer, List<PromotionItem> promotionList) {
        FragmentManager fragmentManager = transfer.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        DialogFragment promotionFragment = new PromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PROMOTION_TITLE", promotionList.get(0).name);
        bundle.putString("PROMOTION_DETAILS", promotionList.get(0).details);
        bundle.putString("PROMOTION_IMAGE", promotionList.get(0).image);
        bundle.putBoolean("IS_SHOW_IMAGE", true);
        promotionFragment.setArguments(bundle);

        ft.add(promotionFragment, transfer.getString(R.string.promotion_details));
        ft.commitAllowingStateLoss();
    }
}
