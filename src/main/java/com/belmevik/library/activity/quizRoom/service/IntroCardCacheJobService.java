/*
 * Downloads intro-card images into Glide's cache in the background and marks each card cached in
 * the local database. enqueueWork packs the parent id into a "bundle" extra and queues the job.
 * onHandleWork loads that parent's cards for the current language into introCardList. startCaching
 * and loadImage then alternate: each successful download triggers a search for the next uncached
 * card. A failed or timed-out download ends the run and leaves the remaining cards uncached.
 */
package com.belmevik.library.activity.quizRoom.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.MyJobIntentService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.belmevik.library.Belmevik;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.IntroCard;
import com.belmevik.library.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class IntroCardCacheJobService extends MyJobIntentService {
    public static final String QUIZ_INTRO_CARD_CACHE_DATA = "action.Quiz_Intro_Cache_DATA";
    public static final String ACTION_QUIZ_INTRO_CARD_IMAGE = "action_quiz_intro_card_id";
    public static final String ARG_QUIZ_INTRO_CARD_ID = "arg_quiz_intro_card_id";
    private static final String TAG = IntroCardCacheJobService.class.getName();
    /**
     * Every enqueue of this service uses this single job id.
     */
    private static int DOWNLOAD_INTRO_JOB_ID = 53423;
    List<IntroCard> introCardList = new ArrayList<>();
    static boolean force;

    public IntroCardCacheJobService() {
    }

    /**
     * introCardId is the parent id of the cards to cache. Every failure while enqueuing is printed
     * and swallowed, so callers get no signal.
     */
    public static void enqueueWork(Context context, boolean force, long introCardId) {
        IntroCardCacheJobService.force = force;
        try {
            Intent intent = new Intent(Belmevik.getInstance().application, IntroCardCacheJobService.class);
            intent.setAction(QUIZ_INTRO_CARD_CACHE_DATA);
            Bundle bundle = new Bundle();
            // The id goes under ARG_QUIZ_INTRO_CARD_ID inside the "bundle" extra, which is exactly
            // where onHandleWork reads it.
            bundle.putLong(ARG_QUIZ_INTRO_CARD_ID, introCardId);
            bundle.putBoolean("force", force);
            intent.putExtra("bundle", bundle);
            enqueueWork(context, IntroCardCacheJobService.class, DOWNLOAD_INTRO_JOB_ID, intent);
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


    @Override
    protected void onHandleWork(Intent intent) {
        try {
            Logger.e(TAG, "on Handle intent");

            Bundle bundle = intent.getBundleExtra("bundle");
            // A missing bundle ends the job. So does a parent id of 0, which is what getLong
            // returns when the key is absent.
            if (bundle == null) return;

            long parentId = bundle.getLong(IntroCardCacheJobService.ARG_QUIZ_INTRO_CARD_ID, 0);

            if (parentId == 0) return;
            Logger.e(TAG, "on Handle intent parent id is " + parentId);

            // Cards are filtered by the current language code, so the same parent can yield
            // different cards per language.
            List<IntroCard> cardList = LocalCacheManager.getInstance().getAppDatabase().getIntroCardDao().getIntroCards(parentId, Belmevik.getInstance().getBelmevikLanguage().codeStr);

            if (cardList == null || cardList.size() == 0) return;
            Logger.e(TAG, "on Handle intent parent id is " + cardList.toString());


            // This job's cards replace the instance list that startCaching walks.
            introCardList.clear();
            introCardList.addAll(cardList);

            startCaching();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void startCaching() {
        // The loop stops at the first uncached card. loadImage calls back here after a success,
        // and that card now reads as cached, so the next pass reaches the following one. With
        // three uncached cards the stack holds three loadImage frames before a pass finds none.
        for (IntroCard introCard : introCardList) {
            if (!introCard.isCached()) {
                loadImage(introCard);
                break;

            }
        }
    }

    void loadImage(IntroCard introCard) {
        // downloadOnly fetches the image into Glide's cache at 500 by 500. The get below blocks
        // this worker thread for up to 10 seconds.
        FutureTarget<File> future = Glide.with(Belmevik.getInstance().application)
                .load(introCard.getCardImage())
                .downloadOnly(500, 500);

        try {
            future.get(10, TimeUnit.SECONDS);
            // Only a completed download marks and persists the card. On any caught exception the
            // card stays uncached and the chain stops, because startCaching is not called again.
            introCard.setCached(true);
            LocalCacheManager.getInstance().getAppDatabase().getIntroCardDao().updateIntroCard(introCard);
            startCaching();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }
}
