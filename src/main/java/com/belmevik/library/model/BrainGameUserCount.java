package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Number of users who joined one brain-game contest.
 */
public class BrainGameUserCount {

    @SerializedName("contestId")
    @Expose
    private Long contestId;
    @SerializedName("userJoinedCount")
    @Expose
    private Long userJoinedCount;

    public Long getContestId() {
        return contestId;
    }

    public Long getUserJoinedCount() {
        return userJoinedCount;
    }
}
