/*
 * Holds five string-array fields keyed by add-bank request field names; any field the response
 * omits stays null.
 */
package com.evneren.hfiveasia.server.data;

public class JsonAddBankError {

    public String[] bank_acc_no;

    public String[] bank_name;

    public String[] general;

    public String[] lang;

    public String[] signature;

}
