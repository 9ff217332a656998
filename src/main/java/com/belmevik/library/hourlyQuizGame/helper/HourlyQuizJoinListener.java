package com.belmevik.library.hourlyQuizGame.helper;

/**
 * Callbacks HourlyQuizJoinHelperObserver makes for a join request.
 */
public interface HourlyQuizJoinListener {
    void dismissProgress();

    void onError(int responseCode);

    void onUpdateCoin(int entry);

    void onSuccessResult();

    void onApiError(Throwable e);

    void showProgress();
}
