package com.evneren.hfiveasia.module.wallet.ui;

import common.Shortcuts;

import walletdata.WalletCallback;
import walletdata.WalletRepository;

import walletmodel.WalletViewModel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.D_2;
import androidx.fragment.app.a_2;
import androidx.fragment.app.o_2;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.w_2;
import androidx.lifecycle.z_2;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonAutoTransfer;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import compat.CompatActivity;

import walletui.WalletDetailsDialog;
import walletui.WalletObserver;

import network.ApiClient;
import network.ApiRequests;
import network.ResponseAdapter;

import listeners.ScreenNamed;

import session.UserSession;

import base.BaseFragment;
import base.LoadingState;

/**
 * Wallet hub. It loads the wallet list and the auto-transfer setting each time its view is
 * created, and routes the four cards to their screens.
 */
public class FragmentWallet extends BaseFragment implements View.OnClickListener, ScreenNamed {

    public WalletViewModel viewModel;

    public SwitchMaterial autoTransferSwitch;

    public TextView balanceText, amountText;

    public double walletAmount = 0.0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_wallet, container, false);
    }

    @Override
    public final void D() {
        super.D();
        i();
        // Cancels by the same screen name that loadWalletData sends with both of its requests.
        ApiClient.cancelRequests(i(), getScreenName());
    }

    @Override
    public final void O(View view, Bundle savedInstanceState) {
        super.O(view, savedInstanceState);

        // Assigned first because loadWalletData, called at the end of this method, reads
        // viewModel.repository.
        viewModel = new ViewModelProvider(this).get(WalletViewModel.class);
        observeViewModel(viewModel, new WalletObserver(this, 0));
        NestedScrollView scrollView = view.findViewById(R.id.scrollView);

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

        // Runs after all view lookups and on every view creation, so both requests are sent again
        // whenever the view is rebuilt.
        loadWalletData();

    }

    @Override
    public final String getScreenName() {
        // Used as the request key for both sending and cancelling, so renaming the class changes
        // both together.
        return this.getClass().getSimpleName();
    }

    // Requests the wallet list and the auto-transfer setting
    public final void loadWalletData() {
        String lang = UserSession.getInstance(i()).language;
        String cur = UserSession.getInstance(i()).currency;
        WalletViewModel model = this.viewModel;
        CompatActivity activity = i();
        String screenName = getScreenName();
        WalletRepository repository = model.repository;
        // Each call creates separate result objects for the two requests. Observer 1 goes on the
        // wallet list and observer 2 on the setting.
        z_2 walletLiveData = Shortcuts.newLiveData(repository);
        w_2 loadingState = repository.loadingState;
        LoadingState state = LoadingState.FULL_PAGE_LOADING;
        // Both requests raise the same full-page loading state on the repository, each just before
        // it is sent.
        loadingState.h(state);
        ApiRequests.loadWallets(activity, lang, cur, screenName, new WalletCallback(repository, walletLiveData, activity, 13));
        walletLiveData.d(t(), new WalletObserver(this,1));

        String lang2 = UserSession.getInstance(i()).language;
        String cur2 = UserSession.getInstance(i()).currency;
        WalletViewModel model2 = this.viewModel;
        CompatActivity activity2 = i();
        String screenName2 = getScreenName();
        WalletRepository repository2 = model2.repository;
        z_2 settingLiveData = Shortcuts.newLiveData(repository2);
        repository2.loadingState.h(state);
        WalletCallback callback = new WalletCallback(repository2, settingLiveData, activity2, 2);
        // The base URL must end with "/", giving base + "api/" + version + "/auto-transfer" plus
        // lang and cur.
        Uri.Builder builder = Uri.parse(ApiClient.getBaseUrl(activity2) + "api/" + ApiClient.getApiVersion(activity2) + "/auto-transfer").buildUpon();
        builder.appendQueryParameter("lang", lang2);
        builder.appendQueryParameter("cur", cur2);
        new ApiClient(activity2).sendRequest(activity2, JsonAutoTransfer.class, builder, screenName2, new ResponseAdapter(callback, 3));
        settingLiveData.d(t(), new WalletObserver(this,2));
    }

    @Override
    public final void showWalletDetails(String wallet, String amount){

        // When u() is false, no dialog is built and the call does nothing.
        if(u()){
            D_2 childFm = j();
            a_2 ft  = Shortcuts.beginTransaction(childFm, childFm);
            o_2 dialog = new WalletDetailsDialog();

            Bundle b = new Bundle();
            // Both values travel as strings, so the amount is formatted by the caller.
            b.putString("WALLET_NAME", wallet);
            b.putString("WALLET_AMOUNT", amount);

            dialog.W(b);

            // The tag is the localized confirm_transfer string.
            ft.g(0, dialog, s(R.string.confirm_transfer), 1);
            ft.e(true);

        }

    }

    @Override
    public final void onClick(View v) {

        Intent i = null;

        if (v.getId() == R.id.depositCard) {

            i = new Intent(i(), ActivityDeposit.class);

        } else if (v.getId() == R.id.transferCard) {

            i = new Intent(i(), ActivityTransfer.class);

        } else if (v.getId() == R.id.withdrawalCard) {

            i = new Intent(i(), ActivityWithdrawal.class);

        } else if (v.getId() == R.id.historyCard) {

            i = new Intent(i(), ActivityHistory.class);
        }else {
            // Unknown view ids return here, so Z is only ever reached with a non-null intent.
            return;
        }

        Z(i);

    }
}
