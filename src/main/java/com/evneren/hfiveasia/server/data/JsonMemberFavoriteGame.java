/*
 * Models favorite games: a game_list whose entries hold type, url, names, codes, wallet and an
 * image with id and en variants.
 */
package com.evneren.hfiveasia.server.data;

public class JsonMemberFavoriteGame  {

    public GameList[] game_list;

    /**
     * Id and En have identical desktop, mobile and alt fields but are distinct types, referenced
     * by Image's id and en fields.
     */
    public static class Id {

        public String desktop;

        public String mobile;

        public String alt;

    }

    public static class En {

        public String desktop;

        public String mobile;

        public String alt;

    }

    public static class GameList {

        public String game_type;

        public String game_url;

        public String full_product_name;

        public Image image;

        /**
         * product_game_id is an int, matching JsonFavoriteGame.
         */
        public int product_game_id;

        public String game_name;

        public String product_name;

        public String game_code;

        public String wallet;

    }

    public static class Image {

        public Id id;

        public En en;

    }

}
