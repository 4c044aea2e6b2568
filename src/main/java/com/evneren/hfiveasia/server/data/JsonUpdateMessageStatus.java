/*
 * Holds an int count of updated messages and a returned message text.
 */
package com.evneren.hfiveasia.server.data;

public class JsonUpdateMessageStatus {

    public int updated_msg_count;
    public String return_msg;
}
