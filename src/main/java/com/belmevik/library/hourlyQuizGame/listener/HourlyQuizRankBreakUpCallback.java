package com.belmevik.library.hourlyQuizGame.listener;

import com.belmevik.library.hourlyQuizGame.model.HourlyQuizRankMatrix;

/**
 * Receives one quiz's rank breakup, or notice that loading failed.
 */
public interface HourlyQuizRankBreakUpCallback {
    void loadHourlyQuizRankBreakUp(HourlyQuizRankMatrix hourlyQuizRankMatrix);

    void onFailedToLoadHourlyQuizRankMatrix();
}
