/*
 * Holds a single auto-transfer flag, which reads false when never set.
 */
package com.evneren.hfiveasia.server.data;

public class JsonPostAutoTransfer {
    public boolean auto_transfer;
}
