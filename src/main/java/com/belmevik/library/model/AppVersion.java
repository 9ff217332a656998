package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app version the server knows; showMaintenanceCard is the text "true" or "false".
 */
public class AppVersion {

    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    @SerializedName("isSupported")
    @Expose
    private boolean isSupported;
    @SerializedName("isLatest")
    @Expose
    private boolean isLatest;
    @SerializedName("showMaintenanceCard")
    @Expose
    private String showMaintenanceCard;

    public String getAppVersion() {
        return appVersion;
    }

    public boolean getIsSupported() {
        return isSupported;
    }

    public boolean getIsLatest() {
        return isLatest;
    }

    public String getShowMaintenanceCard() {
        return showMaintenanceCard;
    }
}
