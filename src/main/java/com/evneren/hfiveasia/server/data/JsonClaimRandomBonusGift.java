package com.evneren.hfiveasia.server.data;

/**
 * Holds one flag for whether a bonus gift claim succeeded; it is false when absent.
 */
public class JsonClaimRandomBonusGift {

    public boolean claim_success;

}
