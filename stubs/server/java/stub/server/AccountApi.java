package stub.server;

import com.evneren.hfiveasia.server.data.JsonMemberProfile;
import com.evneren.hfiveasia.server.data.JsonPromoArr;
import com.evneren.hfiveasia.server.data.JsonPromotionList;
import com.evneren.hfiveasia.server.data.JsonReferral;
import com.evneren.hfiveasia.server.data.JsonVerifyMobile;

import java.security.SecureRandom;

/** The member's account: profile, password, referral, mobile verification, logout; promotions. */
final class AccountApi {

    private AccountApi() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.route("GET", "member-profile", call -> {
            Store.Member member = call.member();
            JsonMemberProfile profile = new JsonMemberProfile();
            profile.user = new JsonMemberProfile.User();
            profile.user.username = member.username;
            profile.user.name = member.name;
            profile.user.mobile = member.mobile;
            profile.user.email = member.email;
            profile.verify_mobile = member.mobileVerified;
            profile.verify_message = new JsonMemberProfile.VerifyMessage();
            profile.verify_message.mobile = member.mobileVerified ? "" : "We will send a code to " + member.mobile + ".";
            return profile;
        });
        server.route("POST", "change-password", call -> {
            Store.Member member = call.member();
            String password = call.param("new_password");
            if (!member.password.equals(call.param("current_password"))) {
                throw new ReplacementServer.Refused(422, "current_password", "The current password is incorrect.");
            } else if (password.length() < 6) {
                throw new ReplacementServer.Refused(422, "new_password", "The new password must be at least 6 characters.");
            } else if (!password.equals(call.param("new_password_confirmation"))) {
                throw new ReplacementServer.Refused(422, "new_password_confirmation", "The new password confirmation does not match.");
            }
            member.password = password;
            return true;
        });
        server.route("GET", "referral", call -> {
            JsonReferral referral = new JsonReferral();
            referral.referrer_link = "http://" + call.host + "/register?ref=" + call.member().ref_code;
            referral.user = new JsonReferral.User();
            referral.user.ref_code = call.member.ref_code;
            return referral;
        });
        // "sends" six digits to the member's mobile (keeps them) and tells how the app joins them
        server.route("GET", "verify-mobile", call -> {
            call.member().verifyCode = String.format("%06d", new SecureRandom().nextInt(1_000_000));
            JsonVerifyMobile answer = new JsonVerifyMobile();
            answer.verify_code = new JsonVerifyMobile.VerifyCode();
            answer.verify_code.prefix = "H5";
            answer.verify_code.delimiter = "-";
            return answer;
        });
        server.route("POST", "verify-mobile", call -> {
            Store.Member member = call.member();
            if (member.verifyCode == null || !("H5-" + member.verifyCode).equals(call.param("verification_code"))) {
                throw new ReplacementServer.Refused(422, "verification_code", "The verification code is incorrect.");
            }
            member.verifyCode = null;
            member.mobileVerified = true;
            return true;
        });
        // ends the session of the token sent; the member's other sessions stay
        server.route("POST", "logout", call -> store.sessions.remove(call.token, call.member()));
        // the promotions of one type (promo_type), or all for an empty type; the types come along
        server.route("GET", "promotion-list", call -> {
            StartupApi.checkLanguageAndCurrency(store, call);
            String type = call.param("promo_type");
            JsonPromotionList list = new JsonPromotionList();
            list.promo_arr = store.promotions.stream().filter(promotion -> type.isEmpty() || promotion.types.contains(type)).map(promotion -> {
                JsonPromoArr promo = new JsonPromoArr();
                promo.name = promotion.name;
                promo.content = promotion.content;
                return promo;
            }).toArray(JsonPromoArr[]::new);
            list.promo_content_type = store.promotionTypes.stream().map(promotionType -> {
                JsonPromotionList.PromoContentType contentType = new JsonPromotionList.PromoContentType();
                contentType.id = promotionType.id;
                contentType.label = promotionType.label;
                return contentType;
            }).toArray(JsonPromotionList.PromoContentType[]::new);
            return list;
        });
    }
}
