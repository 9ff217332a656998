package com.belmevik.library.cricketQuiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's score and rank in one cricket quiz, as the rank request returns them.
 */
public class CricketQuizResult {

    @SerializedName("score")
    @Expose
    private Long score;
    @SerializedName("userRank")
    @Expose
    private Integer userRank;

    public Long getScore() {
        return score;
    }

    public Integer getUserRank() {
        return userRank;
    }
}
