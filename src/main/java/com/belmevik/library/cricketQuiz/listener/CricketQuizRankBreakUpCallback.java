/*
 * Callback pair that receives a CricketQuizRankMatrix when a rank breakdown loads, or a
 * no-argument signal that loading it failed.
 */
package com.belmevik.library.cricketQuiz.listener;

import com.belmevik.library.cricketQuiz.model.CricketQuizRankMatrix;

public interface CricketQuizRankBreakUpCallback {
    void loadCricketQuizRankBreakUp(CricketQuizRankMatrix cricketQuizRankMatrix);

    void onFailedToLoadCricketQuizRankMatrix();
}
