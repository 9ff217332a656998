package com.belmevik.library.hourlyQuizGame.listener;

import com.belmevik.library.hourlyQuizGame.model.HourlyQuizWinnersData;

/**
 * Receives recent winners data, or notice that loading it failed.
 */
public interface HourlyQuizRecentWinnerListener {

    void onHourlyQuizRecentWinnerListLoaded(HourlyQuizWinnersData hourlyQuizWinnersData);

    void onHourlyQuizRecentWinnerListFailedToLoad();
}
