package com.belmevik.library.database.dao;

import com.belmevik.library.database.entity.QuestionStatistic;

import io.reactivex.Single;

/**
 * Lookups return a Single, so callers get exactly one value or an error rather than an empty
 * completion.
 */
public interface QuestionStatisticDao {

    void deleteAllStatistics();

    /**
     * Retrieves question statistics for a specific quiz question.
     *
     * @param questionId The ID of the question.
     * @return A Single emitting the QuestionStatistic object.
     */
    Single<QuestionStatistic> getQuestionStatistic(long questionId);
}
