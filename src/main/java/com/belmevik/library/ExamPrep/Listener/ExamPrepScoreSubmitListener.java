/*
 * Gets the server reply after a score submit, or the unsent score back.
 */
package com.belmevik.library.ExamPrep.Listener;

import com.belmevik.library.ExamPrep.Model.ExamPrepScore;

public interface ExamPrepScoreSubmitListener {

    void onExamPrepScoreSubmitSuccess(String success);

    void onExamPrepScoreSubmitFailure(ExamPrepScore examPrepScore);
}
