/*
 * Holds transfer error messages per field: source wallet, target wallet, amount, promotion, promo
 * code and general errors.
 */
package com.evneren.hfiveasia.server.data;

public class JsonWalletTransferError {
    public String[] from_wallet;
    public String[] to_wallet;
    public String[] amount;
    public String[] promotion_id;
    public String[] promo_code;
    public String[] general;

}
