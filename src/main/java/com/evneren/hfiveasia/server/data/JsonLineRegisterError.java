/*
 * Holds message arrays for registration inputs: signature, lang, username, email, mobile,
 * password, confirmation, name, referral code, country and date of birth.
 */
package com.evneren.hfiveasia.server.data;

public class JsonLineRegisterError {
    public String[] signature;

    public String[] lang;

    public String[] username;

    public String[] email;

    public String[] mobile;

    public String[] password;

    public String[] password_confirmation;

    public String[] name;

    public String[] ref_code;

    public String[] country;

    public String[] dob;
}
