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

    /** Session token to member; filled by sign-in. */
    public final transient Map<String, Member> sessions = new HashMap<>();

    /** The app's version record: a newer latest_ver offers an update, force_update_ver forces it. */
    public AppVersion appVersion;

    /** Verification codes sent by register-otp, by mobile number (digits only). */
    public final transient Map<String, String> otps = new HashMap<>();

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

    public Member member(String username) {
        for (Member member : members) {
            if (member.username.equalsIgnoreCase(username)) {
                return member;
            }
        }
        return null;
    }

    public static final class Member {
        public String username;
        public String password;
        public String currency;
        public String email;
        public String mobile;
        public String dob;
        public String ref_code;
    }

    public static final class AppVersion {
        public String latest_ver;
        public String force_update_ver;
        public String filename;
        /** Size of the APK file the server serves (a plain body). */
        public int size;
    }
}
