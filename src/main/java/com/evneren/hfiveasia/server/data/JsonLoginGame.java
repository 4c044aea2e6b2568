/*
 * Holds the single game_session string returned for a game login.
 */
package com.evneren.hfiveasia.server.data;

public class JsonLoginGame  {

    public String game_session;

}
