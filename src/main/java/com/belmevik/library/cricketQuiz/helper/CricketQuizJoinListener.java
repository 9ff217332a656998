package com.belmevik.library.cricketQuiz.helper;

/**
 * Callbacks that a join request drives: progress display, an error code, a coin deduction,
 * success, or a network failure.
 */
public interface CricketQuizJoinListener {
    void dismissProgress();

    void onError(int responseCode);

    void onUpdateCoin(int entry);

    void onSuccessResult();

    void onApiError(Throwable e);

    void showProgress();
}
