/*
 * Holds a bank deposit result; is_first_deposit is boxed, so it may be null.
 */
package com.evneren.hfiveasia.server.data;

public class JsonPostBankDeposit {
    public String deposit_id;
    public Boolean is_first_deposit;
    public String signature_with_amount;
    public String signature_without_amount;
    public String success_message;
}
