package com.belmevik.library.campaign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A campaign the user completed, as it is reported to the server: the user, the campaign and the
 * screen the campaign was started from.
 */
public class CompletedCampaign {

    @SerializedName("appUserId")
    @Expose
    private String appUserId;
    @SerializedName("campaignId")
    @Expose
    private long campaignId;
    @SerializedName("mappedBy")
    @Expose
    private String mappedBy;

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public String getMappedBy() {
        return mappedBy;
    }

    public void setMappedBy(String mappedBy) {
        this.mappedBy = mappedBy;
    }
}
