/*
 * Callback pair that reports either a loaded list of CricketQuiz items or a failed load with no
 * details.
 */
package com.belmevik.library.cricketQuiz.listener;

import com.belmevik.library.cricketQuiz.model.CricketQuiz;

import java.util.List;

public interface CricketQuizDataListener {

    void onCricketQuizLoaded(List<CricketQuiz> cricketQuizs);

    void onCricketQuizFailedToLoad();
}
