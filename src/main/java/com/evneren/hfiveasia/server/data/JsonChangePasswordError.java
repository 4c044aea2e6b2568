package com.evneren.hfiveasia.server.data;

/**
 * Holds message arrays for password change fields: current, new, confirmation, lang and signature.
 */
public class JsonChangePasswordError {

    public String[] current_password;

    public String[] lang;

    public String[] new_password;

    public String[] new_password_confirmation;

    public String[] signature;

}
