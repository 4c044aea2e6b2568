package com.evneren.hfiveasia.server.data;

/**
 * Carries the status and message strings from a ticket forfeit call.
 */
public class JsonForfeitTicket {

    public String status;

    public String message;
}
