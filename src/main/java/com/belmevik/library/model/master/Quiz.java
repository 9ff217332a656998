package com.belmevik.library.model.master;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Live-quiz part of the master data: video URLs, prize amounts and earn-coin settings.
 */
public class Quiz {

    @SerializedName("brutalUrl")
    @Expose
    private String brutalUrl;
    @SerializedName("nobrainerUrl")
    @Expose
    private String nobrainerUrl;
    @SerializedName("finalVideoUrl")
    @Expose
    private String finalVideoUrl;
    @SerializedName("liveQuizAmount")
    @Expose
    private String liveQuizAmount;
    @SerializedName("megaQuizAmount")
    @Expose
    private String megaQuizAmount;
    @SerializedName("emailVerificationAmount")
    @Expose
    private Long emailVerificationAmount;
    @SerializedName("mobvistaAppWallAmount")
    @Expose
    private Long mobvistaAppWallAmount;
    @SerializedName("rechargePopupAmount")
    @Expose
    private Long rechargePopupAmount;
    @SerializedName("videoTimeDiff")
    @Expose
    private Integer videoTimeDiff;
    @SerializedName("maxVideos")
    @Expose
    private Integer maxVideos;
    @SerializedName("megaContestQuizUrl")
    @Expose
    private String megaContestQuizUrl;
    @SerializedName("megaQuizArray")
    @Expose
    private List<String> megaQuizArray;
    @SerializedName("megaQuizDate")
    @Expose
    private Date megaQuizDate;
    @SerializedName("mobvistaAppWallPlacement")
    @Expose
    private boolean mobvistaAppWallPlacement;
    @SerializedName("showMobvistaAppWall")
    @Expose
    private boolean showMobvistaAppWall;

    public String getBrutalUrl() {
        return brutalUrl;
    }

    public String getNobrainerUrl() {
        return nobrainerUrl;
    }

    public String getFinalVideoUrl() {
        return finalVideoUrl;
    }

    public String getLiveQuizAmount() {
        return liveQuizAmount;
    }

    public String getMegaQuizAmount() {
        return megaQuizAmount;
    }

    public Long getEmailVerificationAmount() {
        return emailVerificationAmount;
    }

    public Long getMobvistaAppWallAmount() {
        return mobvistaAppWallAmount;
    }

    public Long getRechargePopupAmount() {
        return rechargePopupAmount;
    }

    public Integer getVideoTimeDiff() {
        return videoTimeDiff;
    }

    public Integer getMaxVideos() {
        return maxVideos;
    }

    public String getMegaContestQuizUrl() {
        return megaContestQuizUrl;
    }

    public List<String> getMegaQuizArray() {
        return megaQuizArray;
    }

    public Date getMegaQuizDate() {
        return megaQuizDate;
    }

    public boolean isMobvistaAppWallPlacement() {
        return mobvistaAppWallPlacement;
    }

    public boolean isShowMobvistaAppWall() {
        return showMobvistaAppWall;
    }
}
