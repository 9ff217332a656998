package com.belmevik.library.activity.wallet.recharge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The recharge denominations the server offers: for the first redemption, for the second, and for
 * every later one.
 */
public class RechargeMasterData {

    @SerializedName("first")
    @Expose
    private List<First> first;
    @SerializedName("second")
    @Expose
    private List<Second> second;
    @SerializedName("other")
    @Expose
    private List<Other> other;

    public List<First> getFirst() {
        return first;
    }

    public List<Second> getSecond() {
        return second;
    }

    public List<Other> getOther() {
        return other;
    }
}
