/*
 * Gathers message arrays for many request fields in one type, covering registration, password,
 * bank, amount, promotion, game and wallet transfer inputs; any field the response omits stays
 * null.
 */
package com.evneren.hfiveasia.server.data;

public class JsonError {

    /**
     * Every field is a String array, so a key whose value is a bare string does not fit this
     * shape.
     */
    public String[] dob;
    public String[] ref_code;
    public String[] verification_code;
    public String[] user_bank_id;
    public String[] lang;
    public String[] name;
    public String[] signature;

    public String[] country;
    public String[] verify_otp;

    public String[] email;
    public String[] mobile;

    public String[] password;

    public String[] current_password;

    public String[] new_password;

    public String[] new_password_confirmation;

    public String[] username;

    public String[] general;

    public String[] amount;

    public String[] bank_name;

    public String[] bank_acc_no;

    public String[] password_confirmation;

    public String[] promotion_id;

    public String[] game_code;

    public String[] from_wallet;

    public String[] to_wallet;

    public String[] promo_code;
}
