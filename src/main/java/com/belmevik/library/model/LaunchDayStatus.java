package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How often the app was launched on the day that launchDateMilli falls on; kept in preferences.
 */
public class LaunchDayStatus {

    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("launchDateMilli")
    @Expose
    private long launchDateMilli;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLaunchDateMilli() {
        return launchDateMilli;
    }

    public void setLaunchDateMilli(long launchDateMilli) {
        this.launchDateMilli = launchDateMilli;
    }
}
