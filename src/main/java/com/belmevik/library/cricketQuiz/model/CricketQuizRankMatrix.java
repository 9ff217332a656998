/*
 * Gson-mapped container that pairs a quiz id with its list of CricketQuizMatrice rows read from
 * the "matrices" key. It is the object CricketQuizRankBreakUpCallback delivers on success.
 */
package com.belmevik.library.cricketQuiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CricketQuizRankMatrix implements Serializable{
    @SerializedName("hQuizId")
    @Expose
    private long hQuizId;
    /**
     * Null, not empty, until it is set or read from JSON that contains the key. Check for null
     * before iterating.
     */
    @SerializedName("matrices")
    @Expose
    private List<CricketQuizMatrice> cricketQuizMatrices = null;

    public long gethQuizId() {
        return hQuizId;
    }

    public void sethQuizId(long hQuizId) {
        this.hQuizId = hQuizId;
    }

    public List<CricketQuizMatrice> getCricketQuizMatrices() {
        return cricketQuizMatrices;
    }

    public void setCricketQuizMatrices(List<CricketQuizMatrice> cricketQuizMatrices) {
        this.cricketQuizMatrices = cricketQuizMatrices;
    }

    @Override
    public String toString() {
        return "CricketQuizRankMatrix{" +
                "hQuizId=" + hQuizId +
                ", cricketQuizMatrices=" + cricketQuizMatrices +
                '}';
    }
}
