/*
 * Holds one wallet's id, name and double balance, in the same shape as JsonTransferWallet.
 */
package com.evneren.hfiveasia.server.data;

public class JsonTransferAllWallet {
    public String wallet_id;
    public String wallet;
    public double balance;
}
