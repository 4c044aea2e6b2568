/*
 * Holds VIP content: general and about sections, game types, a locale, column labels, and the VIP
 * levels with their rebate benefits.
 */
package com.evneren.hfiveasia.server.data;

public class JsonVip {
    public General general;
    public String[] game_types;
    public About about;
    public VipLevelsLabel vip_levels_label;
    public String locale;
    public VipLevel[] vip_levels;

    public static class General {
        public String title;
        public String image_url;
        public Info[] info;
    }

    /**
     * Info is shared between two sections: General holds an array of it, while About holds a
     * single one. Each answer is an array of strings.
     */
    public static class Info {
        public String question;
        public String[] answer;
    }

    public static class About {
        public String title;
        public String subtitle;
        public String image_url;
        public Info info;
    }

    /**
     * VipLevelsLabel has one label for each VipLevel text field of the same name. VipLevel also
     * carries name, icon and benefit, which have no label here.
     */
    public static class VipLevelsLabel {
        public String min_deposit;
        public String monthly_maintain_target;
        public String special_withdraw_limit;
        public String deposit_withdraw_process;
        public String personal_assist;
        public String birthday_gift;
        public String birthday_bonus;
        public String rebate_max_payout;
    }

    public static class VipLevel {
        public String name;
        public String icon;
        public String deposit_withdraw_process;
        public String min_deposit;
        public String monthly_maintain_target;
        public String special_withdraw_limit;
        public String personal_assist;
        public String birthday_gift;
        public String birthday_bonus;
        public String rebate_max_payout;
        public Benefit benefit;
    }

    public static class Benefit {
        public Rebate[] rebate;
    }

    /**
     * Each rebate keeps its id both as given and in id_without_dash, and its value is held as
     * text.
     */
    public static class Rebate {
        public String id;
        public String id_without_dash;
        public String name;
        public String value;
    }
}
