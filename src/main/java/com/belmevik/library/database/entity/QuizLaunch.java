package com.belmevik.library.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Launch state of one quiz: whether its alarm was set, whether the quiz screen was started once,
 * and when the alarm fires (epoch milliseconds, 0 when not set).
 */
@Entity(tableName = "quiz_launch")
public class QuizLaunch {

    @PrimaryKey
    @ColumnInfo(name = "COLUMN_QUIZ_ID")
    public long quizId;

    @ColumnInfo(name = "alarm_done")
    public boolean alarmCreated;

    @ColumnInfo(name = "started_once")
    public boolean quizStartedOnce;

    @ColumnInfo(name = "alarm_time")
    public long alarmTime;

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public boolean isQuizStartedOnce() {
        return quizStartedOnce;
    }

    public void setQuizStartedOnce(boolean quizStartedOnce) {
        this.quizStartedOnce = quizStartedOnce;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    @Override
    public String toString() {
        return "QuizLaunch{" +
                "quizId=" + quizId +
                ", alarmCreated=" + alarmCreated +
                ", quizStartedOnce=" + quizStartedOnce +
                ", alarmTime=" + alarmTime +
                '}';
    }
}
