/*
 * Holds the timeline of one quiz question as millisecond timestamps on the same clock as the quiz
 * start time. The phases chain end to start in order: question count, question, correct answer,
 * result. The video fields are set only when a video plays before this question, and otherwise
 * stay 0. QuizCallingCreator fills one instance per question, and callers read it back through the
 * getters.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

public class QuestionSequence {

    /**
     * Stay 0 unless a video is scheduled before this question's countdown; QuizCallingCreator
     * treats a non-zero start as the sign that a video was set.
     */
    public long quizVideoStart;
    public long quizVideoEnd;
    public String videoUrl;
    /**
     * The countdown phase; its end is the same value as quizQuestionStart.
     */
    public long quizQuestionCountStart;
    public long quizQuestionCountEnd;
    public long quizQuestionStart;
    public long quizQuestionEnd;
    /**
     * Starts where quizQuestionEnd stops and ends where quizQuestionResultStart begins.
     */
    public long quizQuestionCorrectAnswerStart;
    public long quizQuestionCorrectAnswerEnd;
    public long quizQuestionResultStart;
    public long quizQuestionResultEnd;
    /**
     * Holds the question's 1-based position within the quiz, set from the loop index, not the
     * quiz's database id.
     */
    public long quizId;

    public long getQuizId() {
        return quizId;
    }

    public void setQuizId(long quizId) {
        this.quizId = quizId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    public long getQuizVideoStart() {
        return quizVideoStart;
    }

    public void setQuizVideoStart(long quizVideoStart) {
        this.quizVideoStart = quizVideoStart;
    }

    public long getQuizVideoEnd() {
        return quizVideoEnd;
    }

    public void setQuizVideoEnd(long quizVideoEnd) {
        this.quizVideoEnd = quizVideoEnd;
    }

    public long getQuizQuestionCountStart() {
        return quizQuestionCountStart;
    }

    public void setQuizQuestionCountStart(long quizQuestionCountStart) {
        this.quizQuestionCountStart = quizQuestionCountStart;
    }

    public long getQuizQuestionCountEnd() {
        return quizQuestionCountEnd;
    }

    public void setQuizQuestionCountEnd(long quizQuestionCountEnd) {
        this.quizQuestionCountEnd = quizQuestionCountEnd;
    }

    public long getQuizQuestionStart() {
        return quizQuestionStart;
    }

    public void setQuizQuestionStart(long quizQuestionStart) {
        this.quizQuestionStart = quizQuestionStart;
    }

    public long getQuizQuestionEnd() {
        return quizQuestionEnd;
    }

    public void setQuizQuestionEnd(long quizQuestionEnd) {
        this.quizQuestionEnd = quizQuestionEnd;
    }

    public long getQuizQuestionCorrectAnswerStart() {
        return quizQuestionCorrectAnswerStart;
    }

    public void setQuizQuestionCorrectAnswerStart(long quizQuestionCorrectAnswerStart) {
        this.quizQuestionCorrectAnswerStart = quizQuestionCorrectAnswerStart;
    }

    public long getQuizQuestionCorrectAnswerEnd() {
        return quizQuestionCorrectAnswerEnd;
    }

    public void setQuizQuestionCorrectAnswerEnd(long quizQuestionCorrectAnswerEnd) {
        this.quizQuestionCorrectAnswerEnd = quizQuestionCorrectAnswerEnd;
    }

    public long getQuizQuestionResultStart() {
        return quizQuestionResultStart;
    }

    public void setQuizQuestionResultStart(long quizQuestionResultStart) {
        this.quizQuestionResultStart = quizQuestionResultStart;
    }

    public long getQuizQuestionResultEnd() {
        return quizQuestionResultEnd;
    }

    public void setQuizQuestionResultEnd(long quizQuestionResultEnd) {
        this.quizQuestionResultEnd = quizQuestionResultEnd;
    }



    /**
     * Lists every field, including zero video times, so a logged sequence shows which questions
     * carry a video.
     */
    @Override
    public String toString() {
        return "QuestionSequence{" +
                "quizVideoStart=" + quizVideoStart +
                ", quizVideoEnd=" + quizVideoEnd +
                ", videoUrl='" + videoUrl + '\'' +
                ", quizQuestionCountStart=" + quizQuestionCountStart +
                ", quizQuestionCountEnd=" + quizQuestionCountEnd +
                ", quizQuestionStart=" + quizQuestionStart +
                ", quizQuestionEnd=" + quizQuestionEnd +
                ", quizQuestionCorrectAnswerStart=" + quizQuestionCorrectAnswerStart +
                ", quizQuestionCorrectAnswerEnd=" + quizQuestionCorrectAnswerEnd +
                ", quizQuestionResultStart=" + quizQuestionResultStart +
                ", quizQuestionResultEnd=" + quizQuestionResultEnd +
                ", quizId=" + quizId +
                '}';
    }
}
