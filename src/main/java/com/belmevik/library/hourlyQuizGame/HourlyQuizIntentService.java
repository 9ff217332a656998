package com.belmevik.library.hourlyQuizGame;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;

/**
 * Fetches the hourly quiz list on the IntentService worker thread; the helper's observer caches it.
 */
public class HourlyQuizIntentService extends IntentService {
    public HourlyQuizIntentService() {
        super("HourlyQuizIntentService");
    }

    public static void startHourlyQuizIntentService(Context context) {
        Intent intent = new Intent(context, HourlyQuizIntentService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            HourlyQuizHelper hourlyQuizHelper = new HourlyQuizHelper();
            hourlyQuizHelper.getHourlyQuizFromServer();
        }
    }
}
