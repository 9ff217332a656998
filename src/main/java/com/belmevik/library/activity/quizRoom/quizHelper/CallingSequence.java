/*
 * Holds a quiz session's timeline as plain data: start and end values for the pre-intro, intro,
 * first video, final question video, last video, outro and game-over phases, two video URLs, and a
 * list of QuestionSequence entries. Every field is public and also has a getter and setter, so
 * callers can use either path. Nothing here checks that an end follows its start, and nothing
 * fixes what unit the long values use. toString prints every field, so it serves only for logging.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import java.util.ArrayList;
import java.util.List;

public class CallingSequence {
    /**
     * Each Start/End long defaults to 0 until it is set, so a zero value cannot be told apart from
     * an unset one.
     */
    public long quizPreIntroStart;
    public long quizPreIntroEnd;
    public long quizIntroStart;
    public long quizIntroEnd;
    /**
     * Null until set; toString wraps both URLs in single quotes, so an unset one prints as 'null'.
     */
    public String quizVideoOneUrl;

    public long quizVideoOneStart;
    public long quizVideoOneEnd;

    /**
     * Starts as an empty ArrayList, so getSequenceList is non-null by default, but setSequenceList
     * stores whatever it receives, including null.
     */
    public List<QuestionSequence> sequenceList=new ArrayList<>();

    public String quizVideoLastUrl;
    public long quizVideoLastStart;
    public long quizVideoLastEnd;

    public long quizOutroStart;
    public long quizOutroEnd;
    /**
     * Also default to 0 and are set only through their own setters or by direct field access, like
     * the other pairs.
     */
    public long finalQuestionVideoStartAt;
    public long finalQuestionVideoEndAt;

    public String getQuizVideoOneUrl() {
        return quizVideoOneUrl;
    }

    public void setQuizVideoOneUrl(String quizVideoOneUrl) {
        this.quizVideoOneUrl = quizVideoOneUrl;
    }

    public String getQuizVideoLastUrl() {
        return quizVideoLastUrl;
    }

    public void setQuizVideoLastUrl(String quizVideoLastUrl) {
        this.quizVideoLastUrl = quizVideoLastUrl;
    }

    public long getQuizPreIntroStart() {
        return quizPreIntroStart;
    }

    public void setQuizPreIntroStart(long quizPreIntroStart) {
        this.quizPreIntroStart = quizPreIntroStart;
    }

    public long getQuizPreIntroEnd() {
        return quizPreIntroEnd;
    }

    public void setQuizPreIntroEnd(long quizPreIntroEnd) {
        this.quizPreIntroEnd = quizPreIntroEnd;
    }

    public long getQuizIntroStart() {
        return quizIntroStart;
    }

    public void setQuizIntroStart(long quizIntroStart) {
        this.quizIntroStart = quizIntroStart;
    }

    public long getQuizIntroEnd() {
        return quizIntroEnd;
    }

    public void setQuizIntroEnd(long quizIntroEnd) {
        this.quizIntroEnd = quizIntroEnd;
    }

    public long getQuizVideoOneStart() {
        return quizVideoOneStart;
    }

    public void setQuizVideoOneStart(long quizVideoOneStart) {
        this.quizVideoOneStart = quizVideoOneStart;
    }

    public long getQuizVideoOneEnd() {
        return quizVideoOneEnd;
    }

    public void setQuizVideoOneEnd(long quizVideoOneEnd) {
        this.quizVideoOneEnd = quizVideoOneEnd;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this object's
     * sequence.
     */
    public List<QuestionSequence> getSequenceList() {
        return sequenceList;
    }

    /**
     * Keeps the caller's reference rather than a copy, so later changes the caller makes to that
     * list show up here.
     */
    public void setSequenceList(List<QuestionSequence> sequenceList) {
        this.sequenceList = sequenceList;
    }

    public long getQuizVideoLastStart() {
        return quizVideoLastStart;
    }

    public void setQuizVideoLastStart(long quizVideoLastStart) {
        this.quizVideoLastStart = quizVideoLastStart;
    }

    public long getQuizVideoLastEnd() {
        return quizVideoLastEnd;
    }

    public void setQuizVideoLastEnd(long quizVideoLastEnd) {
        this.quizVideoLastEnd = quizVideoLastEnd;
    }

    public long getQuizOutroStart() {
        return quizOutroStart;
    }

    public void setQuizOutroStart(long quizOutroStart) {
        this.quizOutroStart = quizOutroStart;
    }

    public long getQuizOutroEnd() {
        return quizOutroEnd;
    }

    public void setQuizOutroEnd(long quizOutroEnd) {
        this.quizOutroEnd = quizOutroEnd;
    }

    /**
     * Instance fields like the others despite being declared after the accessors; toString prints
     * them last.
     */
    public long quizGameOverStart;
    public long quizGameOverEnd;

    public long getQuizGameOverStart() {
        return quizGameOverStart;
    }

    public void setQuizGameOverStart(long quizGameOverStart) {
        this.quizGameOverStart = quizGameOverStart;
    }

    public long getQuizGameOverEnd() {
        return quizGameOverEnd;
    }

    public void setQuizGameOverEnd(long quizGameOverEnd) {
        this.quizGameOverEnd = quizGameOverEnd;
    }

    public long getFinalQuestionVideoStartAt() {
        return finalQuestionVideoStartAt;
    }

    public void setFinalQuestionVideoStartAt(long finalQuestionVideoStartAt) {
        this.finalQuestionVideoStartAt = finalQuestionVideoStartAt;
    }

    public long getFinalQuestionVideoEndAt() {
        return finalQuestionVideoEndAt;
    }

    public void setFinalQuestionVideoEndAt(long finalQuestionVideoEndAt) {
        this.finalQuestionVideoEndAt = finalQuestionVideoEndAt;
    }

    @Override
    public String toString() {
        // Concatenates every field in a fixed order; the sequenceList part comes from the list's
        // own toString, which prints each QuestionSequence element in turn.
        return "CallingSequence{" +
                "quizPreIntroStart=" + quizPreIntroStart +
                ", quizPreIntroEnd=" + quizPreIntroEnd +
                ", quizIntroStart=" + quizIntroStart +
                ", quizIntroEnd=" + quizIntroEnd +
                ", quizVideoOneUrl='" + quizVideoOneUrl + '\'' +
                ", quizVideoOneStart=" + quizVideoOneStart +
                ", quizVideoOneEnd=" + quizVideoOneEnd +
                ", sequenceList=" + sequenceList +
                ", quizVideoLastUrl='" + quizVideoLastUrl + '\'' +
                ", quizVideoLastStart=" + quizVideoLastStart +
                ", quizVideoLastEnd=" + quizVideoLastEnd +
                ", quizOutroStart=" + quizOutroStart +
                ", quizOutroEnd=" + quizOutroEnd +
                ", finalQuestionVideoStartAt=" + finalQuestionVideoStartAt +
                ", finalQuestionVideoEndAt=" + finalQuestionVideoEndAt +
                ", quizGameOverStart=" + quizGameOverStart +
                ", quizGameOverEnd=" + quizGameOverEnd +
                '}';
    }
}
