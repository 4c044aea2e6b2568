/*
 * Embeds the LiveChat ChatWindowView inside the main navigation and maps chat errors to the
 * ViewModel's loading state. onViewCreated binds the ViewModel, initializes the chat window and
 * posts a ChatWindowTask to it. Activity results are forwarded to the window. When the chat
 * becomes hidden, navigation returns to the home destination. The host activity must implement
 * MainActionListener.
 */
package com.evneren.hfiveasia.module.about.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import base.LoadingState;
import base.BaseFragment;

import callbacks.IndexedCallback;

import chat.ChatWindowListener;
import chat.ChatWindowTask;

import chatconfig.ChatConfigProvider;

import com.evneren.hfiveasia.R;
import com.livechatinc.inappchat.ChatWindowView;

import main.MainActionListener;

import viewmodel.AboutViewModel;

public class FragmentLiveChat extends BaseFragment implements ChatWindowListener {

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

        // Scoped to this fragment, so it is not shared with the about activities.
        viewModel = new ViewModelProvider(this).get(AboutViewModel.class);

        observeViewModel(viewModel, new IndexedCallback(10, this));

        chatWindow = view.findViewById(R.id.chat_window_view);
        // requireActivity is safe at this point because the fragment is attached while its view is
        // created.
        chatWindow.setUpWindow(ChatConfigProvider.create(requireActivity()));
        chatWindow.setUpListener(this);
        chatWindow.initialize();

        chatWindow.setVisibility(View.VISIBLE);
        if (chatWindow.isInitialized()) {
            // post runs the task later on the view's message queue.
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
        // The cast throws ClassCastException if the host activity does not implement
        // MainActionListener.
        activityListener = (MainActionListener) context;
    }

    @Override
    public final void onBackRequested() {
    }

    @Override
    public final void onStartFilePicker(Intent intent) {
        // The picker result returns to onActivityResult and is forwarded to the chat window.
        startActivityForResult(intent, 21354);
    }

    @Override
    public final boolean onError(int code, int status, String errorDescription) {
        // The state is first set to full-page loading, then replaced when the fragment is
        // attached. Code 2 with status -2 and a loaded chat gives success and returns false. Any
        // other error with a loaded chat gives success and returns true. An error with no chat
        // loaded gives full-page failure. When the fragment is not added, the state stays at
        // loading.
        viewModel.repository.loadingState.setValue(LoadingState.FULL_PAGE_LOADING);
        if (isAdded()) {
            if (code == 2 && status == -2 && chatWindow.isChatLoaded()) {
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
    public final void onVisibilityChanged(boolean status) {
        if (!status) {
            // When the chat hides, navigation goes to the home destination with no arguments.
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
