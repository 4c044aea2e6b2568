/*
 * Holds one promotion entry and reuses JsonPromotionList.Image for its picture. show_countdown is
 * an int, and user_rank_ids is a single string.
 */
package com.evneren.hfiveasia.server.data;

public class JsonPromoArr {
    public int id;
    public int promotion_id;
    public String name;
    public String start_date;
    public String end_date;
    public String content;
    public JsonPromotionList.Image image;
    public String[] promo_content_type;
    public String[] filter_types;
    public int show_countdown;
    public String remaining_time;
    public String subject_type;
    public String[] subject_ids;
    public String user_rank_ids;
}
