/*
 * Receives the questions of one exam category, or a signal that fetching them failed.
 */
package com.belmevik.library.ExamPrep.Listener;

import com.belmevik.library.ExamPrep.Model.ExamPrepQuestions;

import java.util.List;

public interface ExamPrepQuestionDataListener {

    void onExamPrepDataFetchSuccess(List<ExamPrepQuestions> examPrepQuestionsList);

    void onExamPrepDataFetchError();
}
