/*
 * Holds subscription entries, each with a label, key, value and a subscribe flag that reads false
 * when unset.
 */
package com.evneren.hfiveasia.server.data;

public class JsonUpdateUserSubscribed {
    public Subscribed[] subscription;

    public static class Subscribed {
        public String label;
        public String key;
        public boolean subscribe;
        public String value;
    }
}
