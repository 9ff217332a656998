package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a match prize table: the rank (or range of ranks) and its money or coins.
 */
public class RankMatrix {

    @SerializedName("rank")
    @Expose
    private String rank;
    @SerializedName("moneyPool")
    @Expose
    private Long moneyPool;
    @SerializedName("coins")
    @Expose
    private Long coins;

    public String getRank() {
        return rank;
    }

    public Long getMoneyPool() {
        return moneyPool;
    }

    public Long getCoins() {
        return coins;
    }
}
