/*
 * Callback for the rank table request: one method takes the parsed matrix on success, the other
 * takes no data when loading fails.
 */
package com.belmevik.library.examPrepNew.listener;

import com.belmevik.library.examPrepNew.model.ExamPrepNewRankMatrix;

/**
 * Interface to bind model with view
 *
 */
public interface ExamPrepNewRankBreakUpCallback {
    public void loadExamPrepNewRankBreakUp(ExamPrepNewRankMatrix examRankMatrix);

    public void onFailedToLoadExamPrepNewRankMatrix();
}
