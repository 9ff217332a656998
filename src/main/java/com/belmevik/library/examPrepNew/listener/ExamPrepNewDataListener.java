package com.belmevik.library.examPrepNew.listener;

import com.belmevik.library.examPrepNew.model.ExamPrepNew;

import java.util.List;

/**
 * Interface to bind model with view
 *
 */
public interface ExamPrepNewDataListener {
    /**
     * When Exam Prep List API fails
     */
    public void onExamPrepNewFailedToLoad();

    /**
     * When Exam Prep List API succeeds
     */
    public void onExamPrepNewLoaded(List<ExamPrepNew> examPrepNew);
}
