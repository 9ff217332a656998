/*
 * Callback contract with a single method, invoked when the next quiz banner should be shown.
 */
package com.belmevik.library.cricketQuiz.listener;

public interface CricketQuizBannerNotificationListener {
    void showNextQuizBanner();
}
