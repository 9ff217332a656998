/*
 * Wraps one quiz's rank table as Gson parses it: the hQuizId key gives the quiz id and the
 * matrices array gives the ExamPrepNewMatrice rows. ExamPrepNewRankBreakUpCallback delivers it on
 * success.
 */
package com.belmevik.library.examPrepNew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExamPrepNewRankMatrix implements Serializable {


    @SerializedName("hQuizId")
    @Expose
    private long hQuizId;
    @SerializedName("matrices")
    @Expose
    private List<ExamPrepNewMatrice> examPrepNewMatrices;

    public long gethQuizId() {
        return hQuizId;
    }

    public void sethQuizId(long hQuizId) {
        this.hQuizId = hQuizId;
    }

    /**
     * Null when the matrices key was missing from the JSON, since the field has no initial value.
     */
    public List<ExamPrepNewMatrice> getExamPrepNewMatrices() {
        return examPrepNewMatrices;
    }

    public void setExamPrepNewMatrices(List<ExamPrepNewMatrice> examPrepNewMatrices) {
        this.examPrepNewMatrices = examPrepNewMatrices;
    }

    @Override
    public String toString() {
        return "ExamPrepNewRankMatrix{" +
                "hQuizId=" + hQuizId +
                ", examPrepNewMatrices=" + examPrepNewMatrices +
                '}';
    }


}
