/*
 * Holds a wallet name and its balance as a double.
 */
package com.evneren.hfiveasia.server.data;

public class JsonWithdrawal {
    public String wallet;
    public double balance;
}
