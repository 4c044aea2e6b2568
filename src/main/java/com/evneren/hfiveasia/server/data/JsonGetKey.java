/*
 * Holds five key strings whose JSON names begin with a capital K.
 */
package com.evneren.hfiveasia.server.data;

import com.google.gson.annotations.SerializedName;

public class JsonGetKey  {

    @SerializedName("Key1")
    public String key1;

    @SerializedName("Key2")
    public String key2;

    @SerializedName("Key3")
    public String key3;

    @SerializedName("Key4")
    public String key4;

    @SerializedName("Key5")
    public String key5;

}
