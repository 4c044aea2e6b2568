/*
 * Holds error messages as string arrays, one for amount and one for general errors.
 */
package com.evneren.hfiveasia.server.data;

public class JsonPostCryptoDepositError {
    public String[] amount;
    public String[] general;
}
