package stub.server;

import com.evneren.hfiveasia.server.data.JsonLoginGame;
import com.evneren.hfiveasia.server.data.JsonMemberFavoriteGame;
import com.evneren.hfiveasia.server.data.JsonProduct;
import com.evneren.hfiveasia.server.data.JsonProductGameList;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The product catalogue: a type's providers, a provider's games (paged, searched by name), the
 * member's favourite games, and game launches with the plain page that stands in for a game.
 */
final class ProductApi {

    private ProductApi() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("GET", "product-detail", call -> productDetail(store, call));
        server.route("GET", "product-game-list", call -> gameList(store, call));
        server.route("GET", "get-member-favourite-game", call -> favourites(store, call));
        server.route("POST", "add-favourite-game", call -> addFavourite(store, call));
        server.route("POST", "remove-favourite-game", call -> removeFavourites(store, call));
        server.route("POST", "login-game", call -> loginGame(store, call));
        server.route("GET", "game-page", call -> gamePage(store, call));
    }

    /** A seed path made an address on this server; an empty one stays empty. */
    static String address(ReplacementServer.Call call, String path) {
        return path == null || path.isEmpty() ? "" : "http://" + call.host + "/" + path;
    }

    static JsonProduct productDetail(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        StartupApi.checkLanguageAndCurrency(store, call);
        Store.ProductType type = null;
        for (Store.ProductType candidate : store.productTypes) {
            if (candidate.id.equals(call.param("product_id"))) {
                type = candidate;
            }
        }
        if (type == null) {
            throw new ReplacementServer.Refused(422, "general", "The selected product is invalid.");
        }
        JsonProduct product = new JsonProduct();
        product.banner = address(call, type.banner);
        product.game_list = new JsonProduct.GameList[type.providers.size()];
        for (int i = 0; i < type.providers.size(); i++) {
            Store.Provider provider = store.provider(type.providers.get(i));
            JsonProduct.GameList entry = new JsonProduct.GameList();
            entry.product_id = type.id;
            entry.product_game_id = "";
            entry.name = provider.name;
            entry.wallet = provider.wallet;
            entry.img = address(call, provider.img);
            entry.icon = address(call, provider.icon);
            entry.isHotGame = provider.isHotGame;
            entry.required_auth = provider.required_auth;
            entry.web_play = provider.web_play;
            product.game_list[i] = entry;
        }
        return product;
    }

    /** Page `page` (from 1) of the provider's games of the type whose name holds `search`; past the end, none. */
    static JsonProductGameList gameList(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        StartupApi.checkLanguageAndCurrency(store, call);
        Store.Provider provider = store.provider(call.param("wallet"));
        if (provider == null) {
            throw new ReplacementServer.Refused(422, "general", "The selected provider is invalid.");
        }
        int page;
        try {
            page = call.param("page").isEmpty() ? 1 : Integer.parseInt(call.param("page"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1) {
            throw new ReplacementServer.Refused(422, "general", "The page must be a number from 1.");
        }
        String search = call.param("search").trim().toLowerCase(Locale.ROOT);
        String type = call.param("game_type");
        List<String> favourites = call.member == null ? List.of() : store.favourites.getOrDefault(call.member.username, List.of());
        List<JsonProductGameList.Games> found = new ArrayList<>();
        for (Store.Game game : store.games) {
            if (game.wallet.equals(provider.wallet) && (type.isEmpty() || type.equals(game.type))
                    && game.name.toLowerCase(Locale.ROOT).contains(search)) {
                found.add(listed(call, game, favourites.contains(game.game_code)));
            }
        }
        int from = Math.min(found.size(), (page - 1) * store.gamePageSize);
        int to = Math.min(found.size(), from + store.gamePageSize);
        JsonProductGameList list = new JsonProductGameList();
        list.games = found.subList(from, to).toArray(new JsonProductGameList.Games[0]);
        list.info = new JsonProductGameList.Info();
        list.info.product = provider.wallet;
        list.info.product_name = provider.name;
        list.info.game_type = type;
        list.info.banner = address(call, provider.img);
        list.locale = call.param("lang");
        return list;
    }

    static JsonProductGameList.Games listed(ReplacementServer.Call call, Store.Game game, boolean favourite) {
        JsonProductGameList.Games entry = new JsonProductGameList.Games();
        entry.id = game.id;
        entry.name = game.name;
        entry.product_game_id = game.product_game_id;
        entry.wallet = game.wallet;
        entry.game_code = game.game_code;
        entry.status = "active";
        entry.display_name = true;
        entry.image = new JsonProductGameList.Image();
        entry.image.en = new JsonProductGameList.En();
        entry.image.en.mobile = address(call, game.image);
        entry.image.en.alt = game.name;
        entry.isFavourite = favourite;
        return entry;
    }

    static JsonMemberFavoriteGame favourites(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.Member member = call.member();
        List<JsonMemberFavoriteGame.GameList> list = new ArrayList<>();
        for (String code : store.favourites.getOrDefault(member.username, List.of())) {
            Store.Game game = store.game(code);
            Store.Provider provider = store.provider(game.wallet);
            JsonMemberFavoriteGame.GameList entry = new JsonMemberFavoriteGame.GameList();
            entry.game_code = game.game_code;
            entry.game_name = game.name;
            entry.game_type = game.type;
            entry.product_game_id = game.product_game_id;
            entry.wallet = game.wallet;
            entry.product_name = provider.wallet;
            entry.full_product_name = provider.name;
            entry.image = new JsonMemberFavoriteGame.Image();
            entry.image.en = new JsonMemberFavoriteGame.En();
            entry.image.en.mobile = address(call, game.image);
            entry.image.en.alt = game.name;
            list.add(entry);
        }
        JsonMemberFavoriteGame answer = new JsonMemberFavoriteGame();
        answer.game_list = list.toArray(new JsonMemberFavoriteGame.GameList[0]);
        return answer;
    }

    static Map<String, String> addFavourite(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.Member member = call.member();
        Store.Game game = store.game(call.param("game_code"));
        if (game == null) {
            throw new ReplacementServer.Refused(422, "game_code", "The selected game code is invalid.");
        }
        List<String> favourites = store.favourites.computeIfAbsent(member.username, name -> new ArrayList<>());
        if (!favourites.contains(game.game_code)) {
            favourites.add(game.game_code);
        }
        return Map.of("status", "success", "game_code", game.game_code);
    }

    /** Removes the listed codes (comma-separated), of one provider's wallet only when `provider` is given. */
    static Map<String, Object> removeFavourites(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.Member member = call.member();
        List<String> favourites = store.favourites.computeIfAbsent(member.username, name -> new ArrayList<>());
        String provider = call.param("provider");
        for (String code : call.param("game_code").split(",")) {
            Store.Game game = store.game(code.trim());
            if (game != null && (provider.isEmpty() || provider.equalsIgnoreCase(game.wallet))) {
                favourites.remove(game.game_code);
            }
        }
        List<Map<String, String>> left = new ArrayList<>();
        for (String code : favourites) {
            left.add(Map.of("game_code", code));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "success");
        answer.put("game_list", left);
        return answer;
    }

    /**
     * Signs the member into a game of the wallet (or into a web-played provider's own page when no
     * game code is given) and answers the address of the game's page as the session.
     */
    static JsonLoginGame loginGame(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        call.member();
        Store.Provider provider = store.provider(call.param("wallet"));
        Store.Game game = store.game(call.param("game_code"));
        String name;
        if (provider != null && game != null && game.wallet.equals(provider.wallet)) {
            name = game.name;
        } else if (provider != null && provider.web_play && call.param("game_code").isEmpty()) {
            name = provider.name;
        } else {
            throw new ReplacementServer.Refused(422, "general", "This game is not available.");
        }
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        String session = HexFormat.of().formatHex(bytes);
        store.gameSessions.put(session, name);
        JsonLoginGame answer = new JsonLoginGame();
        answer.game_session = "http://" + call.host + "/game-page?session=" + session;
        return answer;
    }

    /** The plain page standing in for a game, with the page's way back to the app. */
    static byte[] gamePage(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        String name = store.gameSessions.get(call.param("session"));
        if (name == null) {
            throw new ReplacementServer.Refused(403, "general", "This game session is not valid.");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                + "<h1>" + name + "</h1><p>A game's server stands behind this page.</p>"
                + "<button onclick=\"BtnBackToApp.backToApp()\">Back to app</button></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
