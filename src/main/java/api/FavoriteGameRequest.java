/*
 * Sends the add and remove favourite-game POST requests. Both build the shared lang, cur and
 * game_code parameters, add their own fields, and post to the named endpoint through a new
 * ApiClient. A ResponseCallback tags the answer 0 for add and 1 for remove before handing it to
 * the LiveDataCallback.
 */
package api;

import android.content.Context;
import android.text.TextUtils;

import com.evneren.hfiveasia.server.data.JsonAddFavoriteGame;
import com.evneren.hfiveasia.server.data.JsonProductGameList;
import com.evneren.hfiveasia.server.data.JsonRemoveFavoriteGame;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.ApiClient;
import network.ApiRequests;
import network.ResponseCallback;
import repository.LiveDataCallback;

/** Adds to and removes from the member's favourite games. The token travels in ApiClient's header. */
public final class FavoriteGameRequest {

    private FavoriteGameRequest() {
    }

    public static Map<String, String> params(String lang, String cur, String gameCode) {
        Map<String, String> params = new HashMap<>();
        params.put("lang", lang);
        params.put("cur", cur);
        params.put("game_code", gameCode);
        return params;
    }

    /**
     * Removes the favourites whose game codes are listed (of the given provider's wallet only, when
     * one is given); the answer lists the codes left.
     */
    public static void delete(Context context, String lang, String cur, String token, int pageNumber, List favouriteList,
                              String provider, String tag, LiveDataCallback callback) {
        // Several codes go as one comma-joined game_code: [a1, b2] becomes a1,b2, and an empty
        // list sends an empty string.
        Map<String, String> params = params(lang, cur, TextUtils.join(",", favouriteList));
        // A null provider is sent as an empty string rather than left out.
        params.put("provider", provider == null ? "" : provider);
        new ApiClient(context).postRequest(context, JsonRemoveFavoriteGame.class, ApiRequests.url(context, "remove-favourite-game"), params, tag,
                new ResponseCallback<>(callback, 1));
    }

    public static void add(Context context, String lang, String cur, JsonProductGameList.Games game, String tag, LiveDataCallback callback) {
        Map<String, String> params = params(lang, cur, game.game_code);
        // The id is sent as its String.valueOf text, since every parameter value is a String.
        params.put("product_game_id", String.valueOf(game.product_game_id));
        params.put("wallet", game.wallet);
        new ApiClient(context).postRequest(context, JsonAddFavoriteGame.class, ApiRequests.url(context, "add-favourite-game"), params, tag,
                new ResponseCallback<>(callback, 0));
    }
}
