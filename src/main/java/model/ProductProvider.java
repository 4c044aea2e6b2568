package model;

import com.google.gson.annotations.SerializedName;

/**
 * A provider tab of the game list, read from the JSON of a ProductItem list: its name, image and
 * icon under ProductItem's names.
 */
public class ProductProvider {
    @SerializedName("name")
    public String provider;
    @SerializedName("img")
    public String providerImage;
    @SerializedName("icon")
    public String iconImage;
    public String wallet;
    /** Set by a sender whose provider page shows the provider's image above its games. */
    public boolean hasProviderImage;
}
