package stub.server;

import com.evneren.hfiveasia.server.data.JsonApkVersion;
import com.evneren.hfiveasia.server.data.JsonForgotPassword;
import com.evneren.hfiveasia.server.data.JsonLogin;
import com.evneren.hfiveasia.server.data.JsonRegister;
import com.evneren.hfiveasia.server.data.JsonRegisterOtp;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        server.route("GET", "apk-version", call -> version(store, call));
        server.route("GET", "files/" + store.appVersion.filename, call -> apk(store));
        server.route("GET", "reset-password", call -> resetPage(store, call));
    }

    /** Refuses with every collected message, one list per field (the JsonError shape). */
    static void refuse(Map<String, String> errors) throws ReplacementServer.Refused {
        if (errors.isEmpty()) {
            return;
        }
        Map.Entry<String, String> first = errors.entrySet().iterator().next();
        ReplacementServer.Refused refused = new ReplacementServer.Refused(422, first.getKey(), first.getValue());
        errors.forEach((field, message) -> refused.errors.put(field, List.of(message)));
        throw refused;
    }

    static void required(ReplacementServer.Call call, Map<String, String> errors, String field, String label) {
        if (call.param(field).trim().isEmpty()) {
            errors.put(field, "The " + label + " field is required.");
        }
    }

    static String token() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    /** A new session for the member: its token, id and member code. */
    static String[] signIn(Store store, Store.Member member) {
        String token = token();
        store.sessions.put(token, member);
        return new String[]{token, String.valueOf(store.members.indexOf(member) + 1),
                StartupApi.sha256(member.username.toLowerCase() + "|" + store.secret).substring(0, 16)};
    }

    static JsonLogin login(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        Map<String, String> errors = new LinkedHashMap<>();
        required(call, errors, "username", "username");
        required(call, errors, "password", "password");
        refuse(errors);
        Store.Member member = store.member(call.param("username").trim());
        if (member == null || !member.password.equals(call.param("password"))) {
            throw new ReplacementServer.Refused(422, "general", "These credentials do not match our records.");
        }
        String[] session = signIn(store, member);
        JsonLogin login = new JsonLogin();
        login.access_token = session[0];
        login.user_id = session[1];
        login.user_encrypted_id = session[2];
        login.username = member.username;
        login.currency = member.currency;
        login.signature = StartupApi.sha256(session[0] + "|" + store.secret);
        return login;
    }

    static String digits(String mobile) {
        return mobile.replaceAll("\\D", "");
    }

    static JsonRegister registerMember(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        Map<String, String> errors = new LinkedHashMap<>();
        String username = call.param("username").trim();
        String mobile = digits(call.param("mobile"));
        String password = call.param("password");
        if (username.isEmpty()) {
            errors.put("username", "The username field is required.");
        } else if (!username.matches("[A-Za-z0-9_]{4,16}")) {
            errors.put("username", "The username must be 4 to 16 letters, digits or underscores.");
        } else if (store.member(username) != null) {
            errors.put("username", "The username has already been taken.");
        }
        required(call, errors, "email", "email");
        if (!errors.containsKey("email") && !call.param("email").trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put("email", "The email must be a valid email address.");
        }
        if (mobile.isEmpty()) {
            errors.put("mobile", "The mobile field is required.");
        } else if (mobile.length() < 9) {
            errors.put("mobile", "The mobile must be at least 9 digits.");
        } else if (store.members.stream().anyMatch(m -> mobile.equals(m.mobile))) {
            errors.put("mobile", "The mobile has already been taken.");
        }
        if (password.isEmpty()) {
            errors.put("password", "The password field is required.");
        } else if (password.length() < 6) {
            errors.put("password", "The password must be at least 6 characters.");
        }
        if (!password.equals(call.param("password_confirmation"))) {
            errors.put("password_confirmation", "The password confirmation does not match.");
        }
        if (!call.param("dob").isEmpty() && !call.param("dob").matches("\\d{4}-\\d{2}-\\d{2}")) {
            errors.put("dob", "The dob is not a valid date.");
        }
        Store.Currency currency = store.currency(call.param("cur"));
        if (currency == null) {
            errors.put("general", "The selected currency is invalid.");
        } else if (currency.verify_otp && !call.param("verify_otp").equals(store.otps.get(mobile))) {
            errors.put("verify_otp", call.param("verify_otp").isEmpty() ? "The verification code field is required."
                    : "The verification code is invalid.");
        }
        refuse(errors);

        Store.Member member = new Store.Member();
        member.username = username;
        member.password = password;
        member.currency = currency.currency;
        member.email = call.param("email").trim();
        member.mobile = mobile;
        member.dob = call.param("dob");
        member.ref_code = call.param("ref_code");
        store.members.add(member);
        store.otps.remove(mobile);
        String[] session = signIn(store, member);
        JsonRegister result = new JsonRegister();
        result.access_token = session[0];
        result.user_id = session[1];
        result.user_encrypted_id = session[2];
        result.username = member.username;
        result.currency = member.currency;
        result.signature = StartupApi.sha256(session[0] + "|" + store.secret);
        return result;
    }

    /** Sends (keeps) a 6-digit code for the number; the member types it after the shown prefix. */
    static JsonRegisterOtp otp(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        String mobile = digits(call.param("mobile"));
        if (mobile.length() < 9) {
            throw new ReplacementServer.Refused(422, "mobile", mobile.isEmpty() ? "The mobile field is required."
                    : "The mobile must be at least 9 digits.");
        }
        store.otps.put(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
        char[] prefix = new char[3];
        Arrays.setAll(new int[3], i -> prefix[i] = (char) ('A' + RANDOM.nextInt(26)));
        JsonRegisterOtp otp = new JsonRegisterOtp();
        otp.status = "success";
        otp.countdown = 60;
        otp.verify_prefix = new String(prefix);
        return otp;
    }

    static Store.Member memberByEmail(Store store, String email) {
        return store.members.stream().filter(m -> email.equalsIgnoreCase(m.email)).findFirst().orElse(null);
    }

    static JsonForgotPassword forgotPassword(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        String email = call.param("email").trim();
        if (email.isEmpty()) {
            throw new ReplacementServer.Refused(422, "email", "The email field is required.");
        }
        Store.Member member = memberByEmail(store, email);
        if (member == null) {
            throw new ReplacementServer.Refused(422, "email", "We can't find a user with that email address.");
        }
        String username = call.param("username").trim();
        if (!username.isEmpty() && !username.equalsIgnoreCase(member.username)) {
            throw new ReplacementServer.Refused(422, "username", "The username does not match this email.");
        }
        JsonForgotPassword result = new JsonForgotPassword();
        result.url = "http://" + call.host + "/reset-password?email=" + URLEncoder.encode(email, StandardCharsets.UTF_8);
        return result;
    }

    static byte[] resetPage(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.Member member = memberByEmail(store, call.param("email"));
        if (member == null) {
            throw new ReplacementServer.Refused(404, "email", "No such member.");
        }
        return ("<html><body><h1>Reset password</h1><p>A new password for " + member.username.replace("<", "&lt;")
                + " can be set here.</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static JsonApkVersion version(Store store, ReplacementServer.Call call) {
        JsonApkVersion version = new JsonApkVersion();
        version.id = 1;
        version.platform = "android";
        version.latest_ver = store.appVersion.latest_ver;
        version.force_update_ver = store.appVersion.force_update_ver;
        version.filename = store.appVersion.filename;
        version.latest_apk_link = "http://" + call.host + "/files/" + store.appVersion.filename;
        return version;
    }

    /** The update's file: a plain body of the recorded size. */
    static byte[] apk(Store store) {
        byte[] body = new byte[store.appVersion.size];
        Arrays.fill(body, (byte) 'A');
        return body;
    }
}
