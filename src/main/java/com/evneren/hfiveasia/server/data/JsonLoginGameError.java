/*
 * Holds only an array of general message strings for a game login.
 */
package com.evneren.hfiveasia.server.data;

public class JsonLoginGameError  {

    public String[] general;
}
