package com.belmevik.library.hourlyQuizGame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Score of one user in one hourly quiz, sent encrypted as JSON when the quiz is over.
 */
public class HourlyQuizScore {

    @SerializedName("quizId")
    @Expose
    private long quizId;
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

    public void setQuizId(long quizId) {
        this.quizId = quizId;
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
