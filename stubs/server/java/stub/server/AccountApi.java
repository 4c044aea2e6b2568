package stub.server;

import com.evneren.hfiveasia.server.data.JsonApkVersion;
import com.evneren.hfiveasia.server.data.JsonMemberProfile;
import com.evneren.hfiveasia.server.data.JsonPromoArr;
import com.evneren.hfiveasia.server.data.JsonPromotionList;
import com.evneren.hfiveasia.server.data.JsonReferral;
import com.evneren.hfiveasia.server.data.JsonVerifyMobile;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/** The member's account: profile, password, referral, mobile verification, logout; promotions; the app update. */
final class AccountApi {

    static final String CODE_PREFIX = "H5";
    static final String CODE_DELIMITER = "-";

    private AccountApi() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("GET", "member-profile", call -> profile(call.member()));
        server.route("POST", "change-password", call -> changePassword(call));
        server.route("GET", "referral", call -> referral(call));
        server.route("GET", "verify-mobile", call -> sendCode(call.member()));
        server.route("POST", "verify-mobile", call -> checkCode(call));
        server.route("POST", "logout", call -> logout(store, call));
        server.route("GET", "promotion-list", call -> promotions(store, call));
    }

    static JsonMemberProfile profile(Store.Member member) {
        JsonMemberProfile profile = new JsonMemberProfile();
        profile.user = new JsonMemberProfile.User();
        profile.user.username = member.username;
        profile.user.name = member.name;
        profile.user.mobile = member.mobile;
        profile.user.email = member.email;
        profile.user.currency = member.currency;
        profile.user.ref_code = member.ref_code;
        profile.verify_mobile = member.mobileVerified;
        profile.verify_message = new JsonMemberProfile.VerifyMessage();
        profile.verify_message.mobile = member.mobileVerified ? "" : "We will send a code to " + member.mobile + ".";
        return profile;
    }

    static Boolean changePassword(ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.Member member = call.member();
        if (!member.password.equals(call.param("current_password"))) {
            throw new ReplacementServer.Refused(422, "current_password", "The current password is incorrect.");
        }
        String password = call.param("new_password");
        if (password.length() < 6) {
            throw new ReplacementServer.Refused(422, "new_password", "The new password must be at least 6 characters.");
        }
        if (!password.equals(call.param("new_password_confirmation"))) {
            throw new ReplacementServer.Refused(422, "new_password_confirmation", "The new password confirmation does not match.");
        }
        member.password = password;
        return true;
    }

    static JsonReferral referral(ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.Member member = call.member();
        JsonReferral referral = new JsonReferral();
        referral.referrer_link = "http://" + call.host + "/register?ref=" + member.ref_code;
        referral.user = new JsonReferral.User();
        referral.user.username = member.username;
        referral.user.ref_code = member.ref_code;
        return referral;
    }

    /** "Sends" six digits to the member's mobile (keeps them) and tells how the app joins them. */
    static JsonVerifyMobile sendCode(Store.Member member) {
        member.verifyCode = String.format("%06d", new SecureRandom().nextInt(1_000_000));
        JsonVerifyMobile answer = new JsonVerifyMobile();
        answer.verify_code = new JsonVerifyMobile.VerifyCode();
        answer.verify_code.prefix = CODE_PREFIX;
        answer.verify_code.delimiter = CODE_DELIMITER;
        return answer;
    }

    static Boolean checkCode(ReplacementServer.Call call) throws ReplacementServer.Refused {
        Store.Member member = call.member();
        if (member.verifyCode == null || !(CODE_PREFIX + CODE_DELIMITER + member.verifyCode).equals(call.param("verification_code"))) {
            throw new ReplacementServer.Refused(422, "verification_code", "The verification code is incorrect.");
        }
        member.verifyCode = null;
        member.mobileVerified = true;
        return true;
    }

    static Boolean logout(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        call.member();
        store.sessions.values().remove(call.member);
        return true;
    }

    /** The promotions of one type (promo_type), or all for an empty type; the types come along. */
    static JsonPromotionList promotions(Store store, ReplacementServer.Call call) throws ReplacementServer.Refused {
        StartupApi.checkLanguageAndCurrency(store, call);
        String type = call.param("promo_type");
        JsonPromotionList list = new JsonPromotionList();
        List<JsonPromoArr> promos = new ArrayList<>();
        for (Store.Promotion promotion : store.promotions) {
            if (type.isEmpty() || promotion.types.contains(type)) {
                JsonPromoArr promo = new JsonPromoArr();
                promo.id = promotion.id;
                promo.promotion_id = promotion.id;
                promo.name = promotion.name;
                promo.content = promotion.content;
                promo.promo_content_type = promotion.types.toArray(new String[0]);
                promos.add(promo);
            }
        }
        list.promo_arr = promos.toArray(new JsonPromoArr[0]);
        list.promo_content_type = new JsonPromotionList.PromoContentType[store.promotionTypes.size()];
        for (int i = 0; i < list.promo_content_type.length; i++) {
            list.promo_content_type[i] = new JsonPromotionList.PromoContentType();
            list.promo_content_type[i].id = store.promotionTypes.get(i).id;
            list.promo_content_type[i].label = store.promotionTypes.get(i).label;
        }
        return list;
    }
}
