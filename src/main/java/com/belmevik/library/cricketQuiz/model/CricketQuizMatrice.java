/*
 * Gson-mapped row of a quiz rank breakdown that arrives inside CricketQuizRankMatrix under the
 * "matrices" key. Each row carries ids tying it to a quiz and a contest, plus money pool, coins,
 * an active flag and a rank label. It is Serializable, so it can be passed between components
 * whole.
 */
package com.belmevik.library.cricketQuiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CricketQuizMatrice implements Serializable{
    /**
     * The three ids are primitive longs, so a missing key leaves 0. The moneyPool, coin and flag
     * fields are boxed and stay null when their keys are absent.
     */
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
     * The getActive and setActive accessors read and write this field, which is bound to the
     * "isActive" key, not the field named active.
     */
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;
    @SerializedName("coin")
    @Expose
    private Long coin;
    /**
     * This field is filled only by Gson from the "active" key and is shown in toString. No getter
     * or setter touches it.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;
    /**
     * Kept as text rather than a number, so the rank label passes through exactly as the JSON
     * holds it.
     */
    @SerializedName("rank")
    @Expose
    private String rank;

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

    /**
     * Returns the boxed value, so unboxing it in a condition throws a NullPointerException when
     * the "isActive" key was absent.
     */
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

    @Override
    public String
    toString() {
        return "CricketQuizMatrice{" +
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
}
