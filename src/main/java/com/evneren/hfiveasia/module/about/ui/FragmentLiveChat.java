package com.evneren.hfiveasia.module.about.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import base.LoadingState;
import base.BaseFragment;

import callbacks.IndexedCallback;

import chatconfig.ChatConfigProvider;

import com.evneren.hfiveasia.R;
import com.livechatinc.inappchat.ChatWindowErrorType;
import com.livechatinc.inappchat.ChatWindowView;
import com.livechatinc.inappchat.models.NewMessageModel;

import main.MainActionListener;

import viewmodel.AboutViewModel;

public class FragmentLiveChat extends BaseFragment implements ChatWindowView.ChatWindowEventsListener {

    public AboutViewModel viewModel;

    public ChatWindowView chatWindow;
    public MainActionListener activityListener;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_chat, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(AboutViewModel.class);

        observeViewModel(viewModel, new IndexedCallback(10, this));

        LinearLayout toolbar = view.findViewById(R.id.layout_toolbar);

        chatWindow = view.findViewById(R.id.chat_window_view);
        chatWindow.setUpWindow(ChatConfigProvider.create(requireActivity()));
        chatWindow.setUpListener(this);
        chatWindow.initialize();

        chatWindow.showChatWindow();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        chatWindow.onActivityResult(requestCode, resultCode, intentData);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activityListener = (MainActionListener) context;
    }

    @Override
    public final void onNewMessage(NewMessageModel message, boolean windowVisible) {
    }

    @Override
    public final void onStartFilePickerActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, 21354);
    }

    @Override
    public final boolean onError(ChatWindowErrorType code, int status, String errorDescription) {
        viewModel.repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        if (isAdded()) {
            if (code == ChatWindowErrorType.WebViewClient && status == -2 && chatWindow.isChatLoaded()) {
                viewModel.repository.loadingState.setValue(LoadingState.SUCCESS_API);
                return false;
            } else if (chatWindow.isChatLoaded()) {
                viewModel.repository.loadingState.setValue(LoadingState.SUCCESS_API);
            } else {
                viewModel.repository.loadingState.setValue(LoadingState.FULL_PAGE_FAIL);
            }
        }

        return true;
    }

    @Override
    public final void onChatWindowVisibilityChanged(boolean status) {
        if (!status) {
            NavController navController = NavHostFragment.findNavController(this);
            if (navController != null) {
                navController.navigate(R.id.navHome, null);
            }
        }
    }

    @Override
    public final String getScreenName() {
        return this.getClass().getSimpleName();
    }
}
