/*
 * Fetches a quiz's rules in the background, stores them in the local database and sends a
 * broadcast once they are available. onHandleIntent reads the rule id, quiz id and force flag from
 * the nested "bundle" extra and returns early when the bundle or rule id is missing. It calls the
 * API only when no rules are cached for the current language or force is set. A latch keeps the
 * worker thread waiting until the request ends, and only a successful response or a cache hit
 * triggers broadcastSuccess.
 */
package com.belmevik.library.activity.quizRoom.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.MDisposableSingleObserver;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.client.RxApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.Rule;
import com.belmevik.library.model.QuizRule;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class QuizRuleService extends IntentService {

    public static final String ARG_QUIZ_RULE_ID = "arg_quiz_rule_id";

    public static final String ACTION_QUIZ_RULE_ADDED = "action_quiz_rule_added";

    /**
     * Its value differs from QuizIntroService.ARG_QUIZ_ID, so callers must use this constant when
     * building intents for this service.
     */
    public static final String ARG_QUIZ_ID= "arg_rule_quiz_id";

    private String TAG = QuizRuleService.class.getSimpleName();

    public QuizRuleService() {
        super("QuizRuleService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle bundle = null;
        try {
            // Any exception while reading the extra is swallowed; with no bundle the call ends
            // quietly.
            bundle = intent.getBundleExtra("bundle");
        } catch (Exception e) {

        }
        if(bundle == null){
            return;
        }
        long rulesId = bundle.getLong(ARG_QUIZ_RULE_ID, 0);
        long quizId = bundle.getLong(ARG_QUIZ_ID, 0);
        boolean force = bundle.getBoolean("force");
        Logger.e(TAG,"Get Some Rules ");
        if(rulesId == 0){
            return;
        }

        // Keyed by rule id and language code; a null or empty list means a fetch is needed.
        List<Rule> ruleList = LocalCacheManager.getInstance().getAppDatabase().getRulesDao().getRuleList(rulesId, Belmevik.getInstance().getBelmevikLanguage().codeStr);
        if(force || ruleList == null || ruleList.size() == 0){
            final CountDownLatch latch = new CountDownLatch(1);
            RxApiClient.getClient(this).create(QuizApiService.class).getQuizRulesById(rulesId,Belmevik.getInstance().getBelmevikLanguage().codeStr )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<QuizRule, QuizRule>() {
                        @Override
                        public QuizRule apply(QuizRule quizRule) throws Exception {
                            // Sets the "QuizRule" plus quiz id flag, for example "QuizRule7",
                            // whenever a response arrives, before the rules are written.
                            AppPreferenceManager.getManager().putBoolean("QuizRule"+quizId,true);
                            if(quizRule != null&&quizRule.getRules().size()>0){
                                for(Rule rule : quizRule.getRules()){
                                    // Stamps each rule with the response id as its parent, linking
                                    // the stored rows back to this rule set.
                                    rule.setRuleParentId(quizRule.getId());
                                }
                            }
                            LocalCacheManager.getInstance().insertAllRules(quizRule.getRules());
                            return quizRule;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            latch.countDown();
                        }
                    })
                    .subscribe(new MDisposableSingleObserver<QuizRule>() {
                        @Override
                        public void success(QuizRule quizRule) {
                            broadcastSuccess();
                        }

                        // Both failure paths are empty: no log and no broadcast.
                        @Override
                        public void failure(String msg, int status) {

                        }

                        @Override
                        public void onNetworkFail(String msg) {

                        }
                    });
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }else{
            // The rules are already cached in this language, so the broadcast goes out right away
            // without a request.
            broadcastSuccess();
        }
    }

    /**
     * Sends a broadcast with ACTION_QUIZ_RULE_ADDED and no extras; listeners must reload the rules
     * from the database.
     */
    public void broadcastSuccess(){
        Intent localIntent = new Intent();
        localIntent.setAction(ACTION_QUIZ_RULE_ADDED);
        sendBroadcast(localIntent);
    }

}
