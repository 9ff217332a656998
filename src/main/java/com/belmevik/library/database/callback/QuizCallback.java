package com.belmevik.library.database.callback;

import com.belmevik.library.database.entity.Quiz;

import java.util.List;

/**
 * Receives the results of the quiz lookups of LocalCacheManager on the main thread.
 */
public interface QuizCallback {
    void onQuiz(Quiz quiz);

    /**
     * Reported when a lookup finds no quiz, or an empty list.
     */
    void noQuiz();

    void onQuizInsertOrUpdate();

    void onQuizList(List<Quiz> quizList);

    void onTotalPrizeMoney(Long totalPrizeMoney);
}
