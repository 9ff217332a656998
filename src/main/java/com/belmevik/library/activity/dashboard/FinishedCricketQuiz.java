/*
 * Gson model of a finished cricket quiz, in which each field is read from the JSON key named in
 * its SerializedName. urls starts as an empty list, so JSON with no urls key still gives a
 * non-null list. getQuestions treats a count of 0, as when the key is absent, as 3.
 */
package com.belmevik.library.activity.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FinishedCricketQuiz{
    @Expose
    @SerializedName("cricketId")
    private long cricketId;
    @Expose
    @SerializedName("prizeMoney")
    private long prizeMoney;
    @Expose
    @SerializedName("winners")
    private long winners;
    @Expose
    @SerializedName("quizId")
    private long quizId;
    @Expose
    @SerializedName("quizType")
    private String quizType;
    @Expose
    @SerializedName("urls")
    private List<String> urls=new ArrayList<>();
    @Expose
    @SerializedName("questions")
    private long questions;

    @Expose
    @SerializedName("startTime")
    private Date startTime;

    public long getCricketId() {
        return cricketId;
    }

    public void setCricketId(long cricketId) {
        this.cricketId = cricketId;
    }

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
     * Returns 3 when the stored count is 0; for example, a stored 5 returns 5.
     */
    public long getQuestions() {
        if(questions==0){
            return 3;
        }
        return questions;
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
}
