package com.belmevik.library.brainGames.rankbreakup;

/**
 * Receives rank breakup responses, tagged with the endpoint they came from.
 */
public interface RankBreakUpApiResponseListener {
    void dimissProgress();

    void onSuccessResult(Object response, String apiEndPoint);

    void onError(int status, String errorMessage, String apiEndPoint);

    void onError(Throwable e);

    void showError();
}
