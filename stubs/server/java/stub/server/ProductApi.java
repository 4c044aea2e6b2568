package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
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

    static ReplacementServer.Refused refused(String message) {
        return new ReplacementServer.Refused(422, "general", message);
    }

    /** A seed path made an address on this server; an empty one stays empty. */
    static String address(ReplacementServer.Call call, String path) {
        return path == null || path.isEmpty() ? "" : "http://" + call.host + "/" + path;
    }

    static Map<String, Object> image(ReplacementServer.Call call, Store.Game game) {
        return Map.of("en", Map.of("mobile", address(call, game.image)));
    }

    static Map<String, Object> productDetail(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        StartupApi.checkLanguageAndCurrency(store, call);
        Store.ProductType type = store.productTypes.stream().filter(t -> t.id.equals(call.param("product_id"))).findFirst()
                .orElseThrow(() -> refused("The selected product is invalid."));
        List<Map<String, Object>> providers = new ArrayList<>();
        for (String wallet : type.providers) {
            Store.Provider p = store.provider(wallet);
            providers.add(Map.of("product_id", type.id, "name", p.name, "wallet", p.wallet, "img", address(call, p.img),
                    "icon", address(call, p.icon), "isHotGame", p.isHotGame, "required_auth", p.required_auth, "web_play", p.web_play));
        }
        return Map.of("banner", address(call, type.banner), "game_list", providers);
    }

    /** Page `page` (from 1) of the provider's games of the type whose name holds `search`; past the end, none. */
    static Map<String, Object> gameList(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        StartupApi.checkLanguageAndCurrency(store, call);
        Store.Provider provider = store.provider(call.param("wallet"));
        if (provider == null) {
            throw refused("The selected provider is invalid.");
        }
        int page;
        try {
            page = call.param("page").isEmpty() ? 1 : Integer.parseInt(call.param("page"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1) {
            throw refused("The page must be a number from 1.");
        }
        String search = call.param("search").trim().toLowerCase(Locale.ROOT);
        String type = call.param("game_type");
        List<String> favourites = call.member == null ? List.of() : store.favourites.getOrDefault(call.member.username, List.of());
        List<Map<String, Object>> found = new ArrayList<>();
        for (Store.Game game : store.games) {
            if (game.wallet.equals(provider.wallet) && (type.isEmpty() || type.equals(game.type))
                    && game.name.toLowerCase(Locale.ROOT).contains(search)) {
                found.add(Map.of("name", game.name, "product_game_id", game.product_game_id, "wallet", game.wallet,
                        "game_code", game.game_code, "image", image(call, game), "isFavourite", favourites.contains(game.game_code)));
            }
        }
        int from = Math.min(found.size(), (page - 1) * store.gamePageSize);
        return Map.of("games", found.subList(from, Math.min(found.size(), from + store.gamePageSize)));
    }

    static Map<String, Object> favourites(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String code : store.favourites.getOrDefault(call.member().username, List.of())) {
            Store.Game game = store.game(code);
            list.add(Map.of("game_code", code, "game_name", game.name, "wallet", game.wallet, "image", image(call, game)));
        }
        return Map.of("game_list", list);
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
        List<String> favourites = store.favourites.computeIfAbsent(call.member().username, name -> new ArrayList<>());
        String provider = call.param("provider");
        for (String code : call.param("game_code").split(",")) {
            Store.Game game = store.game(code.trim());
            if (game != null && (provider.isEmpty() || provider.equalsIgnoreCase(game.wallet))) {
                favourites.remove(game.game_code);
            }
        }
        return Map.of("status", "success", "game_list", favourites.stream().map(code -> Map.of("game_code", code)).toList());
    }

    /**
     * Signs the member into a game of the wallet (or into a web-played provider's own page when no
     * game code is given) and answers the address of the game's page as the session.
     */
    static Map<String, String> loginGame(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        call.member();
        Store.Provider provider = store.provider(call.param("wallet"));
        Store.Game game = store.game(call.param("game_code"));
        String name;
        if (provider != null && game != null && game.wallet.equals(provider.wallet)) {
            name = game.name;
        } else if (provider != null && provider.web_play && call.param("game_code").isEmpty()) {
            name = provider.name;
        } else {
            throw refused("This game is not available.");
        }
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        String session = HexFormat.of().formatHex(bytes);
        store.gameSessions.put(session, name);
        return Map.of("game_session", "http://" + call.host + "/game-page?session=" + session);
    }

    /** The plain page standing in for a game, with the page's way back to the app. */
    static byte[] gamePage(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        String name = store.gameSessions.get(call.param("session"));
        if (name == null) {
            throw new ReplacementServer.Refused(403, "general", "This game session is not valid.");
        }
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                + "</h1><button onclick=\"BtnBackToApp.backToApp()\">Back to app</button></body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
