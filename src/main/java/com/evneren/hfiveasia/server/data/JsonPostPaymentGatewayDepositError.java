/*
 * Holds error message arrays for amount, bank account number and general errors.
 */
package com.evneren.hfiveasia.server.data;

public class JsonPostPaymentGatewayDepositError {
    public String[] amount;
    public String[] bank_acc_no;
    public String[] general;
}
