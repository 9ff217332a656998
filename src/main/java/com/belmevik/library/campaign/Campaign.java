/*
 * Holds one install campaign: five fields that Gson maps from JSON by the names in
 * @SerializedName, plus fields the install adapter fills on a click, such as the context ids,
 * install time and initiator type. It is Parcelable so it can travel in intents and bundles. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.belmevik.library.campaign;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Campaign implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("appId")
    private String appId;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("campaignImageUrl")
    private String iconImageUrl;
    @Expose
    @SerializedName("name")
    private String appName;
    /**
     * The fields from here on carry no Gson annotations and are set through setters. clickId is
     * the value that the install adapter looks for after "=" in the url.
     */
    private String clickId;
    private long gameContestId;
    private long matchId;
    private long gameGameId;

    /**
     * Set by the install adapter on clicks of type 4.
     */
    public long getExamPrepId() {
        return ExamPrepId;
    }

    public void setExamPrepId(long examPrepId) {
        ExamPrepId = examPrepId;
    }

    private long ExamPrepId;

    /**
     * Set by the install adapter on clicks of type 5.
     */
    public long getCricketQuizId() {
        return CricketQuizId;
    }

    public void setCricketQuizId(long cricketQuizId) {
        CricketQuizId = cricketQuizId;
    }

    private long CricketQuizId;

    /**
     * Reads fields in the same order that writeToParcel writes them, and a byte other than zero
     * means true. Changing either method alone shifts every later field.
     */
    protected Campaign(Parcel in) {
        id = in.readLong();
        appId = in.readString();
        url = in.readString();
        iconImageUrl = in.readString();
        appName = in.readString();
        clickId = in.readString();
        installTime = in.readLong();
        setCampaignInitiator(in.readInt());
        isCompleted = in.readByte() != 0;
        coins = in.readInt();
        matchId = in.readLong();
        gameContestId = in.readLong();
        isApkCampaign = in.readByte() != 0;
        hourlyQuizId = in.readLong();
    }

    /**
     * The write order is the parcel format that the constructor above expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(appId);
        dest.writeString(url);
        dest.writeString(iconImageUrl);
        dest.writeString(appName);
        dest.writeString(clickId);
        dest.writeLong(installTime);
        dest.writeInt(getCampaignInitiator());
        dest.writeByte((byte) (isCompleted ? 1 : 0));
        dest.writeInt(coins);
        dest.writeLong(matchId);
        dest.writeLong(gameContestId);
        dest.writeByte((byte) (isApkCampaign ? 1 : 0));
        dest.writeLong(hourlyQuizId);
    }

    /**
     * Zero, because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getGameContestId() {
        return gameContestId;
    }

    public void setGameContestId(long gameContestId) {
        this.gameContestId = gameContestId;
    }

    public long getGameGameId() {
        return gameGameId;
    }

    public void setGameGameId(long gameGameId) {
        this.gameGameId = gameGameId;
    }

    public long getMatchId() {
        return matchId;
    }

    public void setMatchId(long matchId) {
        this.matchId = matchId;
    }

    /**
     * campaignInitiator holds the adapter's campaign type at click time, and installTime holds the
     * click time in epoch milliseconds.
     */
    private int campaignInitiator;
    private long installTime;
    private boolean isCompleted;
    private int coins;
    private boolean isApkCampaign;
    private long hourlyQuizId;

    /**
     * No-arg constructor, for Gson and for code that fills fields through setters.
     */
    public Campaign() {
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }


    /**
     * Leaves out clickId, coins, the APK flag and every context id except hourlyQuizId.
     */
    @Override
    public String toString() {
        return "Campaign{" +
                "id=" + id +
                ", appId='" + appId + '\'' +
                ", url='" + url + '\'' +
                ", iconImageUrl='" + iconImageUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", installTime=" + installTime +
                ", campaignInitiator=" + campaignInitiator +
                ", isCompleted=" + isCompleted +
                ", hourlyQuizId=" + hourlyQuizId +
                '}';
    }

    public int getCampaignInitiator() {
        return campaignInitiator;
    }

    public void setCampaignInitiator(int campaignInitiator) {
        this.campaignInitiator = campaignInitiator;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    /**
     * Used by Android to rebuild Campaign objects and arrays from a parcel.
     */
    public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel in) {
            return new Campaign(in);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };

    public boolean isApkCampaign() {
        return isApkCampaign;
    }

    public void setApkCampaign(boolean apkCampaign) {
        isApkCampaign = apkCampaign;
    }

    public long getHourlyQuizId() {
        return hourlyQuizId;
    }

    public void setHourlyQuizId(long hourlyQuizId) {
        this.hourlyQuizId = hourlyQuizId;
    }
}
