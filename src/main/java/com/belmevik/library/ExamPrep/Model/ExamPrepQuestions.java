package com.belmevik.library.ExamPrep.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One exam-preparation question; answer is the letter of the right option and myAnswer the one the
 * user chose (set locally).
 */
public class ExamPrepQuestions implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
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

    public ExamPrepQuestions() {
    }

    protected ExamPrepQuestions(Parcel in) {
        id = in.readLong();
        question = in.readString();
        optionA = in.readString();
        optionB = in.readString();
        optionC = in.readString();
        optionD = in.readString();
        answer = in.readString();
        myAnswer = in.readString();
    }

    public long getId() {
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

    public String getOptionD() {
        return optionD;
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

    public static final Creator<ExamPrepQuestions> CREATOR = new Creator<ExamPrepQuestions>() {
        @Override
        public ExamPrepQuestions createFromParcel(Parcel in) {
            return new ExamPrepQuestions(in);
        }

        @Override
        public ExamPrepQuestions[] newArray(int size) {
            return new ExamPrepQuestions[size];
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
    }
}
