package com.belmevik.library.examPrepNew.listener;

/**
 * Interface to bind model with view
 *
 */
public interface ExamPrepNewSubmitScoreListener {
    /**
     * Callbacks for how a score submission ends.
     */
    public void onScoreSubmit();

    public void onCancel();
}
