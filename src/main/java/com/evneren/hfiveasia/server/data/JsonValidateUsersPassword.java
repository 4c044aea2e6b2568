/*
 * Holds two strings and a boxed success flag that may be null.
 */
package com.evneren.hfiveasia.server.data;

public class JsonValidateUsersPassword {
    public String cur;
    public String password;
    public Boolean success;
}
