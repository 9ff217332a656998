package com.belmevik.library.examPrepNew.listener;

import com.belmevik.library.activity.winner.models.WinnerData;

/**
 * Interface to bind model with view
 *
 */
public interface ExamPrepNewWinnerListener {

    /**
     * When Hourly Quiz Winner API succeeds
     */
    public void onExamPrepNewWinnersLoaded(WinnerData rankBreakUpList);

    /**
     * When Hourly Quiz Winner API fails
     */
    public void onExamPrepNewWinnersFailedToLoad();
}
