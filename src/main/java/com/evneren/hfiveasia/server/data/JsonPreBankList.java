/*
 * Holds the selectable banks as id and name pairs, plus a single holder name.
 */
package com.evneren.hfiveasia.server.data;

public class JsonPreBankList {
    public Banks[] banks;
    public String bank_holder_name;

    public static class Banks {
        public String id;
        public String name;
    }
}
