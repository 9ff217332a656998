/*
 * On a broadcast carrying a quiz id, marks that quiz's install step as done in shared preferences,
 * looks the quiz up in the temporary cache and starts a join for it. The receiver passes itself as
 * the join listener, and its listener methods have empty bodies, so this receiver does nothing
 * further with the join's results, progress or errors.
 */
package com.belmevik.library.cricketQuiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.cricketQuiz.helper.CricketQuizHelper;
import com.belmevik.library.cricketQuiz.helper.CricketQuizJoinListener;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.helper.CricketQuizJoinHelper;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

public class CricketQuizMovistaNotificationReceiver extends BroadcastReceiver implements CricketQuizJoinListener {

    public static String Cricket_ID_TAG                =   "cricketID";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e(Cricket_ID_TAG, "send2MinutesNotificationHourly");
        // Bundle.getLong returns 0 when the key is absent, so a broadcast without the id goes on
        // with id 0.
        final long cricketId                           =   intent.getExtras().getLong(Cricket_ID_TAG);
        send2MinutesNotificationCricket(cricketId, context);
    }

    private void send2MinutesNotificationCricket(long cricketId, Context context) {
        Logger.e(Cricket_ID_TAG, "send2MinutesNotificationHourly");
        // The key is the constant with the id appended, which gives one flag per quiz id.
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.Cricket_APPINSTALL_DONE + cricketId, true);
        CricketQuizHelper cricketQuizHelper =   new CricketQuizHelper();
        CricketQuiz cricketQuiz             =   cricketQuizHelper.getCricketQuizFromTemporary(cricketId);
        CricketQuizJoinHelper cricketQuizJoinHelper = new CricketQuizJoinHelper(cricketQuiz,context,this);
        cricketQuizJoinHelper.joinCricketQuiz();
    }

    @Override
    public void onError(int msgCode) {

    }

    @Override
    public void onSuccessResult() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onApiError(Throwable exception) {

    }

    @Override
    public void onUpdateCoin(int value) {

    }
}
