package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The winner of a live quiz as shown on the winner screen; kept in preferences.
 */
public class WinnerModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("quizId")
    @Expose
    private long quizId;

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public long getQuizId() {
        return quizId;
    }
}
