package com.belmevik.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One team of a match. Parcelable, because Match carries it in intents.
 */
public class TeamB implements Parcelable {

    public static final Creator<TeamB> CREATOR = new Creator<TeamB>() {
        @Override
        public TeamB createFromParcel(Parcel source) {
            return new TeamB(source);
        }

        @Override
        public TeamB[] newArray(int size) {
            return new TeamB[size];
        }
    };

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("shortName")
    @Expose
    private String shortName;
    @SerializedName("flagUrl")
    @Expose
    private String flagUrl;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public TeamB() {
    }

    protected TeamB(Parcel in) {
        this.name = in.readString();
        this.shortName = in.readString();
        this.flagUrl = in.readString();
        this.imageUrl = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(flagUrl);
        dest.writeString(imageUrl);
    }
}
