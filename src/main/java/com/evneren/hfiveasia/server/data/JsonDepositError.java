package com.evneren.hfiveasia.server.data;

/**
 * Holds message arrays for deposit fields: account number, amount, deposit date and general.
 */
public class JsonDepositError {

    public String[] bank_acc_no;

    public String[] amount;

    public String[] deposit_date;

    public String[] general;
}
