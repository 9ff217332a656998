/*
 * Wraps the list of past quiz results that Gson reads from the "quizResultPojos" key; the list
 * stays null when that key is missing.
 */
package com.belmevik.library.hourlyQuizGame.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HourlyQuizWinnersData implements Serializable {


    @SerializedName("quizResultPojos")
    @Expose
    private List<QuizResultPojo> quizResultPojos = null;
    /**
     * Fixed so Java serialization keeps this id when fields change instead of deriving a new one
     * from the class shape.
     */
    private final static long serialVersionUID = 3627989043617100109L;

    public List<QuizResultPojo> getQuizResultPojos() {
        return quizResultPojos;
    }

    public void setQuizResultPojos(List<QuizResultPojo> quizResultPojos) {
        this.quizResultPojos = quizResultPojos;
    }


    @Override
    public String toString() {
        return "HourlyQuizWinnersData{" +
                "quizResultPojos=" + quizResultPojos +
                '}';
    }
}
