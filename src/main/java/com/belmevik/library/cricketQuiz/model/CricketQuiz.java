package com.belmevik.library.cricketQuiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * One hourly cricket quiz from the server, the same shape as an hourly quiz: entry is the coin fee
 * (0 free, -1 watch a video, -2 install an app), prize a money prize when above 0, else totalCoin
 * coins; timeOut is the playing time in seconds. userCount is filled in locally from the user count.
 */
public class CricketQuiz implements Serializable {

    private final static long serialVersionUID = 1L;

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("startTime")
    @Expose
    private Date startTime;
    @SerializedName("endTime")
    @Expose
    private Date endTime;
    @SerializedName("entry")
    @Expose
    private long entry;
    @SerializedName("prize")
    @Expose
    private long prize;
    @SerializedName("totalCoin")
    @Expose
    private long totalCoin;
    @SerializedName("timeOut")
    @Expose
    private long timeOut;
    @SerializedName("isActive")
    @Expose
    private boolean isActive;
    private int userCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public long getEntry() {
        return entry;
    }

    public long getPrize() {
        return prize;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public boolean isActive() {
        return isActive;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
