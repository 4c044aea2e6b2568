/*
 * Holds one slider entry: an image URL and its description.
 */
package models;

public class SliderItem {

    public String description;
    public String imageUrl;
}
