/*
 * Holds one quiz's settings as a plain mutable bean: prize, theme and type, question and bonus
 * counts, entry amount, up to four video URL and length pairs, several flags, linked card and rule
 * ids, and a start and end time. Values move in and out only through getter and setter pairs, and
 * nothing is validated. The only logic is in the four video length getters, which turn an empty
 * string into "0". The Gson annotations on the first video pair tie it to the JSON keys "videoUrl"
 * and "videoLength".
 */
package com.belmevik.library.database.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizPush {
    private long id;
    private String name;
    private long prizeMoney;
    private String quizTheme;
    private String quizType;
    private String imageUrl;
    private int noOfQuestions;
    private long noOfBonus;
    private long bonusAmount;
    private long entryAmount;
    @Expose
    @SerializedName("videoUrl")
    private String videoUrlOne;
    /**
     * Paired with the field above and mapped to the key "videoLength", so a payload carrying a
     * single video fills only the first slot.
     */
    @Expose
    @SerializedName("videoLength")
    private String videoLengthOne;
    /**
     * The second to fourth slots carry no annotations, so Gson matches them by their own field
     * names.
     */
    private String videoUrlTwo;
    private String videoLengthTwo;
    private String videoUrlThree;
    private String videoLengthThree;
    private String videoUrlFour;
    private String videoLengthFour;
    /**
     * Under Gson's default field naming this flag maps to "isCoinOnly", even though the setter
     * drops the "is" prefix and is named setCoinOnly.
     */
    private boolean isCoinOnly;
    private boolean isActive;
    private boolean deleted;
    private boolean alarm;
    private boolean forceAlarm;
    private long introCardId;
    private long ruleId;
    /**
     * Start and end are raw longs, and nothing here keeps endTime after startTime.
     */
    private long startTime;
    private long endTime;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPrizeMoney() {
        return prizeMoney;
    }

    public void setPrizeMoney(long prizeMoney) {
        this.prizeMoney = prizeMoney;
    }

    public String getQuizTheme() {
        return quizTheme;
    }

    public void setQuizTheme(String quizTheme) {
        this.quizTheme = quizTheme;
    }

    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getNoOfQuestions() {
        return noOfQuestions;
    }

    public void setNoOfQuestions(int noOfQuestions) {
        this.noOfQuestions = noOfQuestions;
    }

    public String getVideoUrlOne() {
        return videoUrlOne;
    }

    public void setVideoUrlOne(String videoUrlOne) {
        this.videoUrlOne = videoUrlOne;
    }

    /**
     * Turns an empty length into "0" and writes it back, so this getter changes the object. With
     * "" stored, the first call returns "0" and later calls return the stored "0". The field must
     * be non-null, since length() is called on it directly.
     */
    public String getVideoLengthOne() {
        if(videoLengthOne.length()==0){
            videoLengthOne="0";
        }
        return videoLengthOne;
    }

    public void setVideoLengthOne(String videoLengthOne) {
        this.videoLengthOne = videoLengthOne;
    }

    public String getVideoUrlTwo() {
        return videoUrlTwo;
    }

    public void setVideoUrlTwo(String videoUrlTwo) {
        this.videoUrlTwo = videoUrlTwo;
    }

    /**
     * Same rule as the first slot: "" becomes "0" and is kept, while a non-empty value such as
     * "45" comes back unchanged.
     */
    public String getVideoLengthTwo() {
        if(videoLengthTwo.length()==0){
            videoLengthTwo="0";
        }
        return videoLengthTwo;
    }

    public void setVideoLengthTwo(String videoLengthTwo) {
        this.videoLengthTwo = videoLengthTwo;
    }

    public String getVideoUrlThree() {
        return videoUrlThree;
    }

    public void setVideoUrlThree(String videoUrlThree) {
        this.videoUrlThree = videoUrlThree;
    }

    /**
     * Same empty-to-"0" rule as the other length getters; a null field fails at length().
     */
    public String getVideoLengthThree() {
        if(videoLengthThree.length()==0){
            videoLengthThree="0";
        }
        return videoLengthThree;
    }

    public void setVideoLengthThree(String videoLengthThree) {
        this.videoLengthThree = videoLengthThree;
    }

    public String getVideoUrlFour() {
        return videoUrlFour;
    }

    public void setVideoUrlFour(String videoUrlFour) {
        this.videoUrlFour = videoUrlFour;
    }

    /**
     * Same normalisation as the other three slots, and it also stores "0" back into the field.
     */
    public String getVideoLengthFour() {
        if(videoLengthFour.length()==0){
            videoLengthFour="0";
        }
        return videoLengthFour;
    }

    public void setVideoLengthFour(String videoLengthFour) {
        this.videoLengthFour = videoLengthFour;
    }

    public long getNoOfBonus() {
        return noOfBonus;
    }

    public void setNoOfBonus(long noOfBonus) {
        this.noOfBonus = noOfBonus;
    }

    public long getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(long bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public long getEntryAmount() {
        return entryAmount;
    }

    public void setEntryAmount(long entryAmount) {
        this.entryAmount = entryAmount;
    }

    public boolean isCoinOnly() {
        return isCoinOnly;
    }

    public void setCoinOnly(boolean coinOnly) {
        isCoinOnly = coinOnly;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean isForceAlarm() {
        return forceAlarm;
    }

    public void setForceAlarm(boolean forceAlarm) {
        this.forceAlarm = forceAlarm;
    }

    public long getIntroCardId() {
        return introCardId;
    }

    public void setIntroCardId(long introCardId) {
        this.introCardId = introCardId;
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
