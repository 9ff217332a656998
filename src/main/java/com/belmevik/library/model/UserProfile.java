package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The editable profile of a user, sent encrypted to user/updateUserDetail.
 */
public class UserProfile {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pan")
    @Expose
    private String pan;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("fcmid")
    @Expose
    private String fcmid;
    @SerializedName("lang")
    @Expose
    private String lang;
    @SerializedName("version")
    @Expose
    private String version;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFcmid(String fcmid) {
        this.fcmid = fcmid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
