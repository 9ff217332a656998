package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * The current time from the time server.
 */
public class TimeData {

    @SerializedName("currentDateTime")
    @Expose
    private Date currentDateTime;

    public Date getCurrentDateTime() {
        return currentDateTime;
    }
}
