/*
 * Handles a broadcast carrying an hourly quiz id: it sets a flag for that quiz in shared
 * preferences, loads the quiz from the helper's temporary store and starts the join flow. The
 * receiver is its own join listener, but all its callbacks are empty, so success, errors and coin
 * updates have no effect here.
 */
package com.belmevik.library.hourlyQuizGame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.helper.HourlyQuizJoinHelper;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizJoinListener;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.SharedPrefController;

public class HourlyQuizMovistaNotificationReceiver extends BroadcastReceiver implements HourlyQuizJoinListener {

    /**
     * Senders must put the quiz id as a long extra under this key; because the field is static and
     * not final, changing it changes the key for every instance.
     */
    public static String Hourly_ID_TAG = "hourlyID";

    @Override
    public void onReceive(Context context, Intent intent) {
        // getLong yields 0 if the key is missing, and getExtras returns null if the intent carries
        // no extras at all.
        long hourlyQuizId = intent.getExtras().getLong(Hourly_ID_TAG);
        send2MinutesNotificationHourly(hourlyQuizId, context);
    }

    /**
     * This method is used to join the quiz
     *
     * @param hourlyQuizId
     */
    private void send2MinutesNotificationHourly(long hourlyQuizId, Context context) {
        // The flag is written before the quiz is looked up, so it is stored whatever the lookup
        // returns.
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.Hourly_APPINSTALL_DONE + hourlyQuizId, true);
        HourlyQuizHelper hourlyQuizHelper = new HourlyQuizHelper();
        HourlyQuiz quiz = hourlyQuizHelper.getHourlyQuizFromTemporary(hourlyQuizId);
        initiateHourlyQuizJoinProcess(quiz, context);
    }

    /**
     * This method is used to start Join the HourlyQuiz
     *
     * @param quiz {@link HourlyQuiz}
     */
    private void initiateHourlyQuizJoinProcess(HourlyQuiz quiz, Context context) {
        HourlyQuizJoinHelper hourlyQuizJoinHelper = new HourlyQuizJoinHelper(quiz, context, this);
        hourlyQuizJoinHelper.joinHourlyQuiz();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onSuccessResult() {

    }

    @Override
    public void onUpdateCoin(int coin) {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onApiError(Throwable t) {

    }
}
