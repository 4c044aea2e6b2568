package chatconfig;

import android.content.Context;

import com.evneren.hfiveasia.R;
import com.livechatinc.inappchat.ChatWindowConfiguration;

import prefs.UserPreferences;

/** The chat window's account (licence number and group, from the app's settings) and the member's language. */
public final class ChatConfigProvider {

    private ChatConfigProvider() {
    }

    public static ChatWindowConfiguration create(Context context) {
        return new ChatWindowConfiguration(context.getString(R.string.livechat_licence_number), context.getString(R.string.livechat_group_id),
                null, null, java.util.Collections.singletonMap("lang", UserPreferences.getInstance(context).language));
    }
}
