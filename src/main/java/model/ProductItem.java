package model;

/** A product type's provider in a grid; sent to the game list as JSON, read there as a ProductProvider. */
public class ProductItem {
    public String productId;
    public String name;
    public String wallet;
    public boolean requiredAuth;
    public boolean webPlay;
    public String img;
    public String icon;
    public boolean hotGame;
    public String banner;
}
