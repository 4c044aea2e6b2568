package stub.server;

import com.evneren.hfiveasia.server.data.JsonMasterData;
import com.evneren.hfiveasia.server.data.JsonRemoteConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.Map;

/** remote-config, master-data and get-key: what the app asks for when it starts. */
final class StartupApi {

    private StartupApi() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("GET", "api/remote-config", call -> remoteConfig(store, call));
        server.route("GET", "master-data", call -> masterData(store, call));
        server.route("GET", "get-key", call -> key(store, call));
    }

    static JsonRemoteConfig remoteConfig(Store store, ReplacementServer.Call call) {
        JsonRemoteConfig config = new JsonRemoteConfig();
        config.domain = new JsonRemoteConfig.Domain();
        config.domain.normal = call.host;
        config.api_version = new JsonRemoteConfig.ApiVersion();
        config.api_version.normal = store.apiVersion;
        config.protocols = new JsonRemoteConfig.Protocols();
        config.protocols.normal = "http";
        return config;
    }

    /** An empty lang or cur (nothing chosen yet) is allowed; an unknown one is refused. */
    static void checkLanguageAndCurrency(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        String lang = call.param("lang");
        if (!lang.isEmpty() && !store.languages.containsKey(lang)) {
            throw new ReplacementServer.Refused(422, "lang", "The selected lang is invalid.");
        }
        String cur = call.param("cur");
        if (!cur.isEmpty() && store.currency(cur) == null) {
            throw new ReplacementServer.Refused(422, "general", "The selected currency is invalid.");
        }
    }

    static JsonMasterData masterData(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        checkLanguageAndCurrency(store, call);
        String lang = call.param("lang").isEmpty() ? store.languages.keySet().iterator().next() : call.param("lang");
        JsonMasterData data = new JsonMasterData();
        data.currency_list = new JsonMasterData.CurrencyList[store.currencies.size()];
        data.bonus_msg = new ArrayList<>();
        data.verify_otp = new ArrayList<>();
        for (int i = 0; i < store.currencies.size(); i++) {
            Store.Currency currency = store.currencies.get(i);
            JsonMasterData.CurrencyList entry = new JsonMasterData.CurrencyList();
            entry.id = currency.id;
            entry.country = currency.country;
            entry.currency = currency.currency;
            entry.flag = currency.flag;
            entry.mobile_code = currency.mobile_code;
            entry.language = new JsonMasterData.Language[currency.languages.size()];
            for (int j = 0; j < currency.languages.size(); j++) {
                entry.language[j] = new JsonMasterData.Language();
                entry.language[j].id = currency.languages.get(j);
                entry.language[j].label = store.languages.get(currency.languages.get(j));
            }
            data.currency_list[i] = entry;
            String message = currency.bonus.getOrDefault(lang, currency.bonus.get("en"));
            if (message != null) {
                JsonMasterData.BonusMsg bonus = new JsonMasterData.BonusMsg();
                bonus.currency = currency.currency;
                bonus.message = message;
                data.bonus_msg.add(bonus);
            }
            JsonMasterData.VerifyOtp otp = new JsonMasterData.VerifyOtp();
            otp.country_id = currency.id;
            otp.verify_otp = currency.verify_otp;
            data.verify_otp.add(otp);
        }
        data.signature = sha256(lang + "|" + call.param("cur") + "|" + store.secret);
        return data;
    }

    static Map<String, String> key(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        checkLanguageAndCurrency(store, call);
        SecureRandom random = new SecureRandom();
        String[] keys = new String[5];
        for (int i = 0; i < keys.length; i++) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            keys[i] = HexFormat.of().formatHex(bytes);
            store.issuedKeys.add(keys[i]);
        }
        return Map.of("Key1", keys[0], "Key2", keys[1], "Key3", keys[2], "Key4", keys[3], "Key5", keys[4]);
    }

    static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
