package com.belmevik.library.examPrepNew.listener;

import com.belmevik.library.examPrepNew.model.ExamPrepNewResult;

import java.util.List;

/**
 * Interface to bind model with view
 *
 */
public interface ExamPrepNewResultListener {


    /**
     * When User score and Rank API succeeds
     */
    public void onUserScoreAndRankLoaded(List<ExamPrepNewResult> examPrepNewResultList);

    /**
     * When User score and Rank API fails
     */
    public void onUserScoreAndRankFailedToLoad();
}
