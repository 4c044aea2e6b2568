package models;

/**
 * One banner page.
 */
public class SliderItem {

    public String description;
    public String imageUrl;
}
