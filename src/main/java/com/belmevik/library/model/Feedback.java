package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A feedback message, sent as the JSON body of saveFeedback.
 */
public class Feedback {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("userId")
    @Expose
    private String userId;

    public void setText(String text) {
        this.text = text;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
