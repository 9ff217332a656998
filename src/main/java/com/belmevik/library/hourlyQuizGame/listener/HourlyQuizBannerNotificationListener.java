package com.belmevik.library.hourlyQuizGame.listener;

/**
 * Callback asking the host to show the banner for the next quiz.
 */
public interface HourlyQuizBannerNotificationListener {
    void showNextQuizBanner();
}
