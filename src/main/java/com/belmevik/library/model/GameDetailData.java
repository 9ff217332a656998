/*
 * Gson model for one contest listing: id, name, entry fee and prize, joined and maximum user
 * counts, start and end dates, image, priority, game id, active flag and total coin. Its toString
 * lists every field for logging.
 */
package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GameDetailData {

    /**
     * Every field is a boxed type, so any key missing from the JSON leaves its field null, and
     * callers must check before unboxing.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("contestName")
    private String contestName;
    @Expose
    @SerializedName("entryFees")
    private Long entryFees;
    @Expose
    @SerializedName("prizeMoney")
    private Long prizeMoney;
    @Expose
    @SerializedName("userCount")
    private Long userCount;
    @Expose
    @SerializedName("maxUserJoin")
    private Long maxUserJoin;
    /**
     * Gson turns startDate and endDate into Date objects using the date format its builder was
     * given; a value it cannot parse makes deserialization fail.
     */
    @Expose
    @SerializedName("startDate")
    private Date startDate;
    @Expose
    @SerializedName("endDate")
    private Date endDate;
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("priority")
    private Integer priority;
    @Expose
    @SerializedName("gameId")
    private Long gameId;
    @Expose
    @SerializedName("isActive")
    private Boolean isActive;
    /**
     * totalCoin is kept as a String, unlike the Long money fields, so it passes through as
     * received and needs parsing before any arithmetic.
     */
    @Expose
    @SerializedName("totalCoin")
    private String totalCoin;

    public String getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(String totalCoin) {
        this.totalCoin = totalCoin;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public Long getEntryFees() {
        return entryFees;
    }

    public void setEntryFees(Long entryFees) {
        this.entryFees = entryFees;
    }

    public Long getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(Long prizeMoney) {
        this.prizeMoney = prizeMoney;
    }

    public Long getUserCount() {
        return userCount;
    }

    public void setUserCount(Long userCount) {
        this.userCount = userCount;
    }

    public Long getMaxUserJoin() {
        return maxUserJoin;
    }

    public void setMaxUserJoin(Long maxUserJoin) {
        this.maxUserJoin = maxUserJoin;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Long getGameId() {
        return gameId;
    }

    public void setGameId(Long gameId) {
        this.gameId = gameId;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and null fields print as null, e.g. a listing with
        // only id 7 set begins GameDetailData{id=7, contestName='null'; dates print through
        // Date.toString.
        return "GameDetailData{" +
                "id=" + id +
                ", contestName='" + contestName + '\'' +
                ", entryFees=" + entryFees +
                ", prizeMoney=" + prizeMoney +
                ", userCount=" + userCount +
                ", maxUserJoin=" + maxUserJoin +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", imageUrl='" + imageUrl + '\'' +
                ", priority=" + priority +
                ", gameId=" + gameId +
                ", isActive=" + isActive +
                ", totalCoin='" + totalCoin + '\'' +
                '}';
    }
}
