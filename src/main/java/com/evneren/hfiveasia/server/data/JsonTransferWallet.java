/*
 * Holds one wallet's id, name and balance, mirroring JsonTransferAllWallet field for field.
 */
package com.evneren.hfiveasia.server.data;

public class JsonTransferWallet {
    public String wallet_id;
    public String wallet;
    public double balance;
}
