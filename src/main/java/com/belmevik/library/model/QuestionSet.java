/*
 * Holds one set of questions with its video details, schedule dates and flags. Gson fills it from
 * JSON, and it is passed between Android components as a Parcelable. Its nested list holds
 * com.belmevik.library.cricketprediction.Question objects, not the Question class in this package.
 * The Parcel constructor must read values in the same order writeToParcel writes them, with the
 * question list last, and the list travels by Parcel.writeList and readList.
 */
package com.belmevik.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuestionSet implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("matchEvent")
    @Expose
    private String matchEvent;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("videoUrl")
    @Expose
    private String videoUrl;
    @SerializedName("videoLength")
    @Expose
    private String videoLength;
    /**
     * Typed Object, so Gson stores whatever JSON value arrives (string, number, boolean, map or
     * list), and readers must check its type.
     */
    @SerializedName("isVideoCorrect")
    @Expose
    private Object isVideoCorrect;
    @SerializedName("isPreMatch")
    @Expose
    private boolean isPreMatch;
    @SerializedName("isLast")
    @Expose
    private boolean isLast;
    @SerializedName("nextSetTime")
    @Expose
    private Date nextSetTime;
    /**
     * addedOn and updateOn stay as raw strings, while startOn, endOn and nextSetTime are parsed
     * into Date objects by Gson.
     */
    @SerializedName("added_on")
    @Expose
    private String addedOn;
    @SerializedName("update_on")
    @Expose
    private String updateOn;
    @SerializedName("start_on")
    @Expose
    private Date startOn;
    @SerializedName("end_on")
    @Expose
    private Date endOn;
    @SerializedName("is_active")
    @Expose
    private boolean isActive;
    @SerializedName("is_video")
    @Expose
    private boolean isVideo;
    @SerializedName("questions")
    @Expose
    private List<com.belmevik.library.cricketprediction.Question> questions = new ArrayList<>();

    protected QuestionSet(Parcel in) {
        // The reads follow the write order in writeToParcel. The Long and Boolean casts unbox
        // values that writeToParcel boxed from primitives, so they are non-null for a Parcel
        // written by this class.
        id = (Long) in.readValue(Long.class.getClassLoader());
        matchEvent = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        videoUrl = (String) in.readValue(String.class.getClassLoader());
        videoLength = (String) in.readValue(String.class.getClassLoader());
        isVideoCorrect = in.readValue(Object.class.getClassLoader());
        isPreMatch = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isLast = (Boolean) in.readValue(Boolean.class.getClassLoader());
        nextSetTime = (Date) in.readValue(Date.class.getClassLoader());
        addedOn = (String) in.readValue(String.class.getClassLoader());
        updateOn = (String) in.readValue(String.class.getClassLoader());
        startOn = (Date) in.readValue(Date.class.getClassLoader());
        endOn = (Date) in.readValue(Date.class.getClassLoader());
        isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isVideo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readList appends to the existing questions list, using the element class's loader to
        // rebuild each item; if a null list was written, nothing is appended and the list stays
        // empty.
        in.readList(questions, com.belmevik.library.cricketprediction.Question.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR to rebuild a QuestionSet, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<QuestionSet> CREATOR = new Creator<QuestionSet>() {
        @Override
        public QuestionSet createFromParcel(Parcel in) {
            return new QuestionSet(in);
        }

        @Override
        public QuestionSet[] newArray(int size) {
            return new QuestionSet[size];
        }
    };

    public QuestionSet() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMatchEvent() {
        return matchEvent;
    }

    public void setMatchEvent(String matchEvent) {
        this.matchEvent = matchEvent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public Object getIsVideoCorrect() {
        return isVideoCorrect;
    }

    public void setIsVideoCorrect(Object isVideoCorrect) {
        this.isVideoCorrect = isVideoCorrect;
    }

    public boolean getIsPreMatch() {
        return isPreMatch;
    }

    public void setIsPreMatch(boolean isPreMatch) {
        this.isPreMatch = isPreMatch;
    }

    public boolean getIsLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public Date getNextSetTime() {
        return nextSetTime;
    }

    public void setNextSetTime(Date nextSetTime) {
        this.nextSetTime = nextSetTime;
    }

    public String getAddedOn() {
        return addedOn;
    }

    public void setAddedOn(String addedOn) {
        this.addedOn = addedOn;
    }

    public String getUpdateOn() {
        return updateOn;
    }

    public void setUpdateOn(String updateOn) {
        this.updateOn = updateOn;
    }

    public Date getStartOn() {
        return startOn;
    }

    public void setStartOn(Date startOn) {
        this.startOn = startOn;
    }

    public Date getEndOn() {
        return endOn;
    }

    public void setEndOn(Date endOn) {
        this.endOn = endOn;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public List<com.belmevik.library.cricketprediction.Question> getQuestions() {
        // Returns the stored list itself, so changes the caller makes show up in this object and
        // in the next writeToParcel.
        return questions;
    }

    public void setQuestions(List<com.belmevik.library.cricketprediction.Question> questions) {
        // Keeps the caller's list by reference; passing null replaces the empty default, and the
        // next writeToParcel then writes a null list.
        this.questions = questions;
    }

    /**
     * Storing values in Parcelable
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(matchEvent);
        dest.writeValue(description);
        dest.writeValue(videoUrl);
        dest.writeValue(videoLength);
        // isVideoCorrect must hold a type writeValue can handle, or the write fails; the Date
        // fields are written through Java serialization.
        dest.writeValue(isVideoCorrect);
        dest.writeValue(isPreMatch);
        dest.writeValue(isLast);
        dest.writeValue(nextSetTime);
        dest.writeValue(addedOn);
        dest.writeValue(updateOn);
        dest.writeValue(startOn);
        dest.writeValue(endOn);
        dest.writeValue(isActive);
        dest.writeValue(isVideo);
        // writeList writes the size and then each element through writeValue, so every question
        // element must itself be writable to a Parcel.
        dest.writeList(questions);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }
}
