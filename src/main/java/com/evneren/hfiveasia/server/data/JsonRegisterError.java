/*
 * Holds registration error messages, with one string array per form field.
 */
package com.evneren.hfiveasia.server.data;

public class JsonRegisterError {
    public String[] mobile, signature, name, dob, lang, country, username, password, ref_code, password_confirmation, email;
}
