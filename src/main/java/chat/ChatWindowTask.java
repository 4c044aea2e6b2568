package chat;

import com.livechatinc.inappchat.ChatWindowView;

/** Runs on the chat window's thread: 0 hides the window, 1 shows it. */
public class ChatWindowTask implements Runnable {

    public final ChatWindowView chatWindow;

    public final int type;

    public ChatWindowTask(ChatWindowView chatWindow, int type) {
        this.chatWindow = chatWindow;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 0) {
            chatWindow.hideChatWindow();
        } else {
            chatWindow.showChatWindow();
        }
    }
}
