package com.belmevik.library.brainGames.gameHelper;

/**
 * Outcome of a contest join request: joined now, joined before, or failed.
 */
public interface ContestJoinApiListener {
    void join();

    void alreadyJoin();

    void onError();
}
