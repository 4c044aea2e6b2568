/*
 * Stand-in for the LiveChat chat window (com.livechatinc.inappchat, not on Maven Central): only the
 * members the app calls. It loads nothing: initialising reports the chat ready and loaded at once
 * (or an initial-configuration error without a licence number); showing and hiding tell the
 * listener, as the real window does.
 */
package com.livechatinc.inappchat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.livechatinc.inappchat.models.NewMessageModel;

public class ChatWindowView extends FrameLayout {

    public interface ChatWindowEventsListener {
        void onChatWindowVisibilityChanged(boolean visible);

        void onNewMessage(NewMessageModel message, boolean windowVisible);

        void onStartFilePickerActivity(Intent intent, int requestCode);

        boolean onError(ChatWindowErrorType errorType, int errorCode, String errorDescription);
    }

    private ChatWindowConfiguration configuration;
    private ChatWindowEventsListener listener;
    private boolean initialized;
    private boolean chatLoaded;

    public ChatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText("Live chat");
        addView(text);
    }

    public void setUpWindow(ChatWindowConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setUpListener(ChatWindowEventsListener listener) {
        this.listener = listener;
    }

    public void initialize() {
        initialized = true;
        chatLoaded = configuration != null && !TextUtils.isEmpty(configuration.licenceNumber);
        if (!chatLoaded) {
            if (listener != null) {
                listener.onError(ChatWindowErrorType.InitialConfiguration, -1, "No licence number");
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isChatLoaded() {
        return chatLoaded;
    }

    public void showChatWindow() {
        setVisibility(View.VISIBLE);
        if (listener != null) {
            post(() -> listener.onChatWindowVisibilityChanged(true));
        }
    }

    public void hideChatWindow() {
        setVisibility(View.GONE);
        if (listener != null) {
            post(() -> listener.onChatWindowVisibilityChanged(false));
        }
    }

    /** Hides a shown window and says so; otherwise Back is the caller's. */
    public boolean onBackPressed() {
        if (isShown()) {
            hideChatWindow();
            return true;
        }
        return false;
    }

    /** The file picker's answer; nothing is uploaded here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
