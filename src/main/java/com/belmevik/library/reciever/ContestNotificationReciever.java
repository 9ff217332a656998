package com.belmevik.library.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.brainGames.gameHelper.ContestJoinHelper;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

/**
 * Fires after the user installed an app for a brain game contest: marks the install done for the
 * contest and joins it.
 */
public class ContestNotificationReciever extends BroadcastReceiver {

    /**
     * Senders put the contest id, as a long, under this extra key.
     */
    public static String Contest_ID_TAG = "contestID";
    private String TAG = ContestNotificationReciever.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        long contestId = intent.getExtras().getLong(Contest_ID_TAG);
        Logger.e(TAG, "contest install done " + contestId);
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.CONTEST_APPINSTALL_DONE + contestId, true);
        ContestJoinHelper contestJoinHelper = new ContestJoinHelper(context);
        contestJoinHelper.joiningContest(contestId);
    }
}
