/*
 * Keeps a status and a game code in private fields with no accessors, so only reflection such as
 * Gson can fill or read them.
 */
package com.evneren.hfiveasia.server.data;

public class JsonAddFavoriteGame  {

    private String status;

    private String game_code;
}
