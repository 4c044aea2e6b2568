package model;

import com.google.gson.annotations.SerializedName;

/** A provider tab of the game list, read from the JSON of a ProductItem list. */
public class ProductProvider {
    @SerializedName("name")
    public String provider;
    @SerializedName("img")
    public String providerImage;
    @SerializedName("icon")
    public String iconImage;
    public String wallet;
    /** Not in ProductItem's JSON, so false. */
    public boolean hasProviderImage;
}
