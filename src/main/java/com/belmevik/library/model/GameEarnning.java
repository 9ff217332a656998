package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One entry of the game or referral wallet: mode is "Cr" for money earned and "Dr" for money
 * used.
 */
public class GameEarnning {

    @SerializedName("date")
    @Expose
    private Date date;
    @SerializedName("amount")
    @Expose
    private double amount;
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

    public double getAmount() {
        return amount;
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
