/*
 * Pairs a quiz id with the number of users who joined it, as read from JSON; both are boxed
 * Integers and stay null when their keys are missing, so unboxing them then throws.
 */
package com.belmevik.library.hourlyQuizGame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HourlyQuizUserCount {

    @SerializedName("quizId")
    @Expose
    private Integer quizId;
    @SerializedName("userJoinedCount")
    @Expose
    private Integer userJoinedCount;

    public Integer getQuizId() {
        return quizId;
    }

    public void setQuizId(Integer quizId) {
        this.quizId = quizId;
    }

    public Integer getUserJoinedCount() {
        return userJoinedCount;
    }

    public void setUserJoinedCount(Integer userJoinedCount) {
        this.userJoinedCount = userJoinedCount;
    }
}
