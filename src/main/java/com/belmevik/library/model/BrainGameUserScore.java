package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Score of one user in one brain-game contest, sent encrypted to userContestScore.
 */
public class BrainGameUserScore {

    @SerializedName("contestId")
    @Expose
    private String contestId;
    @SerializedName("gameId")
    @Expose
    private String gameId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("score")
    @Expose
    private String score;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("profileUrl")
    @Expose
    private String profileUrl;

    public BrainGameUserScore(String contestId, String gameId, String userId, String score,
                              String firstName, String profileImage) {
        this.contestId = contestId;
        this.gameId = gameId;
        this.userId = userId;
        this.score = score;
        this.userName = firstName;
        this.profileUrl = profileImage;
    }
}
