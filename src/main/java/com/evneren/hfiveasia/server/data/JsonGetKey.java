package com.evneren.hfiveasia.server.data;

import annotations.KeyName;

public class JsonGetKey  {

    @KeyName("Key1")
    public String key1;

    @KeyName("Key2")
    public String key2;

    @KeyName("Key3")
    public String key3;

    @KeyName("Key4")
    public String key4;

    @KeyName("Key5")
    public String key5;

}
