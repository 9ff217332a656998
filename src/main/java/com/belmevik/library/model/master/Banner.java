package com.belmevik.library.model.master;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A banner image of the prediction section.
 */
public class Banner {

    @SerializedName("bannerUrl")
    @Expose
    private String bannerUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }
}
