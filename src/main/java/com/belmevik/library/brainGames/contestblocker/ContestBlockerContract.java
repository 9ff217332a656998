package com.belmevik.library.brainGames.contestblocker;

/**
 * Groups the interface of the helper that blocks brain game contests once the user's winnings
 * cross the limit set in the master data.
 */
public class ContestBlockerContract {

    public interface ContestBlocker {
        boolean isTimeToRefreshContest();

        long lastRefershTime();

        void saveLastRefershTime(long refershTime);

        void saveStatusFromServer();

        void checkFromServer();

        boolean isUserWinAboveLimit();

        void saveUserWinLimit(boolean isUserCrossLimit);

        void checkWinnerLimitIsCross();

        void refreshFromServer();

        void onJoiningContestBlock();
    }
}
