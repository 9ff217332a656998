/*
 * Fetches the user's stored answers for one match and saves them locally through
 * MatchDataController.saveAllAnswers. The static startService launches the service only when
 * isFromStart is true and the match-start flag for that match id is not yet set. The start check
 * is made under a static lock. onHandleIntent subscribes to getMyAnswer on the io scheduler and
 * observes on the main thread, so storeOldAnswers runs on the main thread after onHandleIntent has
 * returned. Storing sets a per-match preference flag, such as "match_answer_sync_42" for match id
 * 42, that blocks later start requests for that match.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.cricketprediction.match.MatchDataController;
import com.belmevik.library.model.AnswerModel;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

public class SyncAnswerService extends IntentService {

    public static final String FROM_MATCH_START = "match_answer_sync_";
    public static final String FROM_MATCH_RESULT = "match_answer_result_sync_";
    public static final String ARG_FROM_START = "arg_from_start";
    static final Object lock = new Object();
    Context context;

    public SyncAnswerService() {
        super("SyncAnswerService");
    }

    public static void startService(Context context, Match match, boolean isFromStart) {
        // The lock serializes the check-then-start across threads, but the flag itself is only set
        // later, when the reply arrives.
        synchronized (lock) {
            if (isFromStart) {
                if (match != null) {
                    if (SharedPrefController.getSharedPreferencesController(context).getBooleanValue(FROM_MATCH_START + match.getId())) {
                        return;
                    }
                } else if (match != null && SharedPrefController.getSharedPreferencesController(context).getBooleanValue(FROM_MATCH_RESULT + match.getId())) {
                    return;
                }

                // A null match still reaches this point and starts the service, and onHandleIntent
                // then returns at its null-match check.
                Intent intent = new Intent(context, SyncAnswerService.class);
                intent.putExtra("match_parce", match);
                intent.putExtra(ARG_FROM_START, isFromStart);
                context.startService(intent);
            }


        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // The flag decides which preference key storeOldAnswers marks. It defaults to false when
        // the extra is absent.
        final boolean isFromStart = intent.getBooleanExtra(ARG_FROM_START, false);
        final Match match = intent.getParcelableExtra("match_parce");
        if (match == null) {
            return;
        }
        String userId = AndroidUtils.getUserId(this);
        Retrofit retrofit = ApiClient.get(Belmevik.getInstance().BASE_URL);
        ApiClient.ApiInterface apiInterface = retrofit.create(ApiClient.ApiInterface.class);
        Observable < Response < List < AnswerModel >>> observable = apiInterface.getMyAnswer(match.getId(), userId);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<List<AnswerModel>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<List<AnswerModel>> response) {

                try {
                    // Only a 200 reply is stored. Any exception while storing, including from
                    // saveAllAnswers, is caught and dropped.
                    if (response.code() == 200) {
                        storeOldAnswers(SyncAnswerService.this, response.body(), match, isFromStart);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void storeOldAnswers(Context context, List < AnswerModel > list, Match match, boolean isFromStart) {

        if (isFromStart) {
            // The flag is written before the answers are saved, so a failure in saveAllAnswers
            // still leaves this match marked as synced.
            SharedPrefController.getSharedPreferencesController(context).setBoolean(FROM_MATCH_START + match.getId(), true);
        } else {
            SharedPreferences answerPref = context.getSharedPreferences(Constants.QuePref, 0);
            // This branch reads only the first question set. A match with no question sets throws
            // here, and the onNext catch drops the error.
            QuestionSet questionSet = match.getQuestionSets().get(0);
            SharedPreferences.Editor editor = answerPref.edit();
            for (Question question : questionSet.getQuestions()) {
                // Removes each question's locally kept answer, keyed by the question id as a
                // string, before the fetched answers are saved.
                editor.remove(question.getId() + "");
                editor.commit();
            }
            SharedPrefController.getSharedPreferencesController(context).setBoolean(FROM_MATCH_RESULT + match.getId(), true);
        }

        MatchDataController.saveAllAnswers(list, context);
    }
}
