package com.belmevik.library.activity.winner.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * A live quiz that has ended, as the recent-winners list shows it: prize, number of questions and
 * winners, type, start time and the pictures of its first winners.
 */
public class FinishedQuiz {

    @Expose
    @SerializedName("quizId")
    private long quizId;

    @Expose
    @SerializedName("prizeMoney")
    private long prizeMoney;

    @Expose
    @SerializedName("questions")
    private long questions;

    @Expose
    @SerializedName("winners")
    private long winners;

    @Expose
    @SerializedName("quizType")
    private String quizType;

    @Expose
    @SerializedName("startTime")
    private Date startTime;

    @Expose
    @SerializedName("urls")
    private List<String> urls;

    public long getQuizId() {
        return quizId;
    }

    public long getPrizeMoney() {
        return prizeMoney;
    }

    public long getQuestions() {
        return questions;
    }

    public long getWinners() {
        return winners;
    }

    public String getQuizType() {
        return quizType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public List<String> getUrls() {
        return urls;
    }
}
