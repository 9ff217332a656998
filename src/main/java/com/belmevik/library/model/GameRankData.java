package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user's score and rank in a brain-game contest.
 */
public class GameRankData {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    @SerializedName("score")
    @Expose
    private Long score;
    @SerializedName("userRank")
    @Expose
    private Integer userRank;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Long getScore() {
        return score;
    }

    public Integer getUserRank() {
        return userRank;
    }
}
