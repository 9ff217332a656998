package com.belmevik.library.examPrepNew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Score of one user in one exam-prep quiz, sent encrypted as JSON when the quiz is over.
 */
public class ExamPrepNewScore {

    @SerializedName("examId")
    @Expose
    private long examId;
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

    public void setExamId(long examId) {
        this.examId = examId;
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
