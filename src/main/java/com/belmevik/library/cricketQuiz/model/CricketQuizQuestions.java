package com.belmevik.library.cricketQuiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question of a cricket quiz; answer is the letter of the right option and myAnswer the one the
 * user chose (set locally), hattrick marks the third right answer in a row.
 */
public class CricketQuizQuestions implements Parcelable {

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
    @SerializedName("optionD")
    @Expose
    private String optionD;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("myAnswer")
    @Expose
    private String myAnswer;
    private boolean hattrick;

    public CricketQuizQuestions() {
    }

    protected CricketQuizQuestions(Parcel in) {
        id = in.readLong();
        question = in.readString();
        optionA = in.readString();
        optionB = in.readString();
        optionC = in.readString();
        optionD = in.readString();
        answer = in.readString();
        myAnswer = in.readString();
        hattrick = in.readByte() != 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public boolean isHattrick() {
        return hattrick;
    }

    public void setHattrick(boolean hattrick) {
        this.hattrick = hattrick;
    }

    public static final Creator<CricketQuizQuestions> CREATOR = new Creator<CricketQuizQuestions>() {
        @Override
        public CricketQuizQuestions createFromParcel(Parcel in) {
            return new CricketQuizQuestions(in);
        }

        @Override
        public CricketQuizQuestions[] newArray(int size) {
            return new CricketQuizQuestions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(question);
        dest.writeString(optionA);
        dest.writeString(optionB);
        dest.writeString(optionC);
        dest.writeString(optionD);
        dest.writeString(answer);
        dest.writeString(myAnswer);
        dest.writeByte((byte) (hattrick ? 1 : 0));
    }
}
