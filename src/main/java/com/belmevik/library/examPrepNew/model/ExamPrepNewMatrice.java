/*
 * Holds one row of a quiz's rank prize table, filled by Gson from the JSON key named in each
 * @SerializedName. The primitive id fields read as 0 when their key is absent, while the boxed
 * moneyPool, coin and both flag fields stay null, so callers that unbox them must check for null
 * first. Serializable lets rows travel inside the list held by ExamPrepNewRankMatrix.
 */
package com.belmevik.library.examPrepNew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExamPrepNewMatrice implements Serializable {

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
    @SerializedName("isActive")
    @Expose
    private Boolean isActive;
    @SerializedName("coin")
    @Expose
    private Long coin;
    @SerializedName("active")
    @Expose
    private Boolean active;
    /**
     * Held as a String, so the server's text is kept as sent, with no numeric parsing.
     */
    @SerializedName("rank")
    @Expose
    private String rank;


    public long getId() {
        return id;
    }

    /**
     * Prints every field, including the one mapped from the active key, which no accessor reads or
     * writes.
     */
    @Override
    public String toString() {
        return "ExamPrepNewMatrice{" +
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
     * Returns the value parsed from the isActive key, not the active key, and is null when
     * isActive was absent.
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


}
