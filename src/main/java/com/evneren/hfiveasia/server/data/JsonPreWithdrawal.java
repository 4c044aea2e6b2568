/*
 * Holds a balance, an outstanding balance and the member's bank accounts, with both amounts as
 * doubles.
 */
package com.evneren.hfiveasia.server.data;

public class JsonPreWithdrawal {
    public double balance;
    public double outstanding_balance;
    public Banks[] banks;

    public static class Banks {
        /**
         * The id is an int here, while JsonMemberProfile.UserBanks, which has the same set of
         * fields, keeps id as text.
         */
        public int id;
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
}
