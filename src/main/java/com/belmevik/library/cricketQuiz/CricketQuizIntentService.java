package com.belmevik.library.cricketQuiz;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.cricketQuiz.helper.CricketQuizHelper;

/**
 * Fetches the cricket quiz list on the IntentService worker thread; the helper's observer caches it.
 */
public class CricketQuizIntentService extends IntentService {
    public CricketQuizIntentService() {
        super("CricketQuizIntentService");
    }

    public static void startCricketQuizIntentService(Context context) {
        Intent intent = new Intent(context, CricketQuizIntentService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            CricketQuizHelper cricketQuizHelper = new CricketQuizHelper();
            cricketQuizHelper.getCricketQuizFromServer();
        }
    }
}
