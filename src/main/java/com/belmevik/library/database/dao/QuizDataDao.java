package com.belmevik.library.database.dao;

import com.belmevik.library.database.entity.QuizData;

/**
 * The downloaded question data of a live quiz, one row per quiz id.
 */
public interface QuizDataDao {

    void insertOrUpdateQuizData(QuizData quizData);

    void onDeleteByQuizId(long quizId);

    void onDeleteAll();

    QuizData getQuizData(long quizId);
}
