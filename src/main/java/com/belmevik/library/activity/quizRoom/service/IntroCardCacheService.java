/*
 * IntentService version of intro-card image caching, started before Android O. It reads the parent
 * id from the "bundle" extra, loads that parent's cards for the current language, and downloads
 * uncached images one at a time through Glide, marking each cached in the database. Each
 * successful download re-enters startCaching, which picks the next uncached card, so any download
 * failure ends the chain.
 */
package com.belmevik.library.activity.quizRoom.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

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

public class IntroCardCacheService extends IntentService {

    public static final String ACTION_QUIZ_INTRO_CARD_IMAGE = "action_quiz_intro_card_id";
    public static final String ARG_QUIZ_INTRO_CARD_ID = "arg_quiz_intro_card_id";
    public static String TAG = IntroCardCacheService.class.getSimpleName();
    List<IntroCard> introCardList = new ArrayList<>();

    public IntroCardCacheService() {
        super("IntroCardCacheService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.e(TAG, "on Handle intent");


        // A null intent or one without extras ends the work before the bundle is read.
        if (intent == null) return;
        if (intent.getExtras() == null) return;
        Bundle bundle = intent.getBundleExtra("bundle");

        // If the bundle lacks the id, getLong returns 0 and the work ends.
        long parentId = bundle.getLong(ARG_QUIZ_INTRO_CARD_ID, 0);

        if (parentId == 0) return;
        Logger.e(TAG, "on Handle intent parent id is " + parentId);

        List<IntroCard> cardList = LocalCacheManager.getInstance().getAppDatabase().getIntroCardDao().getIntroCards(parentId, Belmevik.getInstance().getBelmevikLanguage().codeStr);

        if (cardList == null || cardList.size() == 0) return;
        Logger.e(TAG, "on Handle intent parent id is " + cardList.toString());

        // The cards are appended without clearing the list first.
        introCardList.addAll(cardList);

        startCaching();

    }

    void startCaching() {
        // Breaking after one card turns the walk into recursion through loadImage, one frame per
        // downloaded card.
        for (IntroCard introCard : introCardList) {
            if (!introCard.isCached()) {
                loadImage(introCard);
                break;

            }
        }
    }

    /**
     * get blocks for up to 10 seconds. A timeout, interruption or failed download leaves the card
     * uncached and stops further caching.
     */
    void loadImage(IntroCard introCard) {
        FutureTarget<File> future = Glide.with(Belmevik.getInstance().application)
                .load(introCard.getCardImage())
                .downloadOnly(500, 500);

        try {
            future.get(10, TimeUnit.SECONDS);
            introCard.setCached(true);
            LocalCacheManager.getInstance().getAppDatabase().getIntroCardDao().updateIntroCard(introCard);
            startCaching();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }
}
