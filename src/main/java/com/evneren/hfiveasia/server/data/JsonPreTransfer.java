/*
 * Holds the data for a wallet transfer: product wallets with balance and turnover, a
 * running-promotion flag, the total turnover, a manual-adjustment flag, and the available
 * promotions with their images.
 */
package com.evneren.hfiveasia.server.data;

public class JsonPreTransfer {
    public Products[] products;
    public boolean running_promotion;
    public double total_turnover;
    public boolean active_manual_adjustment;
    public Promos[] promos;

    public static class Products {
        public int id;
        public String wallet;
        public String wallet_name;
        public int main;
        public String wallet_img;
        public String name;
        public String currencies;
        public double balance;
        public double turnover;
        public String status;
        /**
         * The last_modified_by field is an int here but a String in JsonPreDeposit.Products, so
         * the two Products classes cannot share parsing code unchanged.
         */
        public int last_modified_by;
        public String created_by;
        public String updated_at;
    }

    public static class Promos {
        public int promo_content_id;
        public String promo_name;
        public String bonus_type;
        public String content;
        public int id;
        public String name;
        public String recurring_type;
        public String subject_type;
        public int max_per_member;
        public int daily_max;
        public String number_of_term;
        public String[] wallets;
        public String display_type;
        public String[] user_rank_ids;
        public String[] subject_ids;
        public String[] display_frequency;
        public Image image;
    }

    /**
     * Image has the same four fields as JsonPromotionList.Image, yet it is a separate type, so the
     * two are not interchangeable.
     */
    public static class Image {
        public String alt;
        public String desktop;
        public String mobile;
        public String image_url;
    }
}
