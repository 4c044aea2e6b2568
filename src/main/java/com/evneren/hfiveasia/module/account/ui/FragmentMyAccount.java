package com.evneren.hfiveasia.module.account.ui;

import F4.j_2;

import account.ConfirmButtonListener;
import account.DialogButtonListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import base.BaseFragment;

import com.bumptech.glide.b_2;
import com.bumptech.glide.i_2;
import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonHome;

import common.AppCallbacks;

import g.g_2;
import g.k_2;

import n1.c_2;

import network.ApiClient;

import viewmodel.AccountViewModel;

/**
 * Account menu. One click listener serves all five rows.
 */
public class FragmentMyAccount extends BaseFragment implements View.OnClickListener {

    public AccountViewModel viewModel;

    public TextView usernameView;
    public TextView rankView;
    public ImageView rankImageView;

    public k_2 logoutDialog;

    @Override
    public final View inflateView(LayoutInflater layoutInflater, ViewGroup container) {
        return layoutInflater.inflate(R.layout.fragment_my_account, container, false);
    }

    @Override
    public final String getScreenName() { return getClass().getSimpleName(); }

    /**
     * The rows and header views are bound here from the inflated view.
     */
    @Override
    public final void O(View view, Bundle savedInstanceState) {
        super.O(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        observeViewModel(viewModel);

        View myProfileLayout = view.findViewById(R.id.myProfileView);
        View bankLayout = view.findViewById(R.id.bankView);
        View changePasswordLayout = view.findViewById(R.id.changePasswordView);
        View referralLayout = view.findViewById(R.id.referralView);
        View logoutLayout = view.findViewById(R.id.logoutView);

        rankImageView = view.findViewById(R.id.rankImageView);
        usernameView = view.findViewById(R.id.usernameTextView);
        rankView = view.findViewById(R.id.rankTextView);

        myProfileLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        referralLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    @Override
    public final void D() {
        super.D();

        // Cancels pending requests tagged with this screen's name.
        ApiClient.cancelRequests(i(), getScreenName());
    }

    @Override
    public final void I() {
        super.I();

        // The logout dialog is dismissed here so it does not stay showing.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
    }

    @Override
    public final void w() {
        R_3 = true;
        // The cached home data is read again on every call, so the header follows the latest
        // stored response.
        final JsonHome response = (JsonHome) AppCallbacks.getDataHolder(i()).homeData;
        // With no response or no user, both texts show the placeholder and the rank image is left
        // as it is.
        if (response == null) {
            usernameView.setText(i().getString(R.string.placeholder));
            rankView.setText(i().getString(R.string.placeholder));
            return;
        }

        if (response.user == null) {
            usernameView.setText(i().getString(R.string.placeholder));
            rankView.setText(i().getString(R.string.placeholder));
            return;
        }

        String username = i().getString(R.string.placeholder);
        String rank = i().getString(R.string.placeholder);

        // Username and rank each fall back to the placeholder on their own, so an empty rank still
        // shows a real username.
        if (!TextUtils.isEmpty(response.user.username)) {
            username = response.user.username;
        }

        if (!TextUtils.isEmpty(response.user.user_rank)) {
            rank = response.user.user_rank;
        }

        usernameView.setText(username);
        rankView.setText(rank);

        // The rank image loads only for a non-empty URL, and ic_poker is used for both fallback
        // drawables.
        if (!TextUtils.isEmpty(response.user.user_rank_image)) {
            ((i_2) ((i_2) b_2.c(l()).e(this).n(response.user.user_rank_image).a(c_2.v())
                    .j(R.drawable.ic_poker)).e(R.drawable.ic_poker)).x(rankImageView);
        }
    }

    @Override
    public final void onClick(View view) {
        Intent intent = null;

        // Unknown ids do nothing. Logout opens the confirmation dialog instead of an activity.
        if (view.getId() == R.id.myProfileView) {
            intent = new Intent(i(), ActivityMyProfile.class);
        } else if (view.getId() == R.id.bankView) {
            intent = new Intent(i(), ActivityBank.class);
        } else if (view.getId() == R.id.changePasswordView) {
            intent = new Intent(i(), ActivityChangePassword.class);
        } else if (view.getId() == R.id.referralView) {
            intent = new Intent(i(), ActivityReferral.class);
        } else if (view.getId() == R.id.logoutView) {
            showLogoutDialog();
            return;
        } else {
            return;
        }

        Z(intent);
    }

    private void showLogoutDialog() {
        // The dialog is built once and reused, so later clicks only show it again.
        if (this.logoutDialog == null) {
            j_2 logoutDialogBuilder = new j_2(i(), R.style.AlertMaterialTheme);
            g_2 dialogParams = (g_2) logoutDialogBuilder.e;
            dialogParams.d = i().getString(R.string.logout_alert);
            dialogParams.f = i().getString(R.string.logout);
            logoutDialogBuilder.f(i().getString(R.string.confirm), new ConfirmButtonListener(1, this));
            logoutDialogBuilder.e(i().getString(R.string.cancel), new DialogButtonListener(3));

            logoutDialog = logoutDialogBuilder.a();
        }

        logoutDialog.show();
    }
}
