/*
 * Models campaign data with exactly two named levels, each carrying a group, code, name, url and
 * pending ticket count.
 */
package com.evneren.hfiveasia.server.data;

public class JsonLunarCampaignList {

    public Campaigns campaigns;

    public static class Campaigns {

        public LunarLevel lunar_festival_level_1;

        public LunarLevel lunar_festival_level_2;
    }

    public static class LunarLevel {
        public String campaign_group;

        public String code;

        public String name;

        public String url;

        /**
         * pending_ticket is an int, so it reads as 0 when absent.
         */
        public int pending_ticket;
    }
}
