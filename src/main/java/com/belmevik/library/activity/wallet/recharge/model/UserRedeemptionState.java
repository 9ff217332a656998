/*
 * Gson model of a user's redemption standing: a user id, two separate block flags, a game count, a
 * running total of redemptions and the last redemption date, each bound to the JSON key of the
 * same name. Every field is a reference type, so any key missing from the JSON leaves its field
 * null.
 */
package com.belmevik.library.activity.wallet.recharge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserRedeemptionState {
    @SerializedName("userId")
    @Expose
    private String userId;
    /**
     * blocked and redemptionBlocked come from distinct keys, and this class never derives one from
     * the other, so callers read whichever flag they need.
     */
    @SerializedName("blocked")
    @Expose
    private Boolean blocked;
    @SerializedName("gameCount")
    @Expose
    private Long gameCount;
    @SerializedName("totalRedemptions")
    @Expose
    private Long totalRedemptions;
    /**
     * Kept as the raw JSON string; nothing here parses it into a date.
     */
    @SerializedName("lastRedemptionDate")
    @Expose
    private String lastRedemptionDate;
    @SerializedName("redemptionBlocked")
    @Expose
    private Boolean redemptionBlocked;
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public Long getGameCount() {
        return gameCount;
    }

    public void setGameCount(Long gameCount) {
        this.gameCount = gameCount;
    }

    public Long getTotalRedemptions() {
        return totalRedemptions;
    }

    public void setTotalRedemptions(Long totalRedemptions) {
        this.totalRedemptions = totalRedemptions;
    }

    public String getLastRedemptionDate() {
        return lastRedemptionDate;
    }

    public void setLastRedemptionDate(String lastRedemptionDate) {
        this.lastRedemptionDate = lastRedemptionDate;
    }


    @Override
    public String toString() {
        return "UserRedeemptionState{" +
                "userId='" + userId + '\'' +
                ", blocked=" + blocked +
                ", gameCount=" + gameCount +
                ", totalRedemptions=" + totalRedemptions +
                ", lastRedemptionDate='" + lastRedemptionDate + '\'' +
                ", redemptionBlocked=" + redemptionBlocked +
                '}';
    }

    /**
     * The accessors for redemptionBlocked sit below toString but belong with the field above,
     * which toString already prints.
     */
    public Boolean getRedemptionBlocked() {
        return redemptionBlocked;
    }

    public void setRedemptionBlocked(Boolean redemptionBlocked) {
        this.redemptionBlocked = redemptionBlocked;
    }
}
