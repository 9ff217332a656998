package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One prediction answer (option letter) sent as the JSON body of answer/.
 */
public class AnswerBody {

    @SerializedName("appUserId")
    @Expose
    private String appUserId;
    @SerializedName("givenOption")
    @Expose
    private String givenOption;
    @SerializedName("questionId")
    @Expose
    private long questionId;
    @SerializedName("matchId")
    @Expose
    private long matchId;

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setGivenOption(String givenOption) {
        this.givenOption = givenOption;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }
}
