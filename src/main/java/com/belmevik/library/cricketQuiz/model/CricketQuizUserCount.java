/*
 * Gson-mapped pair giving, for one quiz id, how many users have joined. Both values are boxed
 * Integers and stay null when the JSON lacks them.
 */
package com.belmevik.library.cricketQuiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CricketQuizUserCount {

    @SerializedName("cricketId")
    @Expose
    private Integer cricketId;
    @SerializedName("userJoinedCount")
    @Expose
    private Integer userJoinedCount;

    public Integer getCricketId() {
        return cricketId;
    }

    public void setCricketId(Integer cricketId) {
        this.cricketId = cricketId;
    }

    public Integer getUserJoinedCount() {
        return userJoinedCount;
    }

    public void setUserJoinedCount(Integer userJoinedCount) {
        this.userJoinedCount = userJoinedCount;
    }
}
