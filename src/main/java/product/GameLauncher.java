package product;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.product.ui.ActivityBrowserWithoutToolbar;
import com.evneren.hfiveasia.server.data.JsonError;
import com.evneren.hfiveasia.server.data.JsonLoginGame;

import java.util.HashMap;
import java.util.Map;

import network.ApiClient;
import network.ApiListener;
import prefs.UserPreferences;

/**
 * Launches a game: the server signs the member into it and answers the game's address as its
 * session, which opens full screen with a close button. A refusal shows the server's message.
 */
public final class GameLauncher {

    private GameLauncher() {
    }

    /** An empty game code launches the provider's own page (a provider played on the web). */
    public static void launch(FragmentActivity activity, String wallet, String gameCode, String tag) {
        UserPreferences preferences = UserPreferences.getInstance(activity);
        Map<String, String> params = new HashMap<>();
        params.put("lang", preferences.language);
        params.put("cur", preferences.currency);
        params.put("wallet", wallet);
        params.put("game_code", gameCode == null ? "" : gameCode);
        String url = ApiClient.getBaseUrl(activity) + "api/" + ApiClient.getApiVersion(activity) + "/login-game";
        new ApiClient(activity).postRequest(activity, JsonLoginGame.class, url, params, tag, new ApiListener<JsonLoginGame>() {
            @Override
            public void onResponse(JsonLoginGame result) {
                Intent intent = new Intent(activity, ActivityBrowserWithoutToolbar.class);
                intent.putExtra("GAME_URL", result.game_session);
                intent.putExtra("IS_SHOW_CLOSE_BUTTON", true);
                activity.startActivity(intent);
            }

            @Override
            public void onError(JsonError error, int statusCode) {
                String message = error != null && error.general != null ? error.general[0] : activity.getString(R.string.load_failed);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
