package com.belmevik.library.quizService;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer of a live quiz, sent as the JSON body of quiz_answer.
 */
public class SingleQuizData {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("quizId")
    @Expose
    private long quizId;
    @SerializedName("quizQuestionId")
    @Expose
    private long quizQuestionId;
    @SerializedName("correctAnswer")
    @Expose
    private String correctAnswer;
    @SerializedName("givenAnswer")
    @Expose
    private String givenAnswer;
    @SerializedName("answerTime")
    @Expose
    private long answerTime;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public void setQuizQuestionId(long quizQuestionId) {
        this.quizQuestionId = quizQuestionId;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setGivenAnswer(String givenAnswer) {
        this.givenAnswer = givenAnswer;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }
}
