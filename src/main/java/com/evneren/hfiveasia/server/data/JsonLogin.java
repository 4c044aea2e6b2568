/*
 * Holds login result strings: user id, access token, username, currency, signature and encrypted
 * user id.
 */
package com.evneren.hfiveasia.server.data;

public class JsonLogin  {

    public String user_id;

    public String access_token;

    public String username;

    public String currency;

    public String signature;

    public String user_encrypted_id;
}
