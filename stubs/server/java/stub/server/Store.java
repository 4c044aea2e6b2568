package stub.server;

import com.evneren.hfiveasia.server.data.JsonHistory;
import com.evneren.hfiveasia.server.data.JsonPreWithdrawal;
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
    public List<PromotionType> promotionTypes = new ArrayList<>();
    public List<Promotion> promotions = new ArrayList<>();

    /** The product catalogue: types (home tabs, categories), their providers and the providers' games. */
    public List<ProductType> productTypes = new ArrayList<>();
    public List<Provider> providers = new ArrayList<>();
    public List<Game> games = new ArrayList<>();
    /** Games per page of a game list. */
    public int gamePageSize = 20;

    /** Username to the game codes of the member's favourite games, in the order added. */
    public final transient Map<String, List<String>> favourites = new HashMap<>();

    /** Game session (handed out by login-game) to the launched game's name. */
    public final transient Map<String, String> gameSessions = new HashMap<>();

    public Home home = new Home();
    public Map<String, HomeMember> home_members = new LinkedHashMap<>();

    /** Session token to member; filled by sign-in. */
    public final transient Map<String, Member> sessions = new HashMap<>();

    /** The app's version record: a newer latest_ver offers an update, force_update_ver forces it. */
    public AppVersion appVersion;

    /** Verification codes sent by register-otp, by mobile number (digits only). */
    public final transient Map<String, String> otps = new HashMap<>();

    /** How many home calls were answered. */
    public transient int homeCalls;

    /** The keys handed out by get-key, newest last. */
    public final transient List<String> issuedKeys = new ArrayList<>();

    /** The product wallets every member holds beside main, the deposit methods and the promotions a transfer may claim. */
    public List<Product> products = new ArrayList<>();
    public List<DepositMethod> depositMethods = new ArrayList<>();
    public List<TransferPromotion> transferPromotions = new ArrayList<>();
    /** Seeded wallet state by username; other members start empty. */
    public Map<String, Wallet> memberWallets = new LinkedHashMap<>();

    /** Each member's wallets, bank accounts and ledger, made on first use. */
    public final transient Map<Member, Wallet> wallets = new HashMap<>();
    public transient int lastId = 1000;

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

    public Member member(String username) {
        for (Member member : members) {
            if (member.username.equalsIgnoreCase(username)) {
                return member;
            }
        }
        return null;
    }

    public Provider provider(String wallet) {
        for (Provider provider : providers) {
            if (provider.wallet.equalsIgnoreCase(wallet)) {
                return provider;
            }
        }
        return null;
    }

    public Game game(String gameCode) {
        for (Game game : games) {
            if (game.game_code.equals(gameCode)) {
                return game;
            }
        }
        return null;
    }

    public static final class ProductType {
        public String id;
        public String name;
        public String banner;
        /** The wallets of the type's providers, in display order. */
        public List<String> providers = new ArrayList<>();
    }

    public static final class Provider {
        public String wallet;
        public String name;
        public String img;
        public String icon;
        public boolean required_auth;
        /** Played as one web page, without a game list. */
        public boolean web_play;
        public boolean isHotGame;
    }

    public static final class Game {
        public int id;
        public int product_game_id;
        public String wallet;
        public String game_code;
        public String name;
        /** The product type the game is listed under. */
        public String type;
        public String image;
    }

    public static final class Member {
        public String username;
        public String password;
        public String currency;
        /** Push subscriptions (key, label, value, subscribe), set by update-user-subscribed. */
        public List<com.evneren.hfiveasia.server.data.JsonHome.Subscribed> subscribed = new ArrayList<>();
        public String name;
        public String mobile;
        public String email;
        public String ref_code;
        /** The referral code typed at registration: who referred the member. */
        public String referrer;
        public String dob;
        public boolean mobileVerified;
        /** The six digits last sent to the member's mobile. */
        public transient String verifyCode;
    }

    public static final class PromotionType {
        public String id;
        public String label;
    }

    public static final class Promotion {
        public int id;
        public String name;
        public String content;
        public List<String> types = new ArrayList<>();
    }

    public static final class AppVersion {
        public String latest_ver;
        public String force_update_ver;
        public String filename;
        /** Size of the APK file the server serves (a plain body). */
        public int size;
    }

    public static final class Product {
        public String wallet;
        public String name;
    }

    public static final class DepositMethod {
        public String id;
        public String name;
        /** The company account a member pays into, and the amount limits. */
        public String bank_name;
        public String bank_acc_no;
        public double min_amount;
        public double max_amount;
    }

    public static final class TransferPromotion {
        public int id;
        public String name;
        public String content;
        public String image;
        public List<String> wallets = new ArrayList<>();
        public double bonus_percent;
        /** The turnover target is (amount + bonus) times this. */
        public double turnover_multiplier;
        public int max_per_member;
    }

    public static final class Wallet {
        /** Balance by wallet code; "main" first. */
        public Map<String, Double> balances = new LinkedHashMap<>();
        public boolean auto_transfer;
        public List<JsonPreWithdrawal.Banks> banks = new ArrayList<>();
        /** Every movement, oldest first; transaction_type is the history tab it shows under. */
        public List<JsonHistory.Data> ledger = new ArrayList<>();
    }

    /** A member's details the home page shows, by username. */
    public static final class HomeMember {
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
        public com.evneren.hfiveasia.server.data.JsonHome.CmsContactUs contact_us;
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
        /** A game type's own page (e.g. the spin wheel's), relative to the server; none for most. */
        public String url;
    }

    public static final class Campaign {
        public int level;
        public String campaign_group;
        public String code;
        public String name;
        public List<String> currencies = new ArrayList<>();
    }
}
