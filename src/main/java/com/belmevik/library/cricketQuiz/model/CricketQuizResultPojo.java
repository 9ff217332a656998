/*
 * Gson-mapped result of one finished quiz: prize money, coins, winner count, id, end time, name
 * and urls. It is the element type of the list in CricketQuizWinnersData. Every field is boxed or
 * an object, so any key missing from the JSON leaves null, and callers must check before unboxing
 * or iterating.
 */
package com.belmevik.library.cricketQuiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CricketQuizResultPojo implements Serializable {

    /**
     * A fixed value keeps serialized instances readable after compatible class changes. Changing
     * it makes earlier serialized forms fail to load.
     */
    private final static long serialVersionUID = -2765132935762292902L;
    @SerializedName("prizeMoney")
    @Expose
    private Integer prizeMoney;

    @SerializedName("coins")
    @Expose
    private Integer coins;
    @SerializedName("winners")
    @Expose
    private Integer winners;
    /**
     * Unlike CricketQuizRecentWinners, the JSON key here is "cricketId" itself, and the type is
     * Integer rather than long.
     */
    @SerializedName("cricketId")
    @Expose
    private Integer cricketId;
    @SerializedName("endTime")
    @Expose
    private Date endTime;

    @SerializedName("quizName")
    @Expose
    private String quizName;

    /**
     * Null by default, not an empty list, so iterate only after a null check.
     */
    @SerializedName("urls")
    @Expose
    private List<String> urls = null;


    public Integer getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(Integer prizeMoney) {
        this.prizeMoney = prizeMoney;
    }

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public Integer getWinners() {
        return winners;
    }

    public void setWinners(Integer winners) {
        this.winners = winners;
    }

    public Integer getCricketId() {
        return cricketId;
    }

    public void setCricketId(Integer cricketId) {
        this.cricketId = cricketId;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getQuizName() {
        return quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public String toString() {
        // endTime is wrapped in quotes like a string, so a missing date prints as 'null' inside
        // them.
        return "CricketQuizResultPojo{" +
                "prizeMoney=" + prizeMoney +
                ", coins=" + coins +
                ", winners=" + winners +
                ", cricketId=" + cricketId +
                ", endTime='" + endTime + '\'' +
                ", quizName='" + quizName + '\'' +
                ", urls=" + urls +
                '}';
    }
}
