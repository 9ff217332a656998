/*
 * Gson-mapped wrapper around the CricketQuizResultPojo list sent under the "cricketResultPojos"
 * key. It is the object CricketQuizRecentWinnerListener receives when recent winners load.
 */
package com.belmevik.library.cricketQuiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CricketQuizWinnersData implements Serializable {

    private final static long serialVersionUID = 3627989043617100109L;
    /**
     * Null until it is set or filled from JSON with that key. An empty JSON array gives an empty
     * list instead.
     */
    @SerializedName("cricketResultPojos")
    @Expose
    private List<CricketQuizResultPojo> cricketQuizResultPojos = null;

    public List<CricketQuizResultPojo> getCricketQuizResultPojos() {
        return cricketQuizResultPojos;
    }

    public void setCricketQuizResultPojos(List<CricketQuizResultPojo> cricketQuizResultPojos) {
        this.cricketQuizResultPojos = cricketQuizResultPojos;
    }

    @Override
    public String
    toString() {
        return "CricketQuizWinnersData{" +
                "cricketQuizResultPojos=" + cricketQuizResultPojos +
                '}';
    }
}
