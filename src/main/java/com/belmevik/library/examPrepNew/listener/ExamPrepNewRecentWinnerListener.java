package com.belmevik.library.examPrepNew.listener;

import com.belmevik.library.examPrepNew.model.ExamPrepNewWinnersData;

/**
 * Interface to bind model with view
 *
 */
public interface ExamPrepNewRecentWinnerListener {

    /**
     * When Hourly Quiz Winner API succeeds
     */
    public void onExamPrepNewRecentWinnerListLoaded(ExamPrepNewWinnersData examPrepNewWinnerDataList);

    /**
     * When Hourly Quiz Winner API fails
     */
    public void onExamPrepNewRecentWinnerListFailedToLoad();
}
