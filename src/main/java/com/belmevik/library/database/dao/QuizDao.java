package com.belmevik.library.database.dao;

import com.belmevik.library.database.entity.Quiz;

import io.reactivex.Maybe;

import java.util.Date;
import java.util.List;

/**
 * Time-based lookups take the current time as a Date parameter instead of reading the clock, so
 * the caller decides which instant counts as now.
 */
public interface QuizDao {

    void insertQuiz(Quiz quiz);

    void updateJoinQuiz(Quiz quiz);

    void onDeleteQuizById(long quizId);


    void onDeleteQuiz(Quiz quiz);

    Quiz getQuizById(long quizId);

    void onDeleteAll();

    /**
     * Updates an existing Quiz entity in the database.
     *
     * @param quiz The Quiz object to be updated.
     */
    long updateQuiz(Quiz quiz);

    /**
     * Retrieves a Quiz entity that is currently live.
     *
     * @param currentUtcTime The current time.
     * @return Quiz object representing the live quiz.
     */
    Quiz getLiveQuizUI(Date currentUtcTime);

    /**
     * Retrieves a Quiz entity that is currently live, wrapped in a Maybe.
     *
     * @param currentUtcTime The current time.
     * @return Maybe emitting the Quiz object representing the live quiz.
     */
    Maybe<Quiz> getLiveQuiz(Date currentUtcTime);

    /**
     * Retrieves a list of quizzes that have finished.
     *
     * @param currentUtcTime The current time.
     * @return List of Quiz objects representing the finished quizzes.
     */
    List<Quiz> getFinishedQuiz(Date currentUtcTime);


    /**
     * Retrieves the most recent quizzes.
     *
     * @param currentUtcTime The current time.
     * @return Maybe emitting a list of Quiz objects.
     */
    Maybe<List<Quiz>> getMostRecentQuizList(Date currentUtcTime);


    /**
     * Both bounds come from the caller, so the day window and its time zone are chosen outside
     * this interface.
     */
    Maybe<Long> getTotalPrizeForToday(Date todayStart, Date todayEnd);
}
