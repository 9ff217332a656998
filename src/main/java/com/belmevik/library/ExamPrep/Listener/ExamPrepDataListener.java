/*
 * Receives the exam category list, or a signal that loading it failed.
 */
package com.belmevik.library.ExamPrep.Listener;

import com.belmevik.library.ExamPrep.Model.ExamPrepData;

import java.util.List;

public interface ExamPrepDataListener {
    void onExamPrepLoaded(List<ExamPrepData> examPrepDataList);

    void onExamprepFailedToLoad();
}
