package com.belmevik.library.hourlyQuizGame.listener;

import com.belmevik.library.hourlyQuizGame.model.HourlyQuizResult;

import java.util.List;

/**
 * Receives the user's score and rank entries, or a load failure.
 */
public interface HourlyQuizResultListener {

    void onUserScoreAndRankLoaded(List<HourlyQuizResult> hourlyQuizResult);

    void onUserScoreAndRankFailedToLoad();
}
