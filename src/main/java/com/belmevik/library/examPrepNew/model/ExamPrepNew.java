package com.belmevik.library.examPrepNew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * One exam-prep quiz from the server: entry is the coin fee (0 free, -1 watch a video,
 * -2 install an app), prize a money prize when above 0, else totalCoin coins; timeOut is the
 * playing time in seconds. userCount is not in the JSON: it is filled in locally from the
 * user-count request.
 */
public class ExamPrepNew implements Serializable {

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
    private final static long serialVersionUID = 29069684109446L;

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
