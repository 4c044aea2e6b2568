/*
 * Models one page of deposit history: a History wrapper with a Data array plus paging numbers and
 * links, along with a view string and a historyType list.
 */
package com.evneren.hfiveasia.server.data;

public class JsonDepositHistory  {

    public History history;

    public String view;

    public String[] historyType;


    /**
     * Page numbers, item bounds and the total are ints, while every page link is a string.
     */
    public static class History {

        public Data[] data;

        public int current_page;

        public String first_page_url;

        public int from;

        public int last_page;

        public String last_page_url;

        public String next_page_url;

        public int per_page;

        public String prev_page_url;

        public int to;

        public int total;

        public String path;

    }

    /**
     * One deposit row. amount is a double, so fractions are kept, with binary rounding.
     */
    public static class Data {

        public String id;

        public double amount;

        public String admin_id;

        public String receipt;

        public String status;

        public int user_id;

        public String admin_remark;

        public String created_at;

        public String updated_at;

        public String wallet;

        public String processed_at;

        public String reference_no;

        public String transfer_type;

        public String payment_id;

        public int bank_id;

        public String promo_name;

        public String promo_content_name;

        public int promotion_id;

        public String currency;

        public String deposited_at;


    }
}
