package com.belmevik.library.database.dao;

import com.belmevik.library.database.entity.QuizAnswerStat;

import java.util.List;

/**
 * Answer statistics of the live-quiz questions, one row per question id.
 */
public interface QuizAnswerStatDao {

    /**
     * A question whose statistics are already stored keeps its first row.
     */
    void insert(QuizAnswerStat stat);

    void onDeleteAll();

    /**
     * Returns the statistics of one question, or null when none are stored.
     */
    QuizAnswerStat getAnswerStat(long id);

    List<QuizAnswerStat> getAnswerStatsByQuizId(long quizId);
}
