/*
 * Callback pair that receives a list of CricketQuizResult entries for the user's score and rank,
 * or a failure notice.
 */
package com.belmevik.library.cricketQuiz.listener;

import com.belmevik.library.cricketQuiz.model.CricketQuizResult;

import java.util.List;

public interface CricketQuizResultListener {

    void onUserScoreAndRankLoaded(List<CricketQuizResult> cricketQuizResult);

    void onUserScoreAndRankFailedToLoad();
}
