package model;

/** One promotions tab: the type's id ("" for all) and its label. */
public class PromotionType {
    public String id;
    public String label;
}
