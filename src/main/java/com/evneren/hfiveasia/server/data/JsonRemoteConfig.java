/*
 * Holds remote settings: the API version, domain and protocol strings, each under normal, plus a
 * boxed scrolling-message flag that may be null.
 */
package com.evneren.hfiveasia.server.data;

public class JsonRemoteConfig {

    public ApiVersion api_version;
    public Domain domain;
    public Protocols protocols;
    public AppSettings app_settings;

    public static class Domain {
        public String normal;
    }

    public static class ApiVersion {
        public String normal;
    }

    public static class Protocols {
        public String normal;
    }

    public static class AppSettings {
        public Boolean show_scrolling_message;
    }
}
