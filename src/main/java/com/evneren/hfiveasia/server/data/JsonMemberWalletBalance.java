/*
 * Holds a list of wallet balances, each a wallet name paired with a double amount.
 */
package com.evneren.hfiveasia.server.data;

public class JsonMemberWalletBalance {
    public WalletBalance[] wallet_balance;

    public static class WalletBalance {
        public String wallet;
        public double balance;
    }
}
