/*
 * Declares no fields, so an instance carries no data at all.
 */
package com.evneren.hfiveasia.server.data;

public class JsonSubmitVerificationCode {
}
