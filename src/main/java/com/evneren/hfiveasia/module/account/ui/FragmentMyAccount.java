/*
 * Shows the My Account tab: the user's name, rank and rank image, plus rows that open profile,
 * bank, change-password and referral screens or ask to confirm logout. onViewCreated binds the
 * views and makes this fragment the click listener for all five rows. onResume refreshes the
 * header from the home data cached in SessionData and uses placeholders where data is missing. The
 * logout dialog is built on first use, reused afterwards, and dismissed on pause. onDestroy
 * cancels requests tagged with this screen's name.
 */
package com.evneren.hfiveasia.module.account.ui;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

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

import com.bumptech.glide.Glide;
import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.server.data.JsonHome;

import session.SessionData;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.request.RequestOptions;

import network.ApiClient;

import viewmodel.AccountViewModel;

public class FragmentMyAccount extends BaseFragment implements View.OnClickListener {

    public AccountViewModel viewModel;

    public TextView usernameView;
    public TextView rankView;
    public ImageView rankImageView;

    /**
     * This is built on the first logout tap and kept afterwards; onPause dismisses it without
     * clearing it.
     */
    public AlertDialog logoutDialog;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_my_account, container, false);
    }

    @Override
    public final String getScreenName() { return getClass().getSimpleName(); }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ViewModelProvider(this) scopes the view model to this fragment, not to its activity.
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

        // All five rows share this listener, and onClick tells them apart by view id.
        myProfileLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        referralLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        ApiClient.cancelRequests(requireActivity(), getScreenName());
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The header is filled on every resume, so changes to the cached home data show when the
        // user returns to this tab.
        final JsonHome response = (JsonHome) SessionData.getInstance(requireActivity()).homeData;
        // When there is no home data or no user, both texts get the placeholder and the rank image
        // is left as it was.
        if (response == null) {
            usernameView.setText(requireActivity().getString(R.string.placeholder));
            rankView.setText(requireActivity().getString(R.string.placeholder));
            return;
        }

        if (response.user == null) {
            usernameView.setText(requireActivity().getString(R.string.placeholder));
            rankView.setText(requireActivity().getString(R.string.placeholder));
            return;
        }

        // Each field falls back to the placeholder on its own. For example, an empty username with
        // user_rank "Gold" shows the placeholder and "Gold".
        String username = requireActivity().getString(R.string.placeholder);
        String rank = requireActivity().getString(R.string.placeholder);

        if (!TextUtils.isEmpty(response.user.username)) {
            username = response.user.username;
        }

        if (!TextUtils.isEmpty(response.user.user_rank)) {
            rank = response.user.user_rank;
        }

        usernameView.setText(username);
        rankView.setText(rank);

        // The image is loaded only when the URL is non-empty, and it is circle-cropped. ic_poker
        // is shown while it loads and if the load fails.
        if (!TextUtils.isEmpty(response.user.user_rank_image)) {
            Glide.with(this).load(response.user.user_rank_image).apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_poker).error(R.drawable.ic_poker).into(rankImageView);
        }
    }

    @Override
    public final void onClick(View view) {
        // intent stays null only for the logout row or an unknown id, and both of those return
        // before startActivity.
        Intent intent = null;

        if (view.getId() == R.id.myProfileView) {
            intent = new Intent(requireActivity(), ActivityMyProfile.class);
        } else if (view.getId() == R.id.bankView) {
            intent = new Intent(requireActivity(), ActivityBank.class);
        } else if (view.getId() == R.id.changePasswordView) {
            intent = new Intent(requireActivity(), ActivityChangePassword.class);
        } else if (view.getId() == R.id.referralView) {
            intent = new Intent(requireActivity(), ActivityReferral.class);
        } else if (view.getId() == R.id.logoutView) {
            showLogoutDialog();
            return;
        } else {
            return;
        }

        startActivity(intent);
    }

    private void showLogoutDialog() {
        // The dialog is built on first use. The confirm button gets ConfirmButtonListener(1, this)
        // and cancel gets DialogButtonListener(3).
        if (this.logoutDialog == null) {
            MaterialAlertDialogBuilder logoutDialogBuilder = new MaterialAlertDialogBuilder(requireActivity(), R.style.AlertMaterialTheme);
            logoutDialogBuilder.setTitle(requireActivity().getString(R.string.logout));
            logoutDialogBuilder.setMessage(requireActivity().getString(R.string.logout_alert));
            logoutDialogBuilder.setPositiveButton(requireActivity().getString(R.string.confirm), new ConfirmButtonListener(1, this));
            logoutDialogBuilder.setNegativeButton(requireActivity().getString(R.string.cancel), new DialogButtonListener(3));

            logoutDialog = logoutDialogBuilder.create();
        }

        // Every logout tap shows the same cached dialog.
        logoutDialog.show();
    }
}
