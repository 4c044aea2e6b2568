/*
 * Holds promotion entries as JsonPromoArr plus content-type id and label pairs. The Image class
 * here is the type those entries use.
 */
package com.evneren.hfiveasia.server.data;

public class JsonPromotionList {
    public JsonPromoArr[] promo_arr;
    public PromoContentType[] promo_content_type;

    public static class PromoContentType {
        public String id;
        public String label;
    }

    public static class Image {
        public String alt;
        public String desktop;
        public String mobile;
        public String image_url;
    }
}
