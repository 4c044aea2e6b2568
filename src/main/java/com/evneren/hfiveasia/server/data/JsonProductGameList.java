/*
 * Holds one product's game listing: an API account record, the games, banner and download info,
 * and a locale.
 */
package com.evneren.hfiveasia.server.data;

public class JsonProductGameList {
    public ApiAccount api_account;
    public Games[] games;
    public Info info;
    public String locale;

    public static class ApiAccount {
        public String api_username;
        public String api_password;
        public String api_user_id;
        public String api_currency;
        public String api_token;
        public int id;
        public int user_id;
        public int product_id;
        public String created_at;
        public String updated_at;
        public String user_currency;
    }

    public static class Games {
        public int id;
        public String name;
        /**
         * The product_game_id field is an int here but a String in JsonProduct.GameList, so
         * matching the two needs a conversion.
         */
        public int product_game_id;
        public String wallet;
        public String game_code;
        public String status;
        public int last_modified_by;
        public String created_at;
        public String updated_at;
        /**
         * display_name is a flag, not the game's name; the name text is held in name.
         */
        public boolean display_name;
        public String path;
        public Image image;
        public String extra_info;
        public boolean isFavourite;
    }

    public static class Info {
        public String banner;
        public String banner_desc;
        public String product;
        public String product_name;
        public String game_type;
        public String game_banner;
        public String download_url;
    }

    /**
     * Image holds two entries, en and id, each with mobile and alt strings. En and Id are separate
     * types even though their fields match.
     */
    public static class Image {
        public En en;
        public Id id;
    }

    public static class En {
        public String mobile;
        public String alt;
    }

    public static class Id {
        public String mobile;
        public String alt;
    }
}
