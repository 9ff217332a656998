package com.belmevik.library.hourlyQuizGame.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question of an hourly quiz; answer is the right option letter and myAnswer the one
 * the user chose (set locally). Parcelable, so it can be handed to the question
 * fragment.
 */
public class HourlyQuizQuestions implements Parcelable {

    public static final Creator<HourlyQuizQuestions> CREATOR = new Creator<HourlyQuizQuestions>() {
        @Override
        public HourlyQuizQuestions createFromParcel(Parcel source) {
            return new HourlyQuizQuestions(source);
        }

        @Override
        public HourlyQuizQuestions[] newArray(int size) {
            return new HourlyQuizQuestions[size];
        }
    };

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("optionA")
    @Expose
    private String optionA;
    @SerializedName("optionB")
    @Expose
    private String optionB;
    @SerializedName("optionC")
    @Expose
    private String optionC;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("myAnswer")
    @Expose
    private String myAnswer;

    public HourlyQuizQuestions() {
    }

    protected HourlyQuizQuestions(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.question = in.readString();
        this.optionA = in.readString();
        this.optionB = in.readString();
        this.optionC = in.readString();
        this.answer = in.readString();
        this.myAnswer = in.readString();
    }

    public Long getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getAnswer() {
        return answer;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(question);
        dest.writeString(optionA);
        dest.writeString(optionB);
        dest.writeString(optionC);
        dest.writeString(answer);
        dest.writeString(myAnswer);
    }
}
