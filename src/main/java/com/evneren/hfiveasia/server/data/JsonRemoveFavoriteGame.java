/*
 * Holds a list of game codes alongside a private status string.
 */
package com.evneren.hfiveasia.server.data;

public class JsonRemoveFavoriteGame {
    private String status;
    public GameList[] game_list;

    public static class GameList {
        public String game_code;
    }
}
