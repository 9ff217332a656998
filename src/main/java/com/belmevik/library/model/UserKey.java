package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The push token and language of a user, sent encrypted to user/updateUserDetail.
 */
public class UserKey {

    @SerializedName("fcmid")
    @Expose
    private String fcmid;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("lang")
    @Expose
    private String lang;

    public void setFcmid(String fcmid) {
        this.fcmid = fcmid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
