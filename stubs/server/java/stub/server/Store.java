package stub.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's state, in memory, seeded from one JSON file.
 */
public final class Store {

    public String apiVersion;
    public String secret;
    public Map<String, String> languages = new LinkedHashMap<>();
    public List<Currency> currencies = new ArrayList<>();
    public List<Member> members = new ArrayList<>();
    public Home home = new Home();
    public Map<String, HomeMember> home_members = new LinkedHashMap<>();

    /** Session token to member; filled by sign-in. */
    public final transient Map<String, Member> sessions = new HashMap<>();

    /** How many home calls were answered. */
    public transient int homeCalls;

    /** The keys handed out by get-key, newest last. */
    public final transient List<String> issuedKeys = new ArrayList<>();

    public static Store load(Path seed) throws IOException {
        return new Gson().fromJson(Files.readString(seed), Store.class);
    }

    public Currency currency(String code) {
        for (Currency currency : currencies) {
            if (currency.currency.equalsIgnoreCase(code)) {
                return currency;
            }
        }
        return null;
    }

    public static final class Currency {
        public String id;
        public String country;
        public String currency;
        public String flag;
        public String mobile_code;
        public boolean verify_otp;
        public List<String> languages = new ArrayList<>();
        /** Sign-up bonus message per language. */
        public Map<String, String> bonus = new LinkedHashMap<>();
    }

    public static final class Member {
        public String username;
        public String password;
        public String currency;
    }

    /** A member's details the home page shows, by username. */
    public static final class HomeMember {
        public double balance;
        public String rank = "";
        public Long register_at;
        public Long first_deposit_at;
        /** A message waiting for the member on the home page. */
        public String bonus_msg;
        /** Lunar campaign code to the member's pending tickets. */
        public Map<String, Integer> campaign_tickets = new LinkedHashMap<>();
    }

    /** What the home page shows: filtered by the request's language and currency and the member. */
    public static final class Home {
        public Map<String, String> scrolling_message = new LinkedHashMap<>();
        public List<Banner> banners = new ArrayList<>();
        public List<Announcement> announcements = new ArrayList<>();
        public List<EventCampaign> event_campaigns = new ArrayList<>();
        public List<Entry> game_types = new ArrayList<>();
        public List<Entry> drawer_list = new ArrayList<>();
        public List<String> pop_out_order = new ArrayList<>();
        public List<Campaign> campaigns = new ArrayList<>();
    }

    public static final class Banner {
        public int id;
        public String country;
        public String image;
        public String href;
    }

    public static final class Announcement {
        public int id;
        public String type;
        public Map<String, String> content = new LinkedHashMap<>();
        public long timestamp;
    }

    public static final class EventCampaign {
        public String code;
        public String title;
        public List<String> currencies = new ArrayList<>();
    }

    /** A game type tab or a drawer entry; the page is served under its type. */
    public static final class Entry {
        public String type;
        public String type_name;
    }

    public static final class Campaign {
        public int level;
        public String campaign_group;
        public String code;
        public String name;
        public List<String> currencies = new ArrayList<>();
    }
}
