/*
 * Holds a verification code's prefix and delimiter, in the same shape as JsonResendVerifyMobile.
 */
package com.evneren.hfiveasia.server.data;

public class JsonVerifyMobile {

    public VerifyCode verify_code;

    public static class VerifyCode {
        public String prefix;
        public String delimiter;
    }

}
