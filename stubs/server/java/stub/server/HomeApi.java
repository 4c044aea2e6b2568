package stub.server;

import com.evneren.hfiveasia.server.data.JsonHome;
import com.evneren.hfiveasia.server.data.JsonLunarCampaignList;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** home and lunar-campaign-list from the seed's "home" and "home_members"; also the plain pages the home links to. */
final class HomeApi {

    private HomeApi() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("GET", "home", call -> home(store, call));
        server.route("GET", "lunar-campaign-list", call -> {
            StartupApi.checkLanguageAndCurrency(store, call);
            JsonLunarCampaignList list = new JsonLunarCampaignList();
            list.campaigns = campaigns(store, call.member(), "http://" + call.host + "/");
            return list;
        });
        for (String page : new String[]{"agent", "free-spin", "game-provider", "promotions", "spin-wheel"}) {
            server.route("GET", page, call -> ("<html><body><h1>" + (page + " " + call.params).replace("<", "&lt;")
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonHome home(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        StartupApi.checkLanguageAndCurrency(store, call);
        store.homeCalls++;
        Store.Home seed = store.home;
        String base = "http://" + call.host + "/";
        String lang = call.param("lang").isEmpty() ? "en" : call.param("lang");
        Store.Member member = call.member;
        String currency = member != null ? member.currency : call.param("cur");
        Store.Currency country = store.currency(currency);
        JsonHome home = new JsonHome();
        if (member != null) {
            Store.HomeMember profile = store.home_members.getOrDefault(member.username, new Store.HomeMember());
            home.user = new JsonHome.User();
            home.user.username = member.username;
            home.user.currency = member.currency;
            // the total over the member's wallets, as the wallet tab shows it
            home.user.balance = WalletApi.round(WalletApi.wallet(store, call).balances.values().stream().mapToDouble(Double::doubleValue).sum());
            home.user.user_rank = profile.rank;
            home.user.user_rank_image = profile.rank.isEmpty() ? "" : base + "images/rank-" + profile.rank + ".png";
            home.user.register_at = profile.register_at;
            home.user.first_deposit_at = profile.first_deposit_at;
            home.bonus_msg = profile.bonus_msg;
            home.campaigns = campaigns(store, member, base);
            home.subscribed = member.subscribed.toArray(new JsonHome.Subscribed[0]);
        }
        home.cms = new JsonHome.Cms();
        home.cms.cms_scrolling_message = seed.scrolling_message.getOrDefault(lang, seed.scrolling_message.get("en"));
        home.cms.cms_contact_us = seed.contact_us;

        ArrayList<JsonHome.Banners> banners = new ArrayList<>();
        for (Store.Banner banner : seed.banners) {
            if (country == null || country.country.equals(banner.country)) {
                JsonHome.Banners entry = new JsonHome.Banners();
                entry.banner = new JsonHome.Banner();
                entry.banner.mobile = base + banner.image;
                banners.add(entry);
            }
        }
        home.banners = banners.toArray(new JsonHome.Banners[0]);

        home.announcements = new JsonHome.Announcements[seed.announcements.size()];
        for (int i = 0; i < home.announcements.length; i++) {
            Store.Announcement announcement = seed.announcements.get(i);
            JsonHome.Announcements entry = home.announcements[i] = new JsonHome.Announcements();
            entry.id = announcement.id;
            entry.type = announcement.type;
            entry.content = announcement.content.getOrDefault(lang, announcement.content.get("en"));
            entry.timestamp = announcement.timestamp;
        }

        home.event_campaign = new ArrayList<>();
        for (Store.EventCampaign campaign : seed.event_campaigns) {
            if (campaign.currencies.contains(currency)) {
                JsonHome.EventCampaign entry = new JsonHome.EventCampaign();
                entry.title = campaign.title;
                entry.banner = base + "images/event-" + campaign.code + ".png";
                entry.url = base + "promotions?code=" + campaign.code;
                home.event_campaign.add(entry);
            }
        }

        home.game_type_list = new JsonHome.GameTypeList[seed.game_types.size()];
        for (int i = 0; i < home.game_type_list.length; i++) {
            JsonHome.GameTypeList entry = home.game_type_list[i] = new JsonHome.GameTypeList();
            entry.type = seed.game_types.get(i).type;
            entry.type_name = seed.game_types.get(i).type_name;
            entry.image_src = base + "images/type-" + entry.type + ".png";
            entry.url = seed.game_types.get(i).url == null ? null : base + seed.game_types.get(i).url;
        }
        home.drawer_list = new JsonHome.DrawerList[seed.drawer_list.size()];
        for (int i = 0; i < home.drawer_list.length; i++) {
            JsonHome.DrawerList entry = home.drawer_list[i] = new JsonHome.DrawerList();
            entry.type = seed.drawer_list.get(i).type;
            entry.type_name = seed.drawer_list.get(i).type_name;
            entry.url = base + "game-provider?type=" + entry.type;
        }

        home.popOutOrder = new ArrayList<>();
        for (String key : seed.pop_out_order) {
            JsonHome.PopOutOrder order = new JsonHome.PopOutOrder();
            order.key = key;
            home.popOutOrder.add(order);
        }
        home.spin_url = base + "free-spin" + (member == null ? "" : "?member=" + member.username);
        return home;
    }

    /** The lunar campaign levels open to the member's currency, with the member's pending tickets; null when none. */
    static JsonLunarCampaignList.Campaigns campaigns(Store store, Store.Member member, String base) {
        Store.HomeMember profile = store.home_members.getOrDefault(member.username, new Store.HomeMember());
        JsonLunarCampaignList.Campaigns campaigns = new JsonLunarCampaignList.Campaigns();
        for (Store.Campaign campaign : store.home.campaigns) {
            if (campaign.currencies.contains(member.currency)) {
                JsonLunarCampaignList.LunarLevel level = new JsonLunarCampaignList.LunarLevel();
                level.name = campaign.name;
                level.url = base + "promotions?code=" + campaign.code;
                level.pending_ticket = profile.campaign_tickets.getOrDefault(campaign.code, 0);
                if (campaign.level == 1) {
                    campaigns.lunar_festival_level_1 = level;
                } else if (campaign.level == 2) {
                    campaigns.lunar_festival_level_2 = level;
                }
            }
        }
        return campaigns.lunar_festival_level_1 == null && campaigns.lunar_festival_level_2 == null ? null : campaigns;
    }
}
