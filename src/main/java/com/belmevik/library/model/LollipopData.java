package com.belmevik.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The banner text shown for a quiz on the dashboard. Parcelable, so the banner screen can get it
 * in its intent.
 */
public class LollipopData implements Parcelable {

    public static final Creator<LollipopData> CREATOR = new Creator<LollipopData>() {
        @Override
        public LollipopData createFromParcel(Parcel source) {
            return new LollipopData(source);
        }

        @Override
        public LollipopData[] newArray(int size) {
            return new LollipopData[size];
        }
    };

    @SerializedName("text")
    @Expose
    private String text;

    public LollipopData() {
    }

    protected LollipopData(Parcel in) {
        this.text = in.readString();
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }
}
