/*
 * Wraps the result rows that ExamPrepNewRecentWinnerListener receives on success.
 */
package com.belmevik.library.examPrepNew.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExamPrepNewWinnersData implements Serializable {

    /**
     * Gson fills this from the JSON key examResultPojos, not from the field name. It stays null
     * when that key is absent, so check it before iterating.
     */
    @SerializedName("examResultPojos")
    @Expose
    private List<ExamPrepNewResultPojo> examPrepNewResultPojos = null;
    /**
     * Fixed so Java deserialization accepts streams written by earlier builds of this class.
     */
    private final static long serialVersionUID = 3627989043617100109L;

    public List<ExamPrepNewResultPojo> getExamPrepNewResultPojos() {
        return examPrepNewResultPojos;
    }

    public void setExamPrepNewResultPojos(List<ExamPrepNewResultPojo> examPrepNewResultPojos) {
        this.examPrepNewResultPojos = examPrepNewResultPojos;
    }

    @Override
    public String toString() {
        return "ExamPrepNewWinnersData{" +
                "examResultPojos=" + examPrepNewResultPojos +
                '}';
    }
}
