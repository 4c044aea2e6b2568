/*
 * Stand-in for LiveChat's in-app chat window, which is not on Maven Central. Own code, only what
 * the app calls.
 */
package com.livechatinc.inappchat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import chat.ChatWindowListener;

public class ChatWindowView extends FrameLayout {

    private final TextView content;
    private ChatWindowConfiguration configuration;
    private ChatWindowListener listener;
    private boolean initialized;
    private boolean chatLoaded;

    public ChatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub shows a single centred TextView with a status line where the LiveChat view
        // loads the chat as a web page; no chat actually runs.
        content = new TextView(context);
        content.setGravity(Gravity.CENTER);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isChatLoaded() {
        return chatLoaded;
    }

    public void setUpWindow(ChatWindowConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setUpListener(ChatWindowListener listener) {
        this.listener = listener;
    }

    /** Loads the chat: ready on the next frame, or a configuration error (type 3). */
    public void initialize() {
        initialized = true;
        chatLoaded = false;
        post(() -> {
            if (configuration == null || TextUtils.isEmpty(configuration.licenceNumber)) {
                String error = "Chat window configuration is missing a licence number";
                if (listener == null || !listener.onError(3, -1, error)) {
                    content.setText(error);
                }
                return;
            }
            chatLoaded = true;
            content.setText("Live chat " + configuration.licenceNumber + "/" + configuration.groupId
                    + (TextUtils.isEmpty(configuration.visitorName) ? "" : ": " + configuration.visitorName));
        });
    }

    public void showChatWindow() {
        show(true);
    }

    public void hideChatWindow() {
        show(false);
    }

    private void show(boolean shown) {
        setVisibility(shown ? VISIBLE : GONE);
        if (listener != null) {
            listener.onVisibilityChanged(shown);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
