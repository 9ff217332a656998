package com.belmevik.library.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The downloaded data of one live quiz: its calling sequence as JSON, its start and end times in
 * milliseconds, the language the questions came in, and the question data as the server sent it.
 */
@Entity(tableName = "q_qd")
public class QuizData {

    @PrimaryKey
    @ColumnInfo(name = "_id")
    public long quizId;

    @ColumnInfo(name = "c_qcs")
    public String callingSequenceStr;

    @ColumnInfo(name = "c_st")
    public long startTimeMillis;

    @ColumnInfo(name = "c_et")
    public long endTimeMillis;

    @ColumnInfo(name = "c_ql")
    public String quizLanguageCode;

    @ColumnInfo(name = "c_qq")
    public String quizQuestionStr;

    public QuizData(long quizId, String callingSequenceStr, long startTimeMillis, long endTimeMillis,
                    String quizLanguageCode, String quizQuestionStr) {
        this.quizId = quizId;
        this.callingSequenceStr = callingSequenceStr;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.quizLanguageCode = quizLanguageCode;
        this.quizQuestionStr = quizQuestionStr;
    }

    public String getCallingSequenceStr() {
        return callingSequenceStr;
    }

    @Override
    public String toString() {
        return "QuizData{" +
                "quizId=" + quizId +
                ", callingSequenceStr='" + callingSequenceStr + '\'' +
                ", startTimeMillis=" + startTimeMillis +
                ", endTimeMillis=" + endTimeMillis +
                ", quizLanguageCode='" + quizLanguageCode + '\'' +
                '}';
    }
}
