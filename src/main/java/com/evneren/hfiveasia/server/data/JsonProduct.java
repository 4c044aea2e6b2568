/*
 * Holds a banner and a game list. Each entry carries image, product, game and wallet references
 * plus four boolean flags that read false when unset.
 */
package com.evneren.hfiveasia.server.data;

public class JsonProduct {
    public String banner;
    public GameList[] game_list;

    public static class GameList {
        public String name;
        public String icon;
        public String img;
        public String product_id;
        public String product_game_id;
        public String wallet;
        public boolean isHotGame;
        public boolean required_auth;
        public boolean web_play;
        public boolean show_quick_transfer;
    }
}
