/*
 * Describes one quiz for the recent winners list: prize money, winner count, quiz id, question
 * count, start time, type and URLs, each filled by Gson from its @SerializedName key. The
 * primitive counts read as 0 when their key is absent.
 */
package com.belmevik.library.examPrepNew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamPrepNewRecentWinners implements Serializable {

    @SerializedName("prizeMoney")
    @Expose
    private long prizeMoney;
    @SerializedName("winners")
    @Expose
    private long winners;
    @SerializedName("quizId")
    @Expose
    private long quizId;
    @SerializedName("questions")
    @Expose
    private long questions;
    @SerializedName("startTime")
    @Expose
    private Date startTime;
    @SerializedName("quizType")
    @Expose
    private String quizType;
    /**
     * Starts as an empty list, so an object built with the default constructor returns a list
     * rather than null until setUrls replaces it.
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


    // Falls back to 3 questions when none were sent
    public long getQuestions() {
        // A stored 0, whether from a missing key or an explicit 0, reads as 3; a stored 5 reads as
        // 5.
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
     * Prints the raw questions field, so 0 shows here even when getQuestions reports 3.
     */
    @Override
    public String toString() {
        return "ExamPrepNewRecentWinners{" +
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
