/*
 * Holds one entry of an hourly quiz rank table as Gson maps it from JSON, each field bound to the
 * key named in its @SerializedName. The primitive long ids read 0 when their key is absent, while
 * the boxed Long, Boolean and String fields stay null, so callers must check those before
 * unboxing.
 */
package com.belmevik.library.hourlyQuizGame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HourlyQuizMatrice implements Serializable {

    @SerializedName("id")
    @Expose
    private long id;


    @SerializedName("hQuizId")
    @Expose
    private long hQuizId;

    @SerializedName("contestId")
    @Expose
    private long contestId;

    @SerializedName("moneyPool")
    @Expose
    private Long moneyPool;

    /**
     * getActive and setActive read and write this field, not the one bound to "active"; that other
     * field is filled only by Gson and appears only in toString.
     */
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;

    @SerializedName("coin")
    @Expose
    private Long coin;

    @SerializedName("active")
    @Expose
    private Boolean active;

    @SerializedName("rank")
    @Expose
    private String rank;


    /**
     * Prints both flag fields side by side, which shows which of the two JSON keys the server
     * filled.
     */
    @Override
    public String toString() {
        return "HourlyQuizMatrice{" +
                "id=" + id +
                ", hQuizId=" + hQuizId +
                ", contestId=" + contestId +
                ", moneyPool=" + moneyPool +
                ", isActive=" + isActive +
                ", coin=" + coin +
                ", active=" + active +
                ", rank='" + rank + '\'' +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long gethQuizId() {
        return hQuizId;
    }

    public void sethQuizId(long hQuizId) {
        this.hQuizId = hQuizId;
    }

    public long getContestId() {
        return contestId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    public Long getMoneyPool() {
        return moneyPool;
    }

    public void setMoneyPool(Long moneyPool) {
        this.moneyPool = moneyPool;
    }

    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public Long getCoin() {
        return coin;
    }

    public void setCoin(Long coin) {
        this.coin = coin;
    }
}
