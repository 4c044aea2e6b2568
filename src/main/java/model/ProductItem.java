package model;

/**
 * One provider (or game) of a product type, as a grid shows it. Sent on to the game list as JSON
 * and read there as a ProductProvider, so both use the same JSON names.
 */
public class ProductItem {
    public String productId;
    public String name;
    public String wallet;
    public boolean requiredAuth;
    /** The provider is played as one web page, without a game list. */
    public boolean webPlay;
    public String img;
    public String icon;
    public boolean hotGame;
    public String banner;
}
