/*
 * Describes one finished quiz as Gson maps it from JSON: prize money, coins, winner count, end
 * time, id, name and URLs. All numeric fields are boxed Integers, so any key missing from the
 * response leaves null and unboxing it throws; callers need null checks.
 */
package com.belmevik.library.hourlyQuizGame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class QuizResultPojo implements Serializable {

    @SerializedName("prizeMoney")
    @Expose
    private Integer prizeMoney;

    @SerializedName("coins")
    @Expose
    private Integer coins;

    @SerializedName("winners")
    @Expose
    private Integer winners;

    @SerializedName("endTime")
    @Expose
    private Date endTime;


    @SerializedName("quizId")
    @Expose
    private Integer quizId;

    @SerializedName("quizName")
    @Expose
    private String quizName;

    /**
     * Unlike the recent-winners model, this list starts as null, so a result without "urls" yields
     * null from getUrls.
     */
    @SerializedName("urls")
    @Expose
    private List<String> urls = null;
    /**
     * Fixed so Java serialization keeps the same id when the class shape changes instead of
     * deriving one from its fields.
     */
    private final static long serialVersionUID = -2765132935762292902L;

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

    public Integer getQuizId() {
        return quizId;
    }

    public void setQuizId(Integer quizId) {
        this.quizId = quizId;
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

    /**
     * Prints endTime in quotes using Date.toString, and prints null for any field that was not
     * filled.
     */
    @Override
    public String toString() {
        return "QuizResultPojo{" +
                "prizeMoney=" + prizeMoney +
                ", coins=" + coins +
                ", winners=" + winners +
                ", quizId=" + quizId +
                ", endTime='" + endTime + '\'' +
                ", quizName='" + quizName + '\'' +
                ", urls=" + urls +
                '}';
    }
}
