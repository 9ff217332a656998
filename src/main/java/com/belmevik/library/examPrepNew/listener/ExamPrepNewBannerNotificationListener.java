package com.belmevik.library.examPrepNew.listener;

/**
 * Interface to bind model with view
 *
 */
public interface ExamPrepNewBannerNotificationListener {
    /**
     * Called when the banner for the next quiz should be shown.
     */
    public void showNextQuizBanner();
}
