/*
 * Holds a status, an int countdown and a verification prefix.
 */
package com.evneren.hfiveasia.server.data;

public class JsonRegisterOtp {

    public String status;
    public int countdown;
    public String verify_prefix;
}
