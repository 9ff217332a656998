/*
 * Maps one user record from JSON onto fields through Gson, with each @SerializedName giving the
 * JSON key, and exposes them through plain getters and setters that do no checks and derive
 * nothing. Fields whose JSON shape is not fixed are typed Object, so Gson fills them with whatever
 * its default mapping yields. Boolean fields use the wrapper type, so an absent key stays null
 * rather than false. toString prints every field, quoting the String ones.
 */
package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OldUser {

    /**
     * Held as a String, unlike Match1's long id, so a JSON number here reaches the field as its
     * text, 5 becoming "5".
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Typed Object, so with Gson's default mapping a JSON number lands here as a Double (5 becomes
     * 5.0), an object as a map and an array as a list, while null or a missing key leaves null.
     */
    @SerializedName("oldId")
    @Expose
    private Object oldId;
    /**
     * Wallet values are held as Strings, so a JSON number such as 12.5 arrives as the text "12.5"
     * and callers needing arithmetic must parse it.
     */
    @SerializedName("wallet")
    @Expose
    private String wallet;
    @SerializedName("coinWallet")
    @Expose
    private String coinWallet;
    @SerializedName("referralWallet")
    @Expose
    private String referralWallet;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("deviceid")
    @Expose
    private String deviceid;
    @SerializedName("addedOn")
    @Expose
    private String addedOn;
    /**
     * Boolean wrapper: null when the key is absent or null, so unboxing getImported() into a
     * boolean throws NullPointerException.
     */
    @SerializedName("imported")
    @Expose
    private Boolean imported;
    /**
     * Object like oldId; its runtime type depends on the JSON value, so callers must check it
     * before casting.
     */
    @SerializedName("status")
    @Expose
    private Object status;
    /**
     * The same null rule as imported applies when unboxing getActive().
     */
    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("lastUpdateOn")
    @Expose
    private String lastUpdateOn;
    @SerializedName("fcmid")
    @Expose
    private String fcmid;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("gaid")
    @Expose
    private String gaid;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("lang")
    @Expose
    private String lang;
    @SerializedName("referenceCode")
    @Expose
    private String referenceCode;
    /**
     * Boolean wrapper, null until the JSON supplies a value.
     */
    @SerializedName("notification")
    @Expose
    private Boolean notification;
    @SerializedName("serialno")
    @Expose
    private String serialno;
    /**
     * Typed Object, so a date sent here is not turned into a Date and arrives as the raw String or
     * number Gson reads.
     */
    @SerializedName("flikkUserDate")
    @Expose
    private Object flikkUserDate;
    @SerializedName("manufacturer")
    @Expose
    private String manufacturer;
    @SerializedName("model")
    @Expose
    private String model;
    /**
     * blocked, userTag and pan are all Object and follow the same runtime-type rules as oldId.
     */
    @SerializedName("blocked")
    @Expose
    private Object blocked;
    @SerializedName("userTag")
    @Expose
    private Object userTag;
    @SerializedName("pan")
    @Expose
    private Object pan;
    /**
     * The Java name differs from the JSON key profile_image; only the annotation value ties the
     * field to that key, so renaming the field leaves parsing unchanged.
     */
    @SerializedName("profile_image")
    @Expose
    private String profileImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getOldId() {
        return oldId;
    }

    /**
     * Accepts any object, and nothing restricts what later getOldId callers receive.
     */
    public void setOldId(Object oldId) {
        this.oldId = oldId;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getCoinWallet() {
        return coinWallet;
    }

    public void setCoinWallet(String coinWallet) {
        this.coinWallet = coinWallet;
    }

    public String getReferralWallet() {
        return referralWallet;
    }

    public void setReferralWallet(String referralWallet) {
        this.referralWallet = referralWallet;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getAddedOn() {
        return addedOn;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public Boolean getImported() {
        return imported;
    }

    public void setImported(Boolean imported) {
        this.imported = imported;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    /**
     * Returns the wrapper, so a null is passed on unchanged instead of defaulting to false.
     */
    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLastUpdateOn() {
        return lastUpdateOn;
    }

    public void setLastUpdateOn(String lastUpdateOn) {
        this.lastUpdateOn = lastUpdateOn;
    }

    public String getFcmid() {
        return fcmid;
    }

    public void setFcmid(String fcmid) {
        this.fcmid = fcmid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public Boolean getNotification() {
        return notification;
    }

    public void setNotification(Boolean notification) {
        this.notification = notification;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public Object getFlikkUserDate() {
        return flikkUserDate;
    }

    public void setFlikkUserDate(Object flikkUserDate) {
        this.flikkUserDate = flikkUserDate;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public Object getBlocked() {
        return blocked;
    }

    public void setBlocked(Object blocked) {
        this.blocked = blocked;
    }

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }

    public Object getPan() {
        return pan;
    }

    public void setPan(Object pan) {
        this.pan = pan;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and Object or Boolean fields are not, so a
        // null String prints as 'null' while a null Object prints as null.
        return "OldUser{" +
                "id='" + id + '\'' +
                ", oldId=" + oldId +
                ", wallet='" + wallet + '\'' +
                ", coinWallet='" + coinWallet + '\'' +
                ", referralWallet='" + referralWallet + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", addedOn='" + addedOn + '\'' +
                ", imported=" + imported +
                ", status=" + status +
                ", active=" + active +
                ", version='" + version + '\'' +
                ", lastUpdateOn='" + lastUpdateOn + '\'' +
                ", fcmid='" + fcmid + '\'' +
                ", displayName='" + displayName + '\'' +
                ", gaid='" + gaid + '\'' +
                ", city='" + city + '\'' +
                ", lang='" + lang + '\'' +
                ", referenceCode='" + referenceCode + '\'' +
                ", notification=" + notification +
                ", serialno='" + serialno + '\'' +
                ", flikkUserDate=" + flikkUserDate +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", blocked=" + blocked +
                ", userTag=" + userTag +
                ", pan=" + pan +
                ", profileImage='" + profileImage + '\'' +
                '}';
    }
}
