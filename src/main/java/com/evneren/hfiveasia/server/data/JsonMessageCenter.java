/*
 * Holds a total message count and an array of member messages, each with its text, its time and a
 * long read value that is 0 when unset.
 */
package com.evneren.hfiveasia.server.data;

public class JsonMessageCenter {

    public int total_message;
    public MemberMessageData[] member_msg_data;

    public static class MemberMessageData {
        public long id;
        public String title;
        public String content;
        public String currency;
        public String created_at;
        public long read;
    }
}
