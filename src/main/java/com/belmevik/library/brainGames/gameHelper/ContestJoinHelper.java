/*
 * Joins the current user to a contest. joiningContest checks the network, encrypts a
 * "userId-contestId" token and sends it to the gameJoin endpoint. ContestJoinObserverHelper reads
 * the response and calls back into this class as its ContestJoinApiListener. On join or
 * already-joined, a "contest_joined_<id>" boolean is stored in shared preferences.
 */
package com.belmevik.library.brainGames.gameHelper;

import android.content.Context;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.schedulers.Schedulers;

public class ContestJoinHelper implements ContestJoinApiListener {
    private static final String TAG = ContestJoinHelper.class.getSimpleName();
    private Context context;
    /**
     * Kept by joiningContest because the listener callbacks get no arguments. A second
     * joiningContest call before the first response arrives overwrites it.
     */
    long ContestId;

    public ContestJoinHelper(Context context) {
        this.context = context;
    }

    public void joiningContest(long ContestId) {
        this.ContestId = ContestId;
        // With no connection, only a toast is shown and no request is made.
        if (AndroidUtils.isInternetOn(context)) {
            getContestJoined(ContestId);
        } else
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
    }

    private void getContestJoined(long ContestId) {
        String userId = AndroidUtils.getUserId(context);
        ContestJoinObserverHelper contestJoinObserver = new ContestJoinObserverHelper(this, context);
        // If encryption throws, encryptId stays null and the request is still sent with it.
        String encryptId = null;
        try {
            // The plain text for user "42" and contest 7 is "42-7". The testing branch fetches its
            // key by name; the other branch uses a fixed key with encryptPlainText.
            if (AppConstant.IsTestingOn) {
                encryptId = AESCrypto.encryptionUtil(new KeyEncryptionHelper().getDynamicKey("game_joining_key"), userId + "-" + ContestId);
            } else {
                encryptId = AESCrypto.encryptPlainText(userId + "-" + ContestId, "YOUR_16CHAR_KEY_");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Both subscribeOn and observeOn use the io scheduler, so the observer and the preference
        // writes in join and alreadyJoin run off the main thread.
        ApiClient.get(Belmevik.getInstance().ENCRYPTION_VERSION_THIRD_URL).create(ApiClient.ApiInterface.class)
                .gameJoin(encryptId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(contestJoinObserver);
    }

    @Override
    public void join() {
        // For contest 7 the key is "contest_joined_7".
        SharedPrefController.getSharedPreferencesController(context).setBoolean("contest_joined_" + ContestId, true);

    }

    @Override
    public void alreadyJoin() {
        // Stores the same flag as join, so an already-joined contest is treated as joined.
        SharedPrefController.getSharedPreferencesController(context).setBoolean("contest_joined_" + ContestId, true);

    }

    @Override
    public void onError() {
        // Only logs the failure; the user sees no message and the joined flag is left as it was.
        Logger.e(TAG, "onError");
    }
}
