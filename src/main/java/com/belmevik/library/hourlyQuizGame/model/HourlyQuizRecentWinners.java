/*
 * Carries a summary of one past hourly quiz, as Gson reads it from JSON: prize money, winner
 * count, question count, start time, type and a list of URLs. Only getQuestions alters what it
 * returns; every other getter hands back the stored field.
 */
package com.belmevik.library.hourlyQuizGame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HourlyQuizRecentWinners implements Serializable {

    @SerializedName("prizeMoney")
    @Expose
    private long prizeMoney;

    @SerializedName("questions")
    @Expose
    private long questions;

    @SerializedName("winners")
    @Expose
    private long winners;

    @SerializedName("startTime")
    @Expose
    private Date startTime;


    @SerializedName("quizId")
    @Expose
    private long quizId;

    @SerializedName("quizType")
    @Expose
    private String quizType;

    /**
     * Starts as an empty list, so an instance built without a "urls" key returns an empty list
     * rather than null; setUrls or an explicit null in the JSON can still replace it.
     */
    @SerializedName("urls")
    @Expose
    private List<String> urls = new ArrayList<>();

    public long getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(long prizeMoney) {
        this.prizeMoney = prizeMoney;
    }

    public long getWinners() {
        return winners;
    }

    public void setWinners(long winners) {
        this.winners = winners;
    }

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    /**
     * A stored 0, whether the key was absent or sent as 0, is reported as 3; for example,
     * questions 0 gives 3 and questions 10 gives 10.
     */
    public long getQuestions() {
        return questions == 0 ? 3 : questions;
    }

    public void setQuestions(long questions) {
        this.questions = questions;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * Prints the raw questions field, so it can show 0 where getQuestions returns 3.
     */
    @Override
    public String toString() {
        return "HourlyQuizRecentWinners{" +
                "prizeMoney=" + prizeMoney +
                ", winners=" + winners +
                ", quizId=" + quizId +
                ", questions=" + questions +
                ", startTime=" + startTime +
                ", quizType='" + quizType + '\'' +
                ", urls=" + urls +
                '}';
    }

}
