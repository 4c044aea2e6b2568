/*
 * Holds the prefix and delimiter of a mobile verification code.
 */
package com.evneren.hfiveasia.server.data;

public class JsonResendVerifyMobile {

    public VerifyCode verify_code;

    public static class VerifyCode {
        public String prefix;
        public String delimiter;
    }
}
