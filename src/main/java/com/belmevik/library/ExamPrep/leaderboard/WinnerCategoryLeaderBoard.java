/*
 * Holds one winner record as sent by the leaderboard endpoint, mapped by Gson using the keys in
 * @SerializedName. @Expose only has an effect when the Gson instance is built to exclude unexposed
 * fields. The parsers read categoryId, weekly and score to filter, group and rank records, and
 * print toString while splitting by week.
 */
package com.belmevik.library.ExamPrep.leaderboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WinnerCategoryLeaderBoard {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Matched against cached category ids; a null value throws when unboxed for that comparison.
     */
    @SerializedName("categoryId")
    @Expose
    private Integer categoryId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("userName")
    @Expose
    private String userName;
    /**
     * Compared with < in the parsers' comparators, so it must be non-null for sorting to work.
     */
    @SerializedName("score")
    @Expose
    private Long score;
    @SerializedName("createdOn")
    @Expose
    private String createdOn;
    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives, including null.
     */
    @SerializedName("updateOn")
    @Expose
    private Object updateOn;
    @SerializedName("profileUrl")
    @Expose
    private String profileUrl;
    @SerializedName("winningAmt")
    @Expose
    private Integer winningAmt;
    @SerializedName("coin")
    @Expose
    private Integer coin;
    /**
     * Compared with the calendar week of year or a requested week number; the parsers read it for
     * every record.
     */
    @SerializedName("weekly")
    @Expose
    private Integer weekly;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public Object getUpdateOn() {
        return updateOn;
    }

    public void setUpdateOn(Object updateOn) {
        this.updateOn = updateOn;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public Integer getWinningAmt() {
        return winningAmt;
    }

    public void setWinningAmt(Integer winningAmt) {
        this.winningAmt = winningAmt;
    }

    public Integer getCoin() {
        return coin;
    }

    public void setCoin(Integer coin) {
        this.coin = coin;
    }

    public Integer getWeekly() {
        return weekly;
    }

    public void setWeekly(Integer weekly) {
        this.weekly = weekly;
    }

    /**
     * Prints every field, with string fields wrapped in single quotes; the parsers use it for
     * console output while splitting winners by week.
     */
    @Override
    public String toString() {
        return "WinnerCategoryLeaderBoard{" +
                "id=" + id +
                ", categoryId=" + categoryId +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", score=" + score +
                ", createdOn='" + createdOn + '\'' +
                ", updateOn=" + updateOn +
                ", profileUrl='" + profileUrl + '\'' +
                ", winningAmt=" + winningAmt +
                ", coin=" + coin +
                ", weekly=" + weekly +
                '}';
    }
}
