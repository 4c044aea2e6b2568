package stub.server;

import com.evneren.hfiveasia.server.data.JsonApkVersion;
import com.evneren.hfiveasia.server.data.JsonForgotPassword;
import com.evneren.hfiveasia.server.data.JsonLogin;
import com.evneren.hfiveasia.server.data.JsonRegisterOtp;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.ReplacementServer.Call;
import stub.server.ReplacementServer.Refused;

/** Sign-in, registration (with its verification code), forgot password and the app's version. */
final class AuthApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthApi() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("POST", "login", call -> login(store, call));
        server.route("POST", "register", call -> registerMember(store, call));
        server.route("POST", "register-otp", call -> otp(store, call));
        server.route("POST", "forgot-password", call -> forgotPassword(store, call));
        server.route("GET", "apk-version", call -> {
            JsonApkVersion version = new JsonApkVersion();
            version.latest_ver = store.appVersion.latest_ver;
            version.force_update_ver = store.appVersion.force_update_ver;
            version.filename = store.appVersion.filename;
            version.latest_apk_link = "http://" + call.host + "/files/" + version.filename;
            return version;
        });
        server.route("GET", "files/" + store.appVersion.filename, call -> new byte[store.appVersion.size]);
        server.route("GET", "reset-password", call -> {
            Store.Member member = memberByEmail(store, call.param("email"));
            if (member == null) {
                throw new Refused(404, "email", "No such member.");
            }
            return ("<html><body><h1>Reset password</h1><p>A new password for " + member.username.replace("<", "&lt;")
                    + " can be set here.</p></body></html>").getBytes(StandardCharsets.UTF_8);
        });
    }

    /** Refuses with every collected message, one list per field (the JsonError shape). */
    static void refuse(Map<String, String> errors) throws Refused {
        if (!errors.isEmpty()) {
            Map.Entry<String, String> first = errors.entrySet().iterator().next();
            Refused refused = new Refused(422, first.getKey(), first.getValue());
            errors.forEach((field, message) -> refused.errors.put(field, List.of(message)));
            throw refused;
        }
    }

    /** The field's first failed check is its message. */
    static void check(Map<String, String> errors, String field, boolean failed, String message) {
        if (failed) {
            errors.putIfAbsent(field, message);
        }
    }

    static void required(Map<String, String> errors, String field, String value) {
        check(errors, field, value.trim().isEmpty(), "The " + field + " field is required.");
    }

    /** A new session; registration answers in the same shape. */
    static JsonLogin signIn(Store store, Store.Member member) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        JsonLogin login = new JsonLogin();
        login.access_token = HexFormat.of().formatHex(bytes);
        store.sessions.put(login.access_token, member);
        login.user_id = String.valueOf(store.members.indexOf(member) + 1);
        login.user_encrypted_id = StartupApi.sha256(member.username.toLowerCase() + "|" + store.secret).substring(0, 16);
        login.username = member.username;
        login.currency = member.currency;
        login.signature = StartupApi.sha256(login.access_token + "|" + store.secret);
        return login;
    }

    static JsonLogin login(Store store, Call call) throws Refused {
        Map<String, String> errors = new LinkedHashMap<>();
        required(errors, "username", call.param("username"));
        required(errors, "password", call.param("password"));
        refuse(errors);
        Store.Member member = store.member(call.param("username").trim());
        if (member == null || !member.password.equals(call.param("password"))) {
            throw new Refused(422, "general", "These credentials do not match our records.");
        }
        return signIn(store, member);
    }

    static JsonLogin registerMember(Store store, Call call) throws Refused {
        Map<String, String> errors = new LinkedHashMap<>();
        String username = call.param("username").trim();
        String email = call.param("email").trim();
        String mobile = call.param("mobile").replaceAll("\\D", "");
        String password = call.param("password");
        String dob = call.param("dob");
        required(errors, "username", username);
        check(errors, "username", !username.matches("[A-Za-z0-9_]{4,16}"), "The username must be 4 to 16 letters, digits or underscores.");
        check(errors, "username", store.member(username) != null, "The username has already been taken.");
        required(errors, "email", email);
        check(errors, "email", !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "The email must be a valid email address.");
        checkMobile(errors, mobile);
        check(errors, "mobile", store.members.stream().anyMatch(m -> mobile.equals(m.mobile)), "The mobile has already been taken.");
        check(errors, "password", password.isEmpty(), "The password field is required.");
        check(errors, "password", password.length() < 6, "The password must be at least 6 characters.");
        check(errors, "password_confirmation", !password.equals(call.param("password_confirmation")), "The password confirmation does not match.");
        check(errors, "dob", !dob.isEmpty() && !dob.matches("\\d{4}-\\d{2}-\\d{2}"), "The dob is not a valid date.");
        Store.Currency currency = store.currency(call.param("cur"));
        String code = call.param("verify_otp");
        if (currency == null) {
            errors.put("general", "The selected currency is invalid.");
        } else if (currency.verify_otp && !code.equals(store.otps.get(mobile))) {
            errors.put("verify_otp", code.isEmpty() ? "The verification code field is required." : "The verification code is invalid.");
        }
        refuse(errors);

        Store.Member member = new Store.Member();
        member.username = username;
        member.password = password;
        member.currency = currency.currency;
        member.email = email;
        member.mobile = mobile;
        member.dob = dob;
        member.referrer = call.param("ref_code");
        // the member's own code, unique among the members'
        do {
            member.ref_code = String.format("R%05d", RANDOM.nextInt(100_000));
        } while (store.members.stream().anyMatch(m -> member.ref_code.equals(m.ref_code)));
        store.members.add(member);
        store.otps.remove(mobile);
        return signIn(store, member);
    }

    static void checkMobile(Map<String, String> errors, String mobile) {
        required(errors, "mobile", mobile);
        check(errors, "mobile", mobile.length() < 9, "The mobile must be at least 9 digits.");
    }

    /** Sends (keeps) a 6-digit code for the number; the member types it after the shown prefix. */
    static JsonRegisterOtp otp(Store store, Call call) throws Refused {
        Map<String, String> errors = new LinkedHashMap<>();
        String mobile = call.param("mobile").replaceAll("\\D", "");
        checkMobile(errors, mobile);
        refuse(errors);
        store.otps.put(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
        JsonRegisterOtp otp = new JsonRegisterOtp();
        otp.countdown = 60;
        otp.verify_prefix = "";
        for (int i = 0; i < 3; i++) {
            otp.verify_prefix += (char) ('A' + RANDOM.nextInt(26));
        }
        return otp;
    }

    static Store.Member memberByEmail(Store store, String email) {
        return store.members.stream().filter(m -> email.equalsIgnoreCase(m.email)).findFirst().orElse(null);
    }

    static JsonForgotPassword forgotPassword(Store store, Call call) throws Refused {
        String email = call.param("email").trim();
        String username = call.param("username").trim();
        Store.Member member = memberByEmail(store, email);
        if (email.isEmpty()) {
            throw new Refused(422, "email", "The email field is required.");
        } else if (member == null) {
            throw new Refused(422, "email", "We can't find a user with that email address.");
        } else if (!username.isEmpty() && !username.equalsIgnoreCase(member.username)) {
            throw new Refused(422, "username", "The username does not match this email.");
        }
        JsonForgotPassword result = new JsonForgotPassword();
        result.url = "http://" + call.host + "/reset-password?email=" + URLEncoder.encode(email, StandardCharsets.UTF_8);
        return result;
    }
}
