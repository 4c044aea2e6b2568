/*
 * Shows the wallet screen. onViewCreated binds the balance views, the auto-transfer switch and
 * four action cards, then calls loadWalletData. That method sends two requests, a wallet list
 * through ApiRequests.loadWallets and an auto-transfer GET. Each feeds its own LiveData, watched
 * by a WalletObserver tied to the view lifecycle. Both requests carry the screen name as tag, and
 * onDestroy cancels by it. Card clicks start the deposit, transfer, withdrawal or history
 * activity, and showWalletDetails opens a details dialog through the child fragment manager.
 */
package com.evneren.hfiveasia.module.wallet.ui;

import helper.LiveDataHelper;

import repository.LiveDataCallback;
import walletdata.WalletRepository;

import walletmodel.WalletViewModel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonAutoTransfer;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.fragment.app.FragmentActivity;

import walletui.WalletDetailsDialog;
import walletui.WalletObserver;

import network.ApiClient;
import network.ApiRequests;
import network.ResponseCallback;

import wallet.TransferScreen;

import prefs.UserPreferences;

import base.BaseFragment;
import base.LoadingState;

public class FragmentWallet extends BaseFragment implements View.OnClickListener, TransferScreen {

    public WalletViewModel viewModel;

    public SwitchMaterial autoTransferSwitch;

    public TextView balanceText, amountText;

    public double walletAmount = 0.0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_wallet, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels by the same tag that loadWalletData passes to both of its requests.
        ApiClient.cancelRequests(getActivity(), getScreenName());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so it is not shared with other fragments. It must be assigned
        // before loadWalletData, which reads viewModel.repository.
        viewModel = new ViewModelProvider(this).get(WalletViewModel.class);
        observeViewModel(viewModel, new WalletObserver(this, 0));

        balanceText = view.findViewById(R.id.balanceText);
        amountText = view.findViewById(R.id.amountText);

        autoTransferSwitch = view.findViewById(R.id.autoTransferSwitch);

        MaterialCardView depositCard = view.findViewById(R.id.depositCard);
        MaterialCardView transferCard = view.findViewById(R.id.transferCard);
        MaterialCardView withdrawalCard = view.findViewById(R.id.withdrawalCard);
        MaterialCardView historyCard = view.findViewById(R.id.historyCard);

        // ===== Listeners =====
        depositCard.setOnClickListener(this);
        transferCard.setOnClickListener(this);
        withdrawalCard.setOnClickListener(this);
        historyCard.setOnClickListener(this);

        // Called last, after the view model and views are bound, so data loads once per view
        // creation rather than on every resume.
        loadWalletData();

    }

    @Override
    public final String getScreenName() {
        // The simple class name doubles as the request tag used when sending and when cancelling.
        return this.getClass().getSimpleName();
    }

    // Requests the wallet list and the auto-transfer setting
    public final void loadWalletData() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // method must run while it is attached.
        String lang = UserPreferences.getInstance(requireActivity()).language;
        String cur = UserPreferences.getInstance(requireActivity()).currency;
        FragmentActivity activity = requireActivity();
        String screenName = getScreenName();
        WalletRepository repository = this.viewModel.repository;
        MutableLiveData walletLiveData = LiveDataHelper.create(repository);
        LoadingState state = LoadingState.FULL_PAGE_LOADING;
        // Both requests set the same FULL_PAGE_LOADING state on the shared repository before they
        // are sent.
        repository.loadingState.setValue(state);
        ApiRequests.loadWallets(activity, lang, cur, screenName, new LiveDataCallback(repository, walletLiveData, activity, 13));
        // With getViewLifecycleOwner, these observers are removed when the view is destroyed, so a
        // late response does not reach released views.
        walletLiveData.observe(getViewLifecycleOwner(), new WalletObserver(this,1));

        MutableLiveData settingLiveData = LiveDataHelper.create(repository);
        repository.loadingState.setValue(state);
        LiveDataCallback callback = new LiveDataCallback(repository, settingLiveData, activity, 2);
        // Uses the same URL scheme as withdrawal: the base URL + "api/" + version +
        // "/auto-transfer" with lang and cur query parameters. The response is parsed as
        // JsonAutoTransfer.
        Uri.Builder builder = Uri.parse(ApiClient.getBaseUrl(activity) + "api/" + ApiClient.getApiVersion(activity) + "/auto-transfer").buildUpon();
        builder.appendQueryParameter("lang", lang);
        builder.appendQueryParameter("cur", cur);
        new ApiClient(activity).sendGetRequest(activity, JsonAutoTransfer.class, builder, screenName, new ResponseCallback(callback, 3));
        settingLiveData.observe(getViewLifecycleOwner(), new WalletObserver(this,2));
    }

    @Override
    public final void showWalletDetails(String wallet, String amount){

        // When isAdded() is false, no dialog is built and the call does nothing.
        if(isAdded()){
            // The child fragment manager ties the dialog to this fragment, so the dialog is
            // removed along with it.
            FragmentManager childFm = getChildFragmentManager();
            FragmentTransaction ft  = childFm.beginTransaction();
            DialogFragment dialog = new WalletDetailsDialog();

            Bundle b = new Bundle();
            b.putString("WALLET_NAME", wallet);
            // Both values arrive as strings, so the caller formats the amount.
            b.putString("WALLET_AMOUNT", amount);

            dialog.setArguments(b);

            // The tag is the localized wallet_details string, as on the transfer screen.
            ft.add(dialog, getString(R.string.wallet_details));
            ft.commitAllowingStateLoss();

        }

    }

    @Override
    public final void onClick(View v) {

        Intent i = null;

        // Only these four ids produce an intent, and the ids are compared one after another.
        if (v.getId() == R.id.depositCard) {

            i = new Intent(getActivity(), ActivityDeposit.class);

        } else if (v.getId() == R.id.transferCard) {

            i = new Intent(getActivity(), ActivityTransfer.class);

        } else if (v.getId() == R.id.withdrawalCard) {

            i = new Intent(getActivity(), ActivityWithdrawal.class);

        } else if (v.getId() == R.id.historyCard) {

            i = new Intent(getActivity(), ActivityHistory.class);
        }else {
            // Unknown view ids return here, so startActivity is only ever reached with a non-null intent.
            return;
        }

        startActivity(i);

    }
}
