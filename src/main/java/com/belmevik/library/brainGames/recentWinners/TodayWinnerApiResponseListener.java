package com.belmevik.library.brainGames.recentWinners;

/**
 * Receives winners responses, tagged with the endpoint they came from.
 */
public interface TodayWinnerApiResponseListener {
    void dimissProgress();

    void onSuccessResult(Object response, String apiEndPoint);

    void onError(int code, String message, String apiEndPoint);

    void onError(Throwable e);

    void showError();
}
