package stub.server;

import com.evneren.hfiveasia.server.data.JsonHome;

import java.util.List;
import java.util.Map;

/** update-user-subscribed: the member's push subscription for a language and a currency. */
final class SubscriptionApi {

    private SubscriptionApi() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("POST", "update-user-subscribed", call -> update(store, call));
    }

    /** Sets the member's language and currency entries to subscribe=1 or 0; answers the list. */
    static Map<String, List<JsonHome.Subscribed>> update(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.Member member = call.member();
        if (call.param("lang").isEmpty() || call.param("cur").isEmpty()) {
            throw new ReplacementServer.Refused(422, "general", "The lang and cur fields are required.");
        }
        StartupApi.checkLanguageAndCurrency(store, call);
        boolean subscribe = "1".equals(call.param("subscribe"));
        put(member, "language", "Language", call.param("lang"), subscribe);
        put(member, "currency", "Currency", store.currency(call.param("cur")).currency, subscribe);
        return Map.of("subscription", member.subscribed);
    }

    private static void put(Store.Member member, String key, String label, String value, boolean subscribe) {
        JsonHome.Subscribed entry = null;
        for (JsonHome.Subscribed subscribed : member.subscribed) {
            if (subscribed.key.equals(key)) {
                entry = subscribed;
            }
        }
        if (entry == null) {
            entry = new JsonHome.Subscribed();
            entry.key = key;
            entry.label = label;
            member.subscribed.add(entry);
        }
        entry.value = value;
        entry.subscribe = subscribe;
    }
}
