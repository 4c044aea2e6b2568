/*
 * Holds one favorite game entry: a game code, a numeric product game id and a wallet name.
 */
package com.evneren.hfiveasia.server.data;

public class JsonFavoriteGame {

    public String game_code;

    public int product_game_id;

    public String wallet;
}
