package com.belmevik.library.brainGames.response;

/**
 * Told when a request observed by ResponseObservables fails.
 */
public interface ApiResponseListener {
    void onError(Throwable e);
}
