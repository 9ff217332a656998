package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One entry of the coin wallet: mode is "Cr" for coins earned and "Dr" for coins used.
 */
public class CoinHistory {

    @SerializedName("date")
    @Expose
    private Date date;
    @SerializedName("coins")
    @Expose
    private Integer coins;
    @SerializedName("mode")
    @Expose
    private String mode;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("activityDetails")
    @Expose
    private String activityDetails;

    public Date getDate() {
        return date;
    }

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public String getMode() {
        return mode;
    }

    public String getReason() {
        return reason;
    }

    public String getActivityDetails() {
        return activityDetails;
    }
}
