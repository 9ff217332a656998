/*
 * Holds a question id and four per-option Long values, read from JSON through Gson and passed
 * between Android components as a Parcelable.
 */
package com.belmevik.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerStat implements Parcelable {

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<AnswerStat> CREATOR = new Creator<AnswerStat>() {
        @Override
        public AnswerStat createFromParcel(Parcel source) {
            return new AnswerStat(source);
        }

        @Override
        public AnswerStat[] newArray(int size) {
            return new AnswerStat[size];
        }
    };
    @Expose
    @SerializedName("question_id")
    private Long questionId;
    @Expose
    @SerializedName("optionA")
    private Long optionA;
    @Expose
    @SerializedName("optionB")
    private Long optionB;
    @Expose
    @SerializedName("optionC")
    private Long optionC;
    @Expose
    @SerializedName("optionD")
    private Long optionD;

    /**
     * Fields must be read in the same order writeToParcel writes them; swapping two lines would
     * silently move values between options.
     */
    protected AnswerStat(Parcel in) {
        // readValue returns the boxed Long or null, so a field that was null on the writing side
        // stays null here.
        this.questionId = (Long) in.readValue(Long.class.getClassLoader());
        this.optionA = (Long) in.readValue(Long.class.getClassLoader());
        this.optionB = (Long) in.readValue(Long.class.getClassLoader());
        this.optionC = (Long) in.readValue(Long.class.getClassLoader());
        this.optionD = (Long) in.readValue(Long.class.getClassLoader());
    }

    public AnswerStat() {

    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Long getOptionA() {
        return optionA;
    }

    public void setOptionA(Long optionA) {
        this.optionA = optionA;
    }

    public Long getOptionB() {
        return optionB;
    }

    public void setOptionB(Long optionB) {
        this.optionB = optionB;
    }

    public Long getOptionC() {
        return optionC;
    }

    public void setOptionC(Long optionC) {
        this.optionC = optionC;
    }

    public Long getOptionD() {
        return optionD;
    }

    public void setOptionD(Long optionD) {
        this.optionD = optionD;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type marker with each value, which lets it carry null Longs; this
        // order is the contract with the Parcel constructor.
        dest.writeValue(this.questionId);
        dest.writeValue(this.optionA);
        dest.writeValue(this.optionB);
        dest.writeValue(this.optionC);
        dest.writeValue(this.optionD);
    }
}
