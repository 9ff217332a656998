/*
 * Callback pair that receives CricketQuizWinnersData for recent winners, or a no-argument notice
 * that the load failed.
 */
package com.belmevik.library.cricketQuiz.listener;

import com.belmevik.library.cricketQuiz.model.CricketQuizWinnersData;

public interface CricketQuizRecentWinnerListener {

    void onCricketQuizRecentWinnerListLoaded(CricketQuizWinnersData cricketQuizWinnersData);

    void onCricketQuizRecentWinnerListFailedToLoad();
}
