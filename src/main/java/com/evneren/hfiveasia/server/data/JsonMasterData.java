/*
 * Models master data: per-currency bonus messages, per-country OTP flags, a signature and a
 * currency list whose entries carry a country, languages, a flag, a mobile code and an id.
 */
package com.evneren.hfiveasia.server.data;

import java.util.ArrayList;

public class JsonMasterData  {

    public ArrayList<BonusMsg> bonus_msg;

    public ArrayList<VerifyOtp> verify_otp;

    public CurrencyList[] currency_list;

    public String signature;

    public static class Language {

        public String label;

        public String id;

    }

    public static class CurrencyList {

        public String country;

        /**
         * Each currency entry holds its own language array, so the language list varies from entry
         * to entry.
         */
        public Language[] language;

        public String currency;

        public String flag;

        public String mobile_code;

        public String id;

    }

    /**
     * verify_otp is a primitive boolean, so an entry without it reads as false.
     */
    public static class VerifyOtp {
        public boolean verify_otp;
        public String country_id;
    }

    public static class BonusMsg {
        public String currency;
        public String message;
    }
}
