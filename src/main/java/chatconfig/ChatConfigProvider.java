/*
 * Builds the live chat window's configuration from the licence and group strings in resources and
 * the saved username. An extra parameter map carries the member's saved currency and language to
 * the chat.
 */
package chatconfig;

import android.content.Context;

import com.evneren.hfiveasia.R;
import com.livechatinc.inappchat.ChatWindowConfiguration;

import java.util.HashMap;

import prefs.UserPreferences;

public final class ChatConfigProvider {

    /**
     * The class is only a holder for the static factory, so it cannot be instantiated.
     */
    private ChatConfigProvider() {
    }

    public static ChatWindowConfiguration create(Context context) {
        UserPreferences preferences = UserPreferences.getInstance(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("currency", preferences.currency);
        params.put("language", preferences.language);
        return new ChatWindowConfiguration(context.getString(R.string.livechat_licence_number),
                context.getString(R.string.livechat_group_id), preferences.username, "", params);
    }
}
