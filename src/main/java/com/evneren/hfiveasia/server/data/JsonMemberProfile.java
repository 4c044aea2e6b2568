/*
 * Holds a member profile as plain public fields with no behaviour. It carries a User record, a
 * mobile flag, the member's bank accounts as an array of UserBanks, and a VerifyMessage pair of
 * email and mobile texts. The nested classes are static, so each one can be created without an
 * outer instance.
 */
package com.evneren.hfiveasia.server.data;

public class JsonMemberProfile {
    public User user;
    /**
     * This is a primitive boolean, so it reads false when it is never set, and a missing value
     * cannot be told apart from false.
     */
    public boolean verify_mobile;
    public UserBanks[] user_banks;
    public VerifyMessage verify_message;

    public static class User {
        public String id;
        public String ref_code;
        public String username;
        public String name;
        public String mobile;
        public String email;
        public String gender;
        public String dob;
        public String lang;
        public String currency;
        public String country;
        public String status;
        public String referral_source;
        public String last_login_ip;
        public String last_login_at;
        public String created_at;
        public String updated_at;
        public String admin_remark;
        /**
         * Only ref and rank are numeric in User. Every date, id and verification field is kept as
         * text and must be parsed by the caller.
         */
        public int ref;
        public int rank;
        public String mobile_verified_at;
        public String email_verified_at;
        public String first_deposit_date;
        public String last_deposit_date;
        public String benefit_setting;
        public String custom_benefit;
        public String manual_verified;
        public String manual_verified_by;
        public String mobile_verification_code;
    }

    public static class UserBanks {
        public String id;
        public String user_id;
        public String bank_name;
        public String bank_acc_no;
        public String bank_holder_name;
        public String currency;
        public String remark;
        public String status;
        public String manual_verified_by;
        public String manual_verified;
        public String created_at;
        public String updated_at;
    }

    public static class VerifyMessage {
        public String email;
        public String mobile;
    }
}
