package com.belmevik.library.activity.winner.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * The winners of one quiz as the server sends them: the winner rows, how many winners there are,
 * and the type and start time of the quiz.
 */
public class WinnerData {

    @Expose
    @SerializedName("winners")
    private List<Winner> winners;

    @Expose
    @SerializedName("users")
    private Integer users;

    @Expose
    @SerializedName("quizType")
    private String quizType;

    @Expose
    @SerializedName("startTime")
    private Date startTime;

    public List<Winner> getWinners() {
        return winners;
    }

    public void setWinners(List<Winner> winners) {
        this.winners = winners;
    }

    public Integer getUsers() {
        return users;
    }

    public String getQuizType() {
        return quizType;
    }

    public Date getStartTime() {
        return startTime;
    }
}
