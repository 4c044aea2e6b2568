package product;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.evneren.hfiveasia.R;
import com.evneren.hfiveasia.module.product.ui.ActivityBrowserWithoutToolbar;
import com.evneren.hfiveasia.server.data.JsonError;
import com.evneren.hfiveasia.server.data.JsonLoginGame;

import java.util.Map;

import api.FavoriteGameRequest;
import network.ApiClient;
import network.ApiRequests;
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
        Map<String, String> params = FavoriteGameRequest.params(preferences.language, preferences.currency, gameCode == null ? "" : gameCode);
        params.put("wallet", wallet);
        new ApiClient(activity).postRequest(activity, JsonLoginGame.class, ApiRequests.url(activity, "login-game"), params, tag,
                new ApiListener<JsonLoginGame>() {
            @Override
            public void onResponse(JsonLoginGame result) {
                activity.startActivity(new Intent(activity, ActivityBrowserWithoutToolbar.class)
                        .putExtra("GAME_URL", result.game_session).putExtra("IS_SHOW_CLOSE_BUTTON", true));
            }

            @Override
            public void onError(JsonError error, int statusCode) {
                String message = error != null && error.general != null ? error.general[0] : activity.getString(R.string.load_failed);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
