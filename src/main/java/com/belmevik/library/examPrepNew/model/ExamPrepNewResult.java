package com.belmevik.library.examPrepNew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's score and rank in one finished exam-prep quiz.
 */
public class ExamPrepNewResult {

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
