package com.belmevik.library.hourlyQuizGame.listener;

import com.belmevik.library.activity.winner.models.WinnerData;

/**
 * Receives quiz winners as WinnerData, or notice that loading failed.
 */
public interface HourlyQuizWinnerListener {

    void onHourlyQuizWinnersLoaded(WinnerData winnerData);

    void onHourlyQuizWinnersFailedToLoad();
}
