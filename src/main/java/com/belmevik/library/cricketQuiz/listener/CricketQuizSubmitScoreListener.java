/*
 * Callback pair telling a caller that a score submit completed or was cancelled;
 * CricketQuizSubmitHelper implements it to advance its pending queue.
 */
package com.belmevik.library.cricketQuiz.listener;

public interface CricketQuizSubmitScoreListener {
    void onScoreSubmit();

    void onCancel();
}
