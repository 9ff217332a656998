package com.belmevik.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One team of a match. Parcelable, because Match carries it in intents.
 */
public class TeamA implements Parcelable {

    public static final Creator<TeamA> CREATOR = new Creator<TeamA>() {
        @Override
        public TeamA createFromParcel(Parcel source) {
            return new TeamA(source);
        }

        @Override
        public TeamA[] newArray(int size) {
            return new TeamA[size];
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

    public TeamA() {
    }

    protected TeamA(Parcel in) {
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
