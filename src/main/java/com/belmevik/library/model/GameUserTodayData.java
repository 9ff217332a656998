package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's own winnings in one brain game: the latest and the total.
 */
public class GameUserTodayData {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    @SerializedName("recentAmount")
    @Expose
    private Double recentAmount;
    @SerializedName("recentCoins")
    @Expose
    private Long recentCoins;
    @SerializedName("totalAmount")
    @Expose
    private Double totalAmount;
    @SerializedName("totalCoins")
    @Expose
    private Long totalCoins;

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Double getRecentAmount() {
        return recentAmount;
    }

    public Long getRecentCoins() {
        return recentCoins;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Long getTotalCoins() {
        return totalCoins;
    }
}
