/*
 * Models the home screen payload: the current user, a message count, game type and drawer menus,
 * CMS contact and scrolling text, announcements, banners, payment gateways, subscription toggles,
 * a pop-out order, several URLs and campaign data. Nested classes define each part. campaigns
 * reuses JsonLunarCampaignList.Campaigns rather than a local type, so that shape is shared with
 * the campaign list.
 */
package com.evneren.hfiveasia.server.data;

import java.util.ArrayList;

public class JsonHome  {

    public User user;

    public int get_msg_count;

    public GameTypeList[] game_type_list;

    public DrawerList[] drawer_list;

    public Cms cms;

    public Announcements[] announcements;

    public Banners[] banners;

    public int pending_scratch;

    public String bonus_msg;

    public String rebate_url;

    public PaymentGatewayList[] paymentGatewayList;

    public int paymentGatewayCount;

    public Subscribed[] subscribed;

    /**
     * popOutOrder and event_campaign are ArrayLists while the other lists are arrays; both forms
     * read from a JSON array.
     */
    public ArrayList<PopOutOrder> popOutOrder;

    public String locale;

    public String duit_raya_url;

    public String duit_raya_type_name;

    public String spin_url;

    public String vip_web;

    /**
     * Shares its type with JsonLunarCampaignList, so changing that class changes how this field
     * parses.
     */
    public JsonLunarCampaignList.Campaigns campaigns;

    public ArrayList<EventCampaign> event_campaign;

    /**
     * One string per contact channel; channels the response omits stay null.
     */
    public static class CmsContactUs {

        public String skype;

        public String email;

        public String facebook;

        public String instagram;

        public String whatsapp;

        public String telegram;

        public String mobile;

        public String wechat;

        public String youtube;

        public String twitter;

        public String line;

    }

    /**
     * currencies is a single string, not an array.
     */
    public static class PaymentGatewayList {

        public String currencies;

        public int last_modified_by;

        public String image;

        public String created_at;

        public int id;

        public String updated_at;

        public String name;

        public String gateway_code;

        public String status;

    }

    /**
     * Same fields as JsonAnnouncement.Announcements plus a long timestamp. The two types are
     * separate, so editing one leaves the other unchanged.
     */
    public static class Announcements {

        public String content;

        public String end_date;

        public String type;

        public String video;

        public int id;

        public Image image;

        public long timestamp;

        public boolean countdown;

    }

    public static class Cms {

        public CmsContactUs cms_contact_us;

        public String cms_scrolling_message;

    }

    /**
     * banner holds the image set and link, and order is an int.
     */
    public static class Banners {

        public String end_date;

        public int admin_id;

        public Banner banner;

        public String status;

        public String created_at;

        public int id;

        public String page;

        public String start_date;

        public int order;

        public String updated_at;

        public String country;

        public String page_display;

    }

    /**
     * GameTypeList and DrawerList have identical fields but are separate types.
     */
    public static class GameTypeList {

        public String type_name;

        public String icon_src;

        public String type;

        public String image_src;

        public String url;

    }

    public static class DrawerList {

        public String type_name;

        public String icon_src;

        public String type;

        public String image_src;

        public String url;

    }

    /**
     * Each entry pairs a key and a label with a subscribe flag and a value string.
     */
    public static class Subscribed {

        public String key;

        public String label;

        public boolean subscribe;

        public String value;

    }

    /**
     * register_at and first_deposit_at are boxed Long, so they are null when missing, unlike
     * balance, which falls back to 0.0.
     */
    public static class User {

        public String user_rank;

        public String currency;

        public Long register_at;

        public Long first_deposit_at;

        public double balance;

        public String user_encrypted_id;

        public String user_rank_image;

        public String username;

    }

    /**
     * Has the same three fields as Banner without href.
     */
    public static class Image {

        public String desktop;

        public String mobile;

        public String alt;

    }

    public static class PopOutOrder {

        public String key;

    }

    public static class Banner {

        public String desktop;

        public String mobile;

        public String alt;

        public String href;

    }

    /**
     * webView is a boxed Boolean, so readers must handle null as well as true and false.
     */
    public static class EventCampaign {

        public String banner;
        public String api_url;
        public String url;
        public String code;
        public String title;
        public Boolean webView;

    }
}
