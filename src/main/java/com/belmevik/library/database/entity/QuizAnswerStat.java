package com.belmevik.library.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How many players chose each option of one live-quiz question, as the server's answer statistics
 * send it and as it is cached in the AnswerStat table.
 */
@Entity(tableName = "AnswerStat")
public class QuizAnswerStat implements Parcelable {

    @Expose
    @SerializedName("questionId")
    @PrimaryKey
    @ColumnInfo(name = "id")
    private long questionId;

    @Expose
    @SerializedName("quizId")
    @ColumnInfo(name = "quizId")
    private long quizId;

    @Expose
    @SerializedName("optionA")
    @ColumnInfo(name = "A")
    private long optionA;

    @Expose
    @SerializedName("optionB")
    @ColumnInfo(name = "B")
    private long optionB;

    @Expose
    @SerializedName("optionC")
    @ColumnInfo(name = "C")
    private long optionC;

    public QuizAnswerStat() {
    }

    protected QuizAnswerStat(Parcel in) {
        questionId = in.readLong();
        quizId = in.readLong();
        optionA = in.readLong();
        optionB = in.readLong();
        optionC = in.readLong();
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public long getOptionA() {
        return optionA;
    }

    public void setOptionA(long optionA) {
        this.optionA = optionA;
    }

    public long getOptionB() {
        return optionB;
    }

    public void setOptionB(long optionB) {
        this.optionB = optionB;
    }

    public long getOptionC() {
        return optionC;
    }

    public void setOptionC(long optionC) {
        this.optionC = optionC;
    }

    public static final Creator<QuizAnswerStat> CREATOR = new Creator<QuizAnswerStat>() {
        @Override
        public QuizAnswerStat createFromParcel(Parcel in) {
            return new QuizAnswerStat(in);
        }

        @Override
        public QuizAnswerStat[] newArray(int size) {
            return new QuizAnswerStat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(questionId);
        dest.writeLong(quizId);
        dest.writeLong(optionA);
        dest.writeLong(optionB);
        dest.writeLong(optionC);
    }
}
