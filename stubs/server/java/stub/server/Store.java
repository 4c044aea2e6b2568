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

    /** Session token to member; filled by sign-in. */
    public final transient Map<String, Member> sessions = new HashMap<>();

    /** The keys handed out by get-key, newest last. */
    public final transient List<String> issuedKeys = new ArrayList<>();

    /** The product wallets every member holds beside main, the deposit methods and the promotions. */
    public List<Product> products = new ArrayList<>();
    public List<DepositMethod> depositMethods = new ArrayList<>();
    public List<Promotion> promotions = new ArrayList<>();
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

    public static final class Member {
        public String username;
        public String password;
        public String currency;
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

    public static final class Promotion {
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
}
