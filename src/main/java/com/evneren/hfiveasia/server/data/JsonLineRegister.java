/*
 * Holds a token, a currency, an int user id, a random code and a username from a registration
 * response.
 */
package com.evneren.hfiveasia.server.data;

public class JsonLineRegister {
    public String access_token;

    public String currency;

    /**
     * user_id is an int here, while JsonLineAuth uses a long and JsonLogin a String.
     */
    public int user_id;

    public String random_code;

    public String username;
}
