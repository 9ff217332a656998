package com.belmevik.library.activity.quizRoom.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of a live-quiz join or un-join: active is 1 to join and 0 to leave, paid is 0 for a
 * MINI quiz and 1 otherwise.
 */
public class QuizJoin {

    @Expose
    @SerializedName("userId")
    private String userId;

    @Expose
    @SerializedName("active")
    private long active;

    @Expose
    @SerializedName("quizId")
    private long quizId;

    @Expose
    @SerializedName("entryCoins")
    private long entryCoins;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("profileImage")
    private String profileImage;

    @Expose
    @SerializedName("appVersion")
    private String appVersion;

    @Expose
    @SerializedName("paid")
    private long paid;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActive(long active) {
        this.active = active;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public void setEntryCoins(long entryCoins) {
        this.entryCoins = entryCoins;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPaid(long paid) {
        this.paid = paid;
    }
}
