package com.evneren.hfiveasia.server.data;

/**
 * Holds the password error as one string, unlike the array-valued error classes.
 */
public class JsonChangeGamePasswordError {
    public String password;
}
