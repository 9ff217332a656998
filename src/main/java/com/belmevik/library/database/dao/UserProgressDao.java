package com.belmevik.library.database.dao;

import com.belmevik.library.database.entity.UserProgress;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

/**
 * The answers a user gave in a live quiz, one row per quiz and question.
 */
public interface UserProgressDao {

    void insertUserProgress(UserProgress userProgress);

    void insertAll(List<UserProgress> upList);

    void updateUserProgress(UserProgress userProgress);

    void onDeleteAll();

    /**
     * Deferred Rx counterpart of getProgressListByQuizId, ordered by question number.
     */
    Maybe<List<UserProgress>> getUserProgressListByQuizId(long quizId);

    List<UserProgress> getProgressListByQuizId(long quizId);

    Single<UserProgress> getUserProgressByQuestionId(long questionId);
}
