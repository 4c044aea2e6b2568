package com.evneren.hfiveasia.server.data;

/**
 * Holds one url string returned for a forgot-password request.
 */
public class JsonForgotPassword {

    public String url;
}
