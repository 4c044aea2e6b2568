package com.evneren.hfiveasia.module.about.ui;

import aboutui.LiveChatHost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.o_2;

import base.ApiState;
import base.BaseFragment;

import callbacks.IndexedCallback;

import chat.ChatWindowListener;
import chat.ChatWindowTask;

import chatconfig.ChatConfigProvider;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.main.ui.ActivityMain;
import com.livechatinc.inappchat.ChatWindowView;

import viewmodel.AboutViewModel;

public class FragmentLiveChat extends BaseFragment implements ChatWindowListener {

    public AboutViewModel viewModel;

    public ChatWindowView chatWindow;
    public LiveChatHost activityListener;


    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_live_chat, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(this).get(AboutViewModel.class);

        observeViewModel(viewModel, new IndexedCallback(10, this));

        LinearLayout toolbar = view.findViewById(R.id.layout_toolbar);

        chatWindow = view.findViewById(R.id.chat_window_view);
        chatWindow.setUpWindow(ChatConfigProvider.create(i()));
        chatWindow.setUpListener(this);
        chatWindow.d();

        chatWindow.setVisibility(View.VISIBLE);
        if (chatWindow.r != null) {
            chatWindow.post(new ChatWindowTask(chatWindow, 1));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        chatWindow.onActivityResult(requestCode, resultCode, intentData);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activityListener = (LiveChatHost) context;
    }

    @Override
    public final void onBackRequested() {
    }

    @Override
    public final void onStartFilePicker(Intent intent) {
        startActivityForResult(intent, 21354);
    }

    @Override
    public final boolean onError(int code, int status, String errorDescription) {
        viewModel.output.pageState.emit(ApiState.FULL_PAGE_LOADING);
        if (u()) {
            if (code == 2 && status == -2 && chatWindow.v_3) {
                viewModel.output.pageState.emit(ApiState.SUCCESS_API);
                return false;
            } else if (chatWindow.v_3) {
                viewModel.output.pageState.emit(ApiState.SUCCESS_API);
            } else {
                viewModel.output.pageState.emit(ApiState.FULL_PAGE_FAIL);
            }
        }

        return true;
    }

    @Override
    public final void onVisibilityChanged(boolean status) {
        if (!status) {
            o_2 navController = ((ActivityMain) activityListener).navController;
            if (navController != null) {
                navController.d(R.id.homeFragment, null);
            }
        }
    }

    @Override
    public final String getScreenName() {
        return this.getClass().getSimpleName();
    }
}
