/*
 * Wraps the rank entries for one hourly quiz: Gson fills hQuizId and reads the "matrices" array
 * into a list of HourlyQuizMatrice.
 */
package com.belmevik.library.hourlyQuizGame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HourlyQuizRankMatrix implements Serializable{

    @SerializedName("hQuizId")
    @Expose
    private long hQuizId;


    /**
     * Null when the response has no "matrices" key; the getter hands out this same list, so edits
     * made by callers change this object.
     */
    @SerializedName("matrices")
    @Expose
    private List<HourlyQuizMatrice> hourlyQuizMatrices;

    public long gethQuizId() {
        return hQuizId;
    }

    public void sethQuizId(long hQuizId) {
        this.hQuizId = hQuizId;
    }

    public List<HourlyQuizMatrice> getHourlyQuizMatrices() {
        return hourlyQuizMatrices;
    }

    public void setHourlyQuizMatrices(List<HourlyQuizMatrice> hourlyQuizMatrices) {
        this.hourlyQuizMatrices = hourlyQuizMatrices;
    }

    @Override
    public String toString() {
        return "HourlyQuizRankMatrix{" +
                "hQuizId=" + hQuizId +
                ", hourlyQuizMatrices=" + hourlyQuizMatrices +
                '}';
    }
}
