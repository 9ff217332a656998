package com.belmevik.library.activity.quizRoom.model;

import com.belmevik.library.database.entity.IntroCard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The intro cards of one quiz as the server sends them; id is the quiz's introCardId.
 */
public class QuizIntroCard {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("introCards")
    private List<IntroCard> introCards = new ArrayList<>();

    public long getId() {
        return id;
    }

    public List<IntroCard> getIntroCards() {
        return introCards;
    }
}
