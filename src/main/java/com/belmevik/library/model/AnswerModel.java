/*
 * Carries one answer, keyed by match event and question ids, for Gson serialization, and
 * classifies the answer text against two marker strings.
 */
package com.belmevik.library.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerModel {
    @Expose(deserialize = false, serialize = false)
    private final String INVALID_QUESTION = "INVALID_QUESTION";
    @Expose(deserialize = false, serialize = false)
    private  final String NOT_ANSWERED_QUESTION = "SELECT_ANSWER";

    @Expose
    @SerializedName("matchEventId")
    private long matchEventId;
    @Expose
    @SerializedName("answer")
    private String answer;
    @Expose
    @SerializedName("questionId")
    private long questionId;

    public AnswerModel() {
    }

    public long getMatchEventId() {
        return matchEventId;
    }

    public void setMatchEventId(long matchEventId) {
        this.matchEventId = matchEventId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }


    /**
     * The match ignores case, so "invalid_question" also counts; a null answer is not invalid here
     * but counts as blank below.
     */
    public boolean isInvalidAnswer(){
        return (answer != null && answer.equalsIgnoreCase(INVALID_QUESTION));
    }

    public boolean isBlankAnswer(){
        return (answer == null || answer.equalsIgnoreCase(NOT_ANSWERED_QUESTION));
    }

}
