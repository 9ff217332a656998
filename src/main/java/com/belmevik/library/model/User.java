/*
 * Holds an account record parsed from JSON by Gson, including an error field read from the same
 * JSON object as the profile fields. It is a plain holder with no Parcel support. getId is the one
 * accessor that reshapes its value, turning an empty id into null. userTag has no Gson
 * annotations, and toString prints every field, including userTag and the raw id.
 */
package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User  {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Read from an "error" key in the same JSON object as the profile fields; it stays null when
     * that key is absent.
     */
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobileno")
    @Expose
    private String mobileno;
    /**
     * Fields typed Object, here and below, take whatever JSON value arrives: Gson gives a String,
     * Double, Boolean, map or list, so readers must check the type before casting.
     */
    @SerializedName("deviceid")
    @Expose
    private Object deviceid;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("addedOn")
    @Expose
    private String addedOn;
    /**
     * A boxed Boolean, so a missing or null "active" key stays null, which is distinct from false;
     * callers that unbox it must handle null.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("appVersion")
    @Expose
    private Object appVersion;
    @SerializedName("lastUpdateOn")
    @Expose
    private String lastUpdateOn;
    @SerializedName("fcmid")
    @Expose
    private Object fcmid;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("gaid")
    @Expose
    private Object gaid;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("lang")
    @Expose
    private Object lang;
    @SerializedName("info1")
    @Expose
    private Object info1;
    @SerializedName("info2")
    @Expose
    private Object info2;
    @SerializedName("info3")
    @Expose
    private Object info3;
    @SerializedName("info4")
    @Expose
    private Object info4;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    /**
     * Also a boxed Boolean, so null means the key was absent or null rather than false.
     */
    @SerializedName("imported")
    @Expose
    private Boolean imported;
    private String userTag;

    public Boolean getImported() {
        return imported;
    }

    public void setImported(Boolean imported) {
        this.imported = imported;
    }

    public String getId() {
        // Both null and the empty string come back as null, so callers test just one case: ""
        // gives null, and "42" gives "42".
        if (id == null) {
            return null;
        }

        if (id.length() == 0) {
            return null;
        }

        return id;
    }

    /**
     * Stores the value unchanged; an empty string set here is still reported as null by getId.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public Object getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(Object deviceid) {
        this.deviceid = deviceid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddedOn() {
        return addedOn;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Object getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(Object appVersion) {
        this.appVersion = appVersion;
    }

    public String getLastUpdateOn() {
        return lastUpdateOn;
    }

    public void setLastUpdateOn(String lastUpdateOn) {
        this.lastUpdateOn = lastUpdateOn;
    }

    public Object getFcmid() {
        return fcmid;
    }

    public void setFcmid(Object fcmid) {
        this.fcmid = fcmid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Object getGaid() {
        return gaid;
    }

    public void setGaid(Object gaid) {
        this.gaid = gaid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Object getLang() {
        return lang;
    }

    public void setLang(Object lang) {
        this.lang = lang;
    }

    public Object getInfo1() {
        return info1;
    }

    public void setInfo1(Object info1) {
        this.info1 = info1;
    }

    public Object getInfo2() {
        return info2;
    }

    public void setInfo2(Object info2) {
        this.info2 = info2;
    }

    public Object getInfo3() {
        return info3;
    }

    public void setInfo3(Object info3) {
        this.info3 = info3;
    }

    public Object getInfo4() {
        return info4;
    }

    public void setInfo4(Object info4) {
        this.info4 = info4;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    @Override
    public String toString() {
        // Prints the raw id field, so an empty id shows as id='' even though getId returns null;
        // Object fields print through their own toString, and null fields print as null.
        return "User{" +
                "id='" + id + '\'' +
                ", error='" + error + '\'' +
                ", firstName='" + firstName + '\'' +
                ", email='" + email + '\'' +
                ", mobileno='" + mobileno + '\'' +
                ", deviceid=" + deviceid +
                ", status='" + status + '\'' +
                ", addedOn='" + addedOn + '\'' +
                ", active=" + active +
                ", appVersion=" + appVersion +
                ", lastUpdateOn='" + lastUpdateOn + '\'' +
                ", fcmid=" + fcmid +
                ", displayName='" + displayName + '\'' +
                ", gaid=" + gaid +
                ", city='" + city + '\'' +
                ", lang=" + lang +
                ", info1=" + info1 +
                ", info2=" + info2 +
                ", info3=" + info3 +
                ", info4=" + info4 +
                ", profileImage='" + profileImage + '\'' +
                ", userTag='" + userTag + '\'' +
                ", imported=" + imported +
                '}';
    }
}
