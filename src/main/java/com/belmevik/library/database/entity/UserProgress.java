/*
 * Records a user's state on one question of a quiz: which quiz and question, its number, the
 * question payload, the given and correct answers, the elimination and life flags, two timestamps
 * and a submitted flag. It also holds table and column name strings. Instances travel between
 * Android components as Parcelables. writeToParcel flattens the fields in a fixed order, and
 * CREATOR rebuilds them through the Parcel constructor, which reads them back in that same order.
 * isUserAnswerCorrect is the only method that computes anything.
 */
package com.belmevik.library.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stores/tracks user progress of a quiz
 */
public class UserProgress implements Parcelable {

    /**
     * Table and column names. The public ones can be used from other classes to build queries,
     * while the private ones are reachable only from inside this class.
     */
    public static final String TABLE_NAME = "usp";

    public static final String COLUMN_QUIZ_ID = "aa";
    public static final String COLUMN_QUESTION_ID = "bb";
    public static final String COLUMN_QUESTION_NUMBER = "cc";
    private static final String COLUMN_QUIZ_TYPE = "dd";
    private static final String COLUMN_QUESTION_STR = "ee";
    private static final String COLUMN_USER_ANSWER = "ff";
    private static final String COLUMN_CORRECT_ANSWER = "gg";
    private static final String COLUMN_TRIVIA = "trivia";
    private static final String COLUMN_IS_ELIMINATED_ON_IT = "hh";
    private static final String COLUMN_IS_LIFE_USED_ON_IT = "ii";
    private static final String COLUMN_CREATED_ON = "jj";
    private static final String COLUMN_ANSWER_TIME = "kk";
    private static final String COLUMN_SUBMITTED = "ll";

    /**
     * Plain value fields. The Parcel constructor, writeToParcel and toString each touch every one
     * of them, so a new field must be added to all three.
     */
    private long questionId;
    private long quizId;
    private int questionNumber;

    private String quizType;
    private String questionDataStr;
    private String userAnswer;
    private String correctAnswer;
    private String triviaText;
    private boolean isEliminatedOnThis;
    private boolean isLifeUsedOnThis;
    private long cratedOn;
    private long answerTime;
    private boolean isSubmitted;

    public UserProgress() {
    }



    /**
     * Reads fields in exactly the order writeToParcel writes them: two longs, an int, five
     * strings, two bytes, two longs, then a byte. Swapping or skipping one read shifts every later
     * read and yields wrong values. Each boolean comes back true for any non-zero byte.
     */
    protected UserProgress(Parcel in) {
        questionId = in.readLong();
        quizId = in.readLong();
        questionNumber = in.readInt();
        quizType = in.readString();
        questionDataStr = in.readString();
        userAnswer = in.readString();
        correctAnswer = in.readString();
        triviaText = in.readString();
        isEliminatedOnThis = in.readByte() != 0;
        isLifeUsedOnThis = in.readByte() != 0;
        cratedOn = in.readLong();
        answerTime = in.readLong();
        isSubmitted = in.readByte() != 0;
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

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public String getQuestionDataStr() {
        return questionDataStr;
    }

    public void setQuestionDataStr(String questionDataStr) {
        this.questionDataStr = questionDataStr;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getTriviaText() {
        return triviaText;
    }

    public void setTriviaText(String triviaText) {
        this.triviaText = triviaText;
    }

    public boolean isEliminatedOnThis() {
        return isEliminatedOnThis;
    }

    public void setEliminatedOnThis(boolean eliminatedOnThis) {
        isEliminatedOnThis = eliminatedOnThis;
    }

    public boolean isLifeUsedOnThis() {
        return isLifeUsedOnThis;
    }

    public void setLifeUsedOnThis(boolean lifeUsedOnThis) {
        isLifeUsedOnThis = lifeUsedOnThis;
    }

    public long getCratedOn() {
        return cratedOn;
    }

    public void setCratedOn(long cratedOn) {
        this.cratedOn = cratedOn;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    /**
     * Returns false when no answer is set; otherwise it compares ignoring case, so "Paris" against
     * "paris" gives true. A null correctAnswer with a set userAnswer gives false, because
     * equalsIgnoreCase returns false for null.
     */
    public boolean isUserAnswerCorrect() {

        if (userAnswer == null) {
            return false;
        }

        return userAnswer.equalsIgnoreCase(correctAnswer);
    }

    /**
     * Android's Parcel machinery looks up this public static CREATOR by name to rebuild instances;
     * newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<UserProgress> CREATOR = new Parcelable.Creator<UserProgress>() {
        @Override
        public UserProgress createFromParcel(Parcel in) {
            return new UserProgress(in);
        }

        @Override
        public UserProgress[] newArray(int size) {
            return new UserProgress[size];
        }
    };

    /**
     * Returns 0 because the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes booleans as bytes 1 or 0 because the Parcel constructor reads them back with
     * readByte. The flags argument is ignored, so the output is the same in every write context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(questionId);
        dest.writeLong(quizId);
        dest.writeInt(questionNumber);
        dest.writeString(quizType);
        dest.writeString(questionDataStr);
        dest.writeString(userAnswer);
        dest.writeString(correctAnswer);
        dest.writeString(triviaText);
        dest.writeByte((byte) (isEliminatedOnThis ? 1 : 0));
        dest.writeByte((byte) (isLifeUsedOnThis ? 1 : 0));
        dest.writeLong(cratedOn);
        dest.writeLong(answerTime);
        dest.writeByte((byte) (isSubmitted ? 1 : 0));
    }

    /**
     * Lists every field and wraps strings in single quotes, so a null shows as 'null' and an empty
     * string as ''.
     */
    @Override
    public String toString() {
        return "UserProgress{" +
                "questionId=" + questionId +
                ", quizId=" + quizId +
                ", questionNumber=" + questionNumber +
                ", quizType='" + quizType + '\'' +
                ", questionDataStr='" + questionDataStr + '\'' +
                ", userAnswer='" + userAnswer + '\'' +
                ", correctAnswer='" + correctAnswer + '\'' +
                ", triviaText='" + triviaText + '\'' +
                ", isEliminatedOnThis=" + isEliminatedOnThis +
                ", isLifeUsedOnThis=" + isLifeUsedOnThis +
                ", cratedOn=" + cratedOn +
                ", answerTime=" + answerTime +
                ", isSubmitted=" + isSubmitted +
                '}';
    }
}
