/*
 * Gson model for one contest entry that pairs a rank string with money pool and coin values, plus
 * two separately mapped active flags.
 */
package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContestRankMatrix {

    /**
     * id and contestId are primitives, so a missing JSON key leaves 0, while the boxed fields stay
     * null.
     */
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("contestId")
    private long contestId;
    @Expose
    @SerializedName("moneyPool")
    private Long moneyPool;
    /**
     * isActive and active come from two different JSON keys and are filled independently; neither
     * is derived from the other.
     */
    @Expose
    @SerializedName("isActive")
    private Boolean isActive;
    @Expose
    @SerializedName("active")
    private Boolean active;
    @Expose
    @SerializedName("rank")
    private String rank;
    @Expose
    @SerializedName("coin")
    private Long coin;

    /**
     * The Long getters and setters box and unbox the primitive fields; passing null to setId or
     * setContestId throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getContestId() {
        return contestId;
    }

    public void setContestId(Long contestId) {
        this.contestId = contestId;
    }

    public Long getMoneyPool() {
        return moneyPool;
    }

    public void setMoneyPool(Long moneyPool) {
        this.moneyPool = moneyPool;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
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
