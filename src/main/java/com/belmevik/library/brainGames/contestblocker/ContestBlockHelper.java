/*
 * Keeps a cached brain-game winnings total and a limit-crossed flag in app preferences, refreshing
 * them from the server at most every twenty minutes. refreshFromServer is the entry point: it
 * checks isTimeToRefreshContest, then either clears a flag left from an earlier day or calls
 * checkFromServer. The observer reports back to onSuccess or onError on this same object.
 * onSuccess stores the amount and timestamp and recomputes the flag against the master-data block
 * amount, while onJoiningContestBlock sets the flag directly.
 */
package com.belmevik.library.brainGames.contestblocker;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import okhttp3.ResponseBody;

public class ContestBlockHelper implements ContestBlockerContract.ContestBlocker, ContestBlockerListener {

    private String TAG = ContestBlockHelper.class.getSimpleName();
    private Context context;
    private AppPreferenceManager appPreferenceManager;

    public ContestBlockHelper(Context context) {
        this.context = context;
        appPreferenceManager = AppPreferenceManager.getManager();
    }

    @Override
    public boolean isTimeToRefreshContest() {
        long lastRefershTime = lastRefershTime();
        long currentTimeMillis = System.currentTimeMillis();
        long diffInTime = currentTimeMillis - lastRefershTime;
        if(lastRefershTime == 0) {
            saveLastRefershTime(currentTimeMillis);
            return true;
        }
        else if(diffInTime > 1200000)
            return true;
        return false;
    }

    // Returns true when the given time falls on the current calendar day.
    private boolean isToday(long lastRefershTime) {
        boolean today = false;

        // Compares year and day-of-year in the default time zone; a zero time always gives false.
        if(lastRefershTime != 0) {
            Calendar currentCalendar = Calendar.getInstance();
            Calendar lastUpdateCalendar = Calendar.getInstance();
            lastUpdateCalendar.setTimeInMillis(lastRefershTime);

            if (currentCalendar.get(Calendar.YEAR) == lastUpdateCalendar.get(Calendar.YEAR) &&
                    currentCalendar.get(Calendar.DAY_OF_YEAR) == lastUpdateCalendar.get(Calendar.DAY_OF_YEAR)) {
                today = true;
            }
        }
        return today;
    }

    @Override
    public long lastRefershTime() {
        return appPreferenceManager.getLong("lastContestRefereshTime",0L);
    }

    @Override
    public void saveLastRefershTime(long refershTime) {
        appPreferenceManager.putLong("lastContestRefereshTime",refershTime);
    }

    @Override
    public void saveStatusFromServer() {

    }

    @Override
    public void checkFromServer() {
        // Passes this helper as the listener, so the result comes back to onSuccess or onError.
        ContestBlockerObserver<ResponseBody> contestBlockerObserver = new ContestBlockerObserver<ResponseBody>(context, this);
        String userId = AndroidUtils.getUserId(context);
        // Both subscribe and observe use the io scheduler, so the listener callbacks and their
        // preference writes run off the main thread.
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).getUserBlocked(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(contestBlockerObserver);
    }

    @Override
    public boolean isUserWinAboveLimit() {
        return appPreferenceManager.getBoolean("isBrainGameWinningLimitCross");
    }

    @Override
    public void saveUserWinLimit(boolean isUserCrossLimit) {
        appPreferenceManager.putBoolean("isBrainGameWinningLimitCross",isUserCrossLimit);
    }

    @Override
    public void checkWinnerLimitIsCross() {
        // Example: a cached 500.0 with a block amount of 500 sets the flag, because the test is
        // >=. If master data or its game is missing, the flag is left unchanged.
        double winningAmount = getWinningAmount();
        MasterDataHolder masterData = AndroidUtils.getMasterData(context);
        if(masterData != null && masterData.getGame() != null)
        {
            if(winningAmount >= masterData.getGame().getBrainGameBlockAmount())
                saveUserWinLimit(true);
            else
                saveUserWinLimit(false);
        }
    }

    @Override
    public void onSuccess(double winningAmount) {
        appPreferenceManager.putDouble("userWinningAmountBrainGame",winningAmount);
        // The timestamp is only advanced on success, so after an error or a "0" reply the next
        // refresh after 20 minutes tries again.
        saveLastRefershTime(System.currentTimeMillis());
        checkWinnerLimitIsCross();
    }

    @Override
    public void onError(int errorCode) {
        Logger.e(TAG,"Error code "+errorCode);
    }

    public double getWinningAmount() {
        return appPreferenceManager.getDouble("userWinningAmountBrainGame",0.0);
    }

    @Override
    public void refreshFromServer() {
        // This is read before isTimeToRefreshContest, which may write the time, so on first run it
        // stays 0 and the day check is skipped.
        long lastRefershTime = lastRefershTime();
        if(isTimeToRefreshContest())
        {
            if(isUserWinAboveLimit())
            {
                // A flag set on an earlier day is cleared without a server call; the timestamp is
                // not updated, so the next refresh goes to the server.
                if(lastRefershTime != 0 && !isToday(lastRefershTime))
                    saveUserWinLimit(false);
            }
            else
                checkFromServer();
        }
    }

    @Override
    public void onJoiningContestBlock() {
        // Stamping the time holds off server refreshes for 20 minutes.
        saveLastRefershTime(System.currentTimeMillis());
        saveUserWinLimit(true);
    }
}
