package com.belmevik.library.activity.winner.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a winner list: the prize money as the server formats it (null when the winner got
 * coins only), the coins won, and the player.
 */
public class Winner implements Parcelable {

    @Expose
    @SerializedName("money")
    private String money;

    @Expose
    @SerializedName("coins")
    private long coins;

    @Expose
    @SerializedName("user")
    private User user;

    public Winner() {
    }

    protected Winner(Parcel in) {
        money = in.readString();
        coins = in.readLong();
        user = in.readParcelable(User.class.getClassLoader());
    }

    public String getMoney() {
        return money;
    }

    public long getCoins() {
        return coins;
    }

    public User getUser() {
        return user;
    }

    public static final Creator<Winner> CREATOR = new Creator<Winner>() {
        @Override
        public Winner createFromParcel(Parcel in) {
            return new Winner(in);
        }

        @Override
        public Winner[] newArray(int size) {
            return new Winner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(money);
        dest.writeLong(coins);
        dest.writeParcelable(user, flags);
    }
}
