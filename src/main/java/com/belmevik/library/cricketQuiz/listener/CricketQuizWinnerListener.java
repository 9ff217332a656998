/*
 * Callback pair that receives WinnerData for a quiz's winners, or a notice that loading them
 * failed.
 */
package com.belmevik.library.cricketQuiz.listener;

import com.belmevik.library.activity.winner.models.WinnerData;

public interface CricketQuizWinnerListener {

    void onCricketQuizWinnersLoaded(WinnerData winnerData);

    void onCricketQuizWinnersFailedToLoad();
}
