package com.belmevik.library.model;

import com.belmevik.library.database.entity.Rule;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The rules of a live quiz in one language.
 */
public class QuizRule {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("rules")
    @Expose
    private List<Rule> rules;

    public long getId() {
        return id;
    }

    public List<Rule> getRules() {
        return rules;
    }
}
