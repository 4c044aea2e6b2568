/*
 * Models one page of mixed transaction history: a historyType list, a view string and a History
 * wrapper with page metadata and Data rows. Data gathers bank, transfer, promotion target and
 * betting columns in one class. Each row fills only what the response sends, and the rest keep
 * Java defaults: null, 0 or 0.0.
 */
package com.evneren.hfiveasia.server.data;

public class JsonHistory  {

    public String[] historyType;

    public History history;

    public String view;

    /**
     * Has the same paging fields as JsonDepositHistory.History in a different order; Gson matches
     * by name, so the order does not matter.
     */
    public static class History {

        public Data[] data;

        public int per_page;

        public int last_page;

        public int from;

        public int current_page;

        public String prev_page_url;

        public String first_page_url;

        public int total;

        public int to;

        public String path;

        public String next_page_url;

        public String last_page_url;

    }

    /**
     * Amounts and bet totals are doubles, but total_no_bet is a String and must be parsed before
     * any arithmetic.
     */
    public static class Data {

        public String wallet;

        public String admin_id;

        public String admin_remark;

        public String created_at;

        public double amount;

        public String id;

        public String updated_at;

        public String status;

        public int user_id;

        public String receipt;

        public String deposited_at;

        public String transfer_type;

        public String reference_no;

        public int bank_id;

        public String processed_at;

        public String payment_id;

        public String bank_acc_no;

        public String bank_name;

        public String bank_holder_name;

        public String promo_name;

        public String promo_content_name;

        public int promotion_id;

        public String currency;

        public String from_wallet;

        public String to_wallet;

        public String reason;

        public String transaction_type;

        public double target_amount;

        public String target_type;

        public double turnover_amount;

        public double winover_amount;

        public double win_loss_amount;

        public String provider;

        public double total_bet;

        public String total_no_bet;

        public double bet_amount;

        public double total_payout;

        public double total_turnover;

        public double total_win_loss;

        public String transaction_id;

        public String from_currency;

    }

}
