/*
 * Fetches a quiz's intro cards and starts caching their images. enqueueWork stores the quiz's
 * intro card id, quiz id and force flag in a "bundle" extra. onHandleWork checks the local
 * database first. When cards for the current language exist and force is false, it only broadcasts
 * ACTION_QUIZ_INTRO_CARD_ID. Otherwise it requests the cards from the server, tags each with the
 * response id as its parent and stores them. It then starts image caching on the main thread and
 * broadcasts the same action.
 */
package com.belmevik.library.activity.quizRoom.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.MyJobIntentService;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.model.QuizIntroCard;
import com.belmevik.library.client.MDisposableSingleObserver;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.client.RxApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.IntroCard;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class QuizIntroJobService extends MyJobIntentService {

    public static final String ACTION_QUIZ_INTRO_CARD_ID = "action_quiz_intro_card_id";
    public static final String ACTION_USER_UPDATE = "ACTION_USER_UPDATE";
    public static final String QUIZ_INTRO_DATA = "action.Quiz_Intro_DATA";
    /**
     * Every enqueue of this service uses this single job id.
     */
    static int DOWNLOAD_INTRO_JOB_ID = 19323;
    static boolean force;
    public static final String ARG_QUIZ_ID = "arg_quiz_id";
    public static final String ARG_QUIZ_INTRO_CARD_ID = "arg_quiz_intro_card_id";
    private static final String TAG = QuizIntroJobService.class.getName();

    public QuizIntroJobService() {

    }

    public static void enqueueWork(Context context, boolean force, Quiz quiz) {
        QuizIntroJobService.force = force;
        try {
            Intent intent = new Intent(Belmevik.getInstance().application, QuizIntroJobService.class);
            intent.setAction(QUIZ_INTRO_DATA);
            Bundle bundle = new Bundle();
            // onHandleWork queries by this intro card id. A quiz whose intro card id is 0 is still
            // enqueued, but the job returns early.
            bundle.putLong(QuizIntroJobService.ARG_QUIZ_INTRO_CARD_ID, quiz.getIntroCardId());
            bundle.putLong(QuizIntroJobService.ARG_QUIZ_ID, quiz.getId());
            bundle.putBoolean("force", force);
            intent.putExtra("bundle", bundle);
            Logger.e(TAG, "bundle");
            Logger.e(TAG, "force" + force);

            enqueueWork(context, QuizIntroJobService.class, DOWNLOAD_INTRO_JOB_ID, intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onHandleWork(Intent intent) {
        try {
            Logger.e(TAG, "on Handle intent");
          // quizId is final so the anonymous map function below can capture it.
          final   long quizId;
            Bundle bundle = null;
            // Any exception while reading the extra is swallowed, which leaves bundle null so the
            // job returns.
            try {
                bundle = intent.getBundleExtra("bundle");
            } catch (Exception e) {
            }
            if (bundle == null) return;
            long introCardId = bundle.getLong(QuizIntroJobService.ARG_QUIZ_INTRO_CARD_ID, 0);
            quizId = bundle.getLong(QuizIntroJobService.ARG_QUIZ_ID, 0);
            // This local force comes from the bundle and is false when absent.
            boolean force = bundle.getBoolean("force");
            Logger.e(TAG, "ARG_QUIZ_INTRO_CARD_ID" + introCardId);
            Logger.e(TAG, "force" + force);
            if (introCardId == 0) return;

            final List<IntroCard> introCardList = LocalCacheManager.getInstance().getAppDatabase().getIntroCardDao().getIntroCards(introCardId, Belmevik.getInstance().getBelmevikLanguage().codeStr);
            // With force false and, say, four stored cards, the job broadcasts and skips the
            // network. With force true, or with no stored cards, it falls through to the request.
            if ((!force) && (introCardList != null && introCardList.size() != 0)) {
                Logger.e(TAG, "introCardList  not null" + introCardList.toString());

                broadcastSuccess();
                return;
            } else {
                Logger.e(TAG, "introCardList null");

            }

            // The request runs on the io scheduler and the mapping on computation, so the database
            // insert happens off the main thread. The call is asynchronous, and onHandleWork
            // returns before any response arrives.
            RxApiClient.getClient(this).create(QuizApiService.class).getQuizIntroById(introCardId, Belmevik.getInstance().getBelmevikLanguage().codeStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<QuizIntroCard, QuizIntroCard>() {
                        @Override
                        public QuizIntroCard apply(QuizIntroCard quizIntroCard) {
                            // The per-quiz flag is set for every mapped response, before the size
                            // check. Quiz 42, for example, gets the key introQuizDownload42.
                            AppPreferenceManager.getManager().putBoolean("introQuizDownload" + quizId, true);

                            // Each card's parent id is set from the response id, so
                            // getIntroCards(parentId, language) can find it later.
                            if (quizIntroCard != null && quizIntroCard.getIntroCards().size()>0) {
                                for (IntroCard card : quizIntroCard.getIntroCards()) {
                                    card.setParentId(quizIntroCard.getId());
                                }

                                Logger.e(TAG, "quizIntroCards list " + quizIntroCard.getIntroCards().toString());
                            }
                            Logger.e(TAG, "quizIntroCard  id"+quizIntroCard.getId());
                            // The whole list is inserted even when it is empty.
                            LocalCacheManager.getInstance().insertAllIntroCards(quizIntroCard.getIntroCards());

                            return quizIntroCard;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MDisposableSingleObserver<QuizIntroCard>() {
                        @Override
                        public void success(QuizIntroCard response) {

                            // The response id, not the enqueued introCardId, selects which cards
                            // get cached.
                            startCaching(response.getId());
                            Logger.e(TAG, "Start Caching");
                            broadcastSuccess();
                        }

                        @Override
                        public void failure(String error, int code) {
                            Logger.d("Intro_card", "" + error);
                        }

                        @Override
                        public void onNetworkFail(String failureMessage) {
                            Logger.d("Intro_card", "" + failureMessage);
                        }
                    });
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCaching(long introCardId) {

        // From Android O onward, background starts of plain services are restricted, so the
        // job-based cacher is used there. Older versions start IntroCardCacheService directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntroCardCacheJobService.enqueueWork(Belmevik.getInstance().application, false, introCardId);
        } else {
            Intent caching = new Intent(Belmevik.getInstance().application, IntroCardCacheService.class);
            Bundle bundle = new Bundle();
            // This key matches what IntroCardCacheService reads from the "bundle" extra.
            bundle.putLong(IntroCardCacheService.ARG_QUIZ_INTRO_CARD_ID, introCardId);
            caching.putExtra("bundle", bundle);
            this.startService(caching);
        }
    }

    /**
     * The broadcast carries only the action and no extras, so receivers must read the cards from
     * the database.
     */
    public void broadcastSuccess() {
        Intent intent = new Intent();
        intent.setAction(ACTION_QUIZ_INTRO_CARD_ID);
        sendBroadcast(intent);
    }
}
