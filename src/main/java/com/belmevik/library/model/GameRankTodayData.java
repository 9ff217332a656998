package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One winner of a brain game, with the money or coins won.
 */
public class GameRankTodayData {

    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    @SerializedName("amount")
    @Expose
    private Double amount;
    @SerializedName("coins")
    @Expose
    private Long coins;

    public String getUserName() {
        return userName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Double getAmount() {
        return amount;
    }

    public Long getCoins() {
        return coins;
    }
}
