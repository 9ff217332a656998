package com.belmevik.library.cricketQuiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The score a user submits for one cricket quiz.
 */
public class CricketQuizScore {

    @SerializedName("cricketId")
    @Expose
    private long cricketId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("score")
    @Expose
    private String score;
    @SerializedName("profileUrl")
    @Expose
    private String profileUrl;
    @SerializedName("userName")
    @Expose
    private String userName;

    public void setCricketId(long cricketId) {
        this.cricketId = cricketId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
