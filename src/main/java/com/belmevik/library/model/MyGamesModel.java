package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One brain-game contest the user played, with the user's score, rank and winnings.
 */
public class MyGamesModel {

    @SerializedName("contestId")
    @Expose
    private int contestId;
    @SerializedName("contestName")
    @Expose
    private String contestName;
    @SerializedName("contestImage")
    @Expose
    private String contestImage;
    @SerializedName("gameName")
    @Expose
    private String gameName;
    @SerializedName("startDate")
    @Expose
    private Date startDate;
    @SerializedName("endDate")
    @Expose
    private Date endDate;
    @SerializedName("entryFees")
    @Expose
    private Long entryFees;
    @SerializedName("prizeMoney")
    @Expose
    private Long prizeMoney;
    @SerializedName("userCount")
    @Expose
    private Long userCount;
    @SerializedName("score")
    @Expose
    private Long score;
    @SerializedName("rank")
    @Expose
    private Integer rank;
    @SerializedName("coin")
    @Expose
    private Long coin;
    @SerializedName("winnerAmt")
    @Expose
    private Double winnerAmt;

    public int getContestId() {
        return contestId;
    }

    public String getContestName() {
        return contestName;
    }

    public String getContestImage() {
        return contestImage;
    }

    public String getGameName() {
        return gameName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Long getEntryFees() {
        return entryFees;
    }

    public Long getPrizeMoney() {
        return prizeMoney;
    }

    public Long getUserCount() {
        return userCount;
    }

    public Long getScore() {
        return score;
    }

    public Integer getRank() {
        return rank;
    }

    public Long getCoin() {
        return coin;
    }

    public Double getWinnerAmt() {
        return winnerAmt;
    }
}
