package com.belmevik.library.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.helper.HourlyQuizJoinHelper;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizJoinListener;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.hourlyQuizGame.receiver.HourlyQuizMovistaNotificationReceiver;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.SharedPrefController;

/**
 * Fires after the user installed an app for an hourly quiz: marks the install done for the quiz
 * and joins it. The join result is not reported.
 */
public class HourlyQuizNotificationReceiver extends BroadcastReceiver implements HourlyQuizJoinListener {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        long hourlyQuizId = intent.getExtras().getLong(HourlyQuizMovistaNotificationReceiver.Hourly_ID_TAG);
        SharedPrefController.getSharedPreferencesController(context).setBoolean(Constants.Hourly_APPINSTALL_DONE + hourlyQuizId, true);
        HourlyQuiz quiz = new HourlyQuizHelper().getHourlyQuizFromTemporary(hourlyQuizId);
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
    public void onError(int responseCode) {

    }

    @Override
    public void onApiError(Throwable e) {

    }
}
