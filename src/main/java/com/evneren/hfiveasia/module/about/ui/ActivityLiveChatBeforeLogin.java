/*
 * Hosts a LiveChat ChatWindowView for users who have not logged in. onCreate configures and
 * initializes the window once, then posts a ChatWindowTask to it. Activity results are forwarded
 * to the window. A back press while the chat is shown posts a different task instead of leaving.
 * When the window reports it is hidden, the activity finishes.
 */
package com.evneren.hfiveasia.module.about.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import base.BaseActivity;

import chat.ChatWindowListener;
import chat.ChatWindowTask;

import chatconfig.ChatConfigProvider;

import com.evneren.hfiveasia.R;
import com.livechatinc.inappchat.ChatWindowView;

public class ActivityLiveChatBeforeLogin extends BaseActivity implements ChatWindowListener {

    public ChatWindowView chatWindow;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_live_chat_before_login;
    }

    @Override
    public final String getToolbarTitle() {
        return getString(R.string.live_chat);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        chatWindow = findViewById(R.id.chat_window);

        // Setup runs only when the view is not initialized yet, so the config and listener are
        // applied once per view.
        if (!chatWindow.isInitialized()) {
            chatWindow.setUpWindow(ChatConfigProvider.create(this));
            chatWindow.setUpListener(this);
            chatWindow.initialize();
        }

        chatWindow.setVisibility(View.VISIBLE);
        if (chatWindow.isInitialized()) {
            // post runs the task later on the view's message queue, not during onCreate.
            chatWindow.post(new ChatWindowTask(chatWindow, 1));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The file picker started in onStartFilePicker returns here, and the result is handed to
        // the chat view.
        chatWindow.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onBackPressed() {
        // While the chat is visible, back does not close the activity. The activity closes through
        // onVisibilityChanged(false) instead.
        if (chatWindow.isShown()) {
            chatWindow.post(new ChatWindowTask(chatWindow, 0));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onStartFilePicker(Intent intent) {
        // Results for this request come back to onActivityResult, which forwards them to the chat
        // window.
        startActivityForResult(intent, 21354);
    }

    @Override
    public final boolean onError(int code, int status, String errorDescription) {

        // Shows the error description from the chat view briefly.
        Toast.makeText(this, errorDescription, Toast.LENGTH_SHORT).show();

        return false;
    }

    @Override
    public final void onVisibilityChanged(boolean status) {
        // The activity finishes when the chat becomes hidden.
        if (!status) {
            this.finish();
        }
    }

    @Override
    public final String getScreenName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public final boolean shouldShowBackButton() {
        return true;
    }
}
