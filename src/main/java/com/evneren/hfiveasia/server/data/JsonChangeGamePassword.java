/*
 * Carries a single new_password string for a game password change.
 */
package com.evneren.hfiveasia.server.data;

public class JsonChangeGamePassword {

    public String new_password;
}
