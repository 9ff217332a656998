package com.belmevik.library.model;

/**
 * One row of the prediction performance list: an icon, a label and a count.
 */
public class AnswerStatsModel {

    public int resId;
    private String text;
    private int points;

    public AnswerStatsModel(int resId, String text, int points) {
        this.resId = resId;
        this.text = text;
        this.points = points;
    }

    public String getText() {
        return text;
    }

    public int getPoints() {
        return points;
    }
}
