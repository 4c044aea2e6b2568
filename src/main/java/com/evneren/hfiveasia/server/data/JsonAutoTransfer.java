/*
 * FragmentWallet parses its auto-transfer GET into this type; auto_transfer is false when absent.
 */
package com.evneren.hfiveasia.server.data;

public class JsonAutoTransfer {

    public boolean auto_transfer;

    public String email;

    public String mobile;

    public String username;
}
