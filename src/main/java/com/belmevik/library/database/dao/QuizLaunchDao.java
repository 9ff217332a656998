package com.belmevik.library.database.dao;

import com.belmevik.library.database.entity.QuizLaunch;

/**
 * Alarm and launch state of each quiz, one row per quiz id.
 */
public interface QuizLaunchDao {

    void insertOrUpdateQuizLaunch(QuizLaunch quizLaunch);

    QuizLaunch getQuizLaunch(long quizId);
}
