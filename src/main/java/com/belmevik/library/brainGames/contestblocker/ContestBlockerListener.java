package com.belmevik.library.brainGames.contestblocker;

/**
 * Receives the user's brain game winning amount from the blocked-user request, or its error code.
 */
public interface ContestBlockerListener {
    void onSuccess(double winningAmount);

    void onError(int errorCode);
}
