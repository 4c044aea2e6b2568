/*
 * Holds tokens, user identity and line account fields from an authentication response; expires_in
 * is a string and user_id is a long.
 */
package com.evneren.hfiveasia.server.data;

public class JsonLineAuth {
    public String access_token;

    public String refresh_token;

    public String expires_in;

    public String currency;

    public String random_code;

    public long user_id;

    public String username;

    public String password;

    public String line_name;

    public String line_email;

    public String user_line_id;

    public String line_access_token;
}
