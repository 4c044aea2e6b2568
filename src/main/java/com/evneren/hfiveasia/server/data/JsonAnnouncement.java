/*
 * Models a list of announcements, each with text, an end date, a type, a video, a numeric id, an
 * image set and a countdown flag.
 */
package com.evneren.hfiveasia.server.data;

public class JsonAnnouncement  {

    public Announcements[] announcements;

    public static class Announcements {

        public String content;

        public String end_date;

        public String type;

        public String video;

        public int id;

        /**
         * The nested Image holds separate desktop and mobile sources plus alt text.
         */
        public Image image;

        public boolean countdown;
    }

    public static class Image {

        public String desktop;

        public String mobile;

        public String alt;

    }
}
