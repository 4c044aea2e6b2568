/*
 * Holds a registration result: the user ids, username, currency, signature and access token.
 */
package com.evneren.hfiveasia.server.data;

public class JsonRegister {
    public String user_encrypted_id;
    public String signature;
    public String user_id;
    public String username;
    public String currency;
    public String access_token;
}
