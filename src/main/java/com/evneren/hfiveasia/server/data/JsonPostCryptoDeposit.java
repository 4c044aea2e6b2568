/*
 * Holds a crypto deposit result: address details, two signatures, a boxed first-deposit flag that
 * may be null, and a nested NewCryptoDeposit record.
 */
package com.evneren.hfiveasia.server.data;

public class JsonPostCryptoDeposit {
    public String crypto_type;
    public String crypto_address;
    public String crypto_memo;
    public String crypto_id;
    public Boolean is_first_deposit;
    public NewCryptoDeposit new_crypto_deposit;
    public String signature_without_amount;
    public String signature_with_amount;

    public static class NewCryptoDeposit {
        public String user_id;
        public String type;
        public String address;
        /**
         * The amount is a double, so a decimal crypto amount may carry binary rounding error.
         */
        public double amount;
        public String status;
        public int crypto_conversion_id;
        public String updated_at;
        public String created_at;
        public int id;
    }
}
