/*
 * Carries the fields of one click-tracking event: a type, the campaign id, the app user, the event
 * and the action. It is Parcelable so it can be put into an intent bundle, which
 * CampaignClickIntentService reads back. The nested enums pair each constant with a string held in
 * a package-visible value field.
 */
package com.belmevik.library.campaign;

import android.os.Parcel;
import android.os.Parcelable;

public class CampaignClick implements Parcelable {
    private String type;
    private long campaign;
    private String appUser;
    private String event;
    private String action;

    public CampaignClick() {
    }

    /**
     * Reads in the same order that writeToParcel writes: type, campaign, appUser, event, action.
     * Reordering one side alone mixes up the string fields.
     */
    protected CampaignClick(Parcel in) {
        type = in.readString();
        campaign = in.readLong();
        appUser = in.readString();
        event = in.readString();
        action = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeLong(campaign);
        dest.writeString(appUser);
        dest.writeString(event);
        dest.writeString(action);
    }

    /**
     * Zero, because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Where a click started. The string values can differ from the constant names; for example,
     * MatchEntryInstallScreen maps to matchEntry.
     */
    public enum EventInitiator {
        EarnCoinScreen("earnCoin"),
        MatchEntryInstallScreen("matchEntry"),
        BrainGamesEntryInstallScreen("brainGamesEntry"),
        HourlyQuizInstallQuiz("hourlyQuizInstallQuiz"),
       CircketQuizHourly("CircketQuizHourly"),
        ExamPrepQuiz("ExamPrepQuiz");

        String value;

        EventInitiator(String value) {
            this.value = value;
        }

    }

    /**
     * One event kind and one action kind, each with a string equal to its name.
     */
    public enum Event {
        ClickCampaign("ClickCampaign");

        String value;

        Event(String value) {
            this.value = value;
        }
    }

    public enum Action {
        InstallAction("InstallAction");


        String value;

        Action(String value) {
            this.value = value;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCampaign() {
        return campaign;
    }

    public void setCampaign(long campaign) {
        this.campaign = campaign;
    }

    public String getAppUser() {
        return appUser;
    }

    public void setAppUser(String appUser) {
        this.appUser = appUser;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    @Override
    public String toString() {
        return "CampaignClick{" +
                "type='" + type + '\'' +
                ", campaign=" + campaign +
                ", appUser='" + appUser + '\'' +
                ", event='" + event + '\'' +
                ", action='" + action + '\'' +
                '}';
    }

    /**
     * Used by Android to rebuild CampaignClick objects from a parcel, including through
     * Bundle.getParcelable.
     */
    public static final Creator<CampaignClick> CREATOR = new Creator<CampaignClick>() {
        @Override
        public CampaignClick createFromParcel(Parcel in) {
            return new CampaignClick(in);
        }

        @Override
        public CampaignClick[] newArray(int size) {
            return new CampaignClick[size];
        }
    };
}
