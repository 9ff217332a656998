/*
 * Fetches a quiz's intro cards in the background, stores them in the local database and sends a
 * broadcast when they are ready. onHandleIntent reads the card id, quiz id and force flag from a
 * nested "bundle" extra. It checks the cache for cards in the current language and calls the quiz
 * API only when the cache is empty or force is set. The API chain saves the cards on a computation
 * thread and reports success on the main thread, while a latch keeps the worker thread waiting
 * until the request ends. On success, startCaching passes the response id to a separate caching
 * service before broadcastSuccess fires.
 */
package com.belmevik.library.activity.quizRoom.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.model.QuizIntroCard;
import com.belmevik.library.client.MDisposableSingleObserver;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.client.RxApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.IntroCard;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class QuizIntroService extends IntentService {

    public static final String ARG_QUIZ_INTRO_CARD_ID = "arg_quiz_intro_card_id";

    public static final String ARG_QUIZ_ID= "arg_quiz_id";

    public static final String ACTION_QUIZ_INTRO_CARD_ID = "action_quiz_intro_card_id";

    public static String TAG = QuizIntroService.class.getSimpleName();

    public QuizIntroService() {
        super("QuizIntroService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.e(TAG, "on Handle intent");
        // Callers must wrap the arguments in a Bundle stored under the "bundle" extra; if reading
        // it throws or it is absent, the method returns without doing anything.
        Bundle bundle = null;
        try {
            bundle = intent.getBundleExtra("bundle");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(bundle == null){
            return;
        }
        // A missing card id reads as 0 and ends the call below; a missing quiz id also reads as 0
        // but is used only in the preference key.
        long rulesId = bundle.getLong(ARG_QUIZ_INTRO_CARD_ID, 0);
        long quizId = bundle.getLong(ARG_QUIZ_ID, 0);
        // With force set, cached cards are ignored and the cards are fetched again.
        boolean force = bundle.getBoolean("force");
        Logger.e(TAG, "ARG_QUIZ_INTRO_CARD_ID" + rulesId);
        Logger.e(TAG, "force" + force);
        if(rulesId == 0){
            return;
        }

        // The lookup is keyed by both card id and the current language code, so cards cached in
        // another language count as missing.
        List<IntroCard> introCardList = LocalCacheManager.getInstance().getAppDatabase().getIntroCardDao().getIntroCards(rulesId, Belmevik.getInstance().getBelmevikLanguage().codeStr);
        if(force || introCardList == null || introCardList.size() == 0){
            Logger.e(TAG, "introCardList null");
            // The count is one: the finally action below releases it whether the request succeeds,
            // fails or is disposed, and await keeps this worker thread, and so the IntentService,
            // busy until then.
            final CountDownLatch latch = new CountDownLatch(1);
            RxApiClient.getClient(this).create(QuizApiService.class).getQuizIntroById(rulesId, Belmevik.getInstance().getBelmevikLanguage().codeStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<QuizIntroCard, QuizIntroCard>() {
                        @Override
                        public QuizIntroCard apply(QuizIntroCard quizIntroCard) throws Exception {
                            // Marks the quiz as downloaded as soon as a response reaches this
                            // step, before the cards are saved; for quiz id 42 the key is
                            // "introQuizDownload42".
                            AppPreferenceManager.getManager().putBoolean("introQuizDownload"+quizId,true);
                            if(quizIntroCard != null&&quizIntroCard.getIntroCards().size()>0){
                                // Each card gets the response id as its parent id so the cached
                                // rows can be found again under that id.
                                for(IntroCard introCard : quizIntroCard.getIntroCards()){
                                    introCard.setParentId(quizIntroCard.getId());
                                }
                                Logger.e(TAG, "quizIntroCards list " + quizIntroCard.getIntroCards().toString());
                            }
                            Logger.e(TAG, "quizIntroCard  id" + quizIntroCard.getId());
                            LocalCacheManager.getInstance().insertAllIntroCards(quizIntroCard.getIntroCards());
                            return quizIntroCard;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            latch.countDown();
                        }
                    })
                    .subscribe(new MDisposableSingleObserver<QuizIntroCard>() {
                        @Override
                        public void success(QuizIntroCard quizIntroCard) {
                            startCaching(quizIntroCard.getId());
                            Logger.e(TAG, "Start Caching");
                            broadcastSuccess();
                        }

                        // Errors only log; no broadcast is sent, so receivers hear nothing when
                        // the download fails.
                        @Override
                        public void failure(String msg, int status) {
                                Logger.d("Intro_card", "" + msg);
                        }

                        @Override
                        public void onNetworkFail(String msg) {
                            Logger.d("Intro_card", "" + msg);
                        }
                    });
            try {
                latch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the thread's owner can still see it; the method
                // then returns without waiting further.
                Thread.currentThread().interrupt();
            }
        }else{
            // The cards are already cached, so the ready broadcast is sent at once without a
            // network call.
            Logger.e(TAG, "introCardList  not null"+introCardList.toString());
            broadcastSuccess();
        }



    }

    public void startCaching(long id){
        // From Android O on, background starts go through the job service. Older versions start
        // IntroCardCacheService with the id under its ARG_QUIZ_INTRO_CARD_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntroCardCacheJobService.enqueueWork(Belmevik.getInstance().application, false,
                    id);

        } else {
            Intent intent = new Intent(Belmevik.getInstance().application, IntroCardCacheService.class);
            // The id travels in a nested "bundle" extra, the same shape this service reads from
            // its own intents.
            Bundle bundle = new Bundle();
            bundle.putLong(IntroCardCacheService.ARG_QUIZ_INTRO_CARD_ID, id);
            intent.putExtra("bundle", bundle);
            startService(intent);

        }
    }

    /**
     * The broadcast carries only the action and no extras, so receivers must read the cards from
     * the database themselves.
     */
    public void broadcastSuccess(){
        Intent localIntent = new Intent();
        localIntent.setAction(ACTION_QUIZ_INTRO_CARD_ID);
        sendBroadcast(localIntent);
    }

}
