package com.belmevik.library.hourlyQuizGame.listener;

/**
 * Told when a score submission completes or is cancelled by the caller.
 */
public interface HourlyQuizSubmitScoreListener {
    void onScoreSubmit();

    void onCancel();
}
