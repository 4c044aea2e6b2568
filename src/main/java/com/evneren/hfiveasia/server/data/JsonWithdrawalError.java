/*
 * Holds withdrawal error messages for amount, user bank id and general errors.
 */
package com.evneren.hfiveasia.server.data;

public class JsonWithdrawalError {
    public String[] amount;
    public String[] user_bank_id;
    public String[] general;
}
