/*
 * Holds a referrer link together with a user record.
 */
package com.evneren.hfiveasia.server.data;

public class JsonReferral {
    public String referrer_link;
    public User user;

    /**
     * This User matches JsonMemberProfile.User field for field, except that it lacks
     * mobile_verified_at and mobile_verification_code. It is a separate type, so values must be
     * copied across one field at a time.
     */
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
        public int ref;
        public int rank;
        public String email_verified_at;
        public String first_deposit_date;
        public String last_deposit_date;
        public String benefit_setting;
        public String custom_benefit;
        public String manual_verified;
        public String manual_verified_by;
    }
}
