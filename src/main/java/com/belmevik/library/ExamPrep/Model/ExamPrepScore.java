package com.belmevik.library.ExamPrep.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The score a user submits for one exam-preparation category.
 */
public class ExamPrepScore {

    @SerializedName("categoryId")
    @Expose
    private long categoryId;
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

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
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
