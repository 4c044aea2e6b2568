/*
 * Holds a gateway deposit result: a redirect link, a deposit id, two signatures and a
 * first-deposit flag that may be null.
 */
package com.evneren.hfiveasia.server.data;

public class JsonPostPaymentGatewayDeposit {
    public String payment_gateway_redirect_link;
    public String deposit_id;
    public String signature_without_amount;
    public String signature_with_amount;
    public Boolean is_first_deposit;
}
