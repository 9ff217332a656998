/*
 * Shows a popup that announces the live quiz and lets the user join it. onCreate inflates the
 * layout, wires the close and join buttons, and asks LocalCacheManager for the live quiz. When the
 * quiz arrives it is kept in latestQuiz and the alert text is filled with its reward. Joining
 * marks the quiz as started once in the QuizLaunch table on an io thread, then opens
 * QuizRoomActivity from the main thread. The alert finishes right after the click, and latestQuiz
 * is the state shared by the callback, the text and the launch record.
 */
package com.belmevik.library.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.dao.QuizLaunchDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizLaunch;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class QuizAlertActivity  extends BelmevikActivity {

    private String TAG = QuizAlertActivity.class.getSimpleName();
    private Context context;
    private TextView tvQuizAlert;
    private Button btn_JoinNow;
    /**
     * Null until the live-quiz callback delivers a quiz; both setPrizeMoney and startQuizRoom read
     * it.
     */
    private Quiz latestQuiz;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_quiz_alert);
        context = this;
        tvQuizAlert = findViewById(R.id.tvQuizAlert);
        btn_JoinNow = findViewById(R.id.btn_JoinNow);

        closePopUp();
        loadQuizFromDb();
        btn_JoinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQuizRoom();
                // The alert closes at once; the quiz room is started later from onNext, once the
                // database write has finished.
                finish();
            }
        });

    }



    private void closePopUp() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    /**
     * Builds the alert line from the quiz reward: mini quizzes show coins, and every other type
     * shows the prize in rupees. Does nothing while no quiz is loaded.
     */
    private void setPrizeMoney() {
        if (latestQuiz != null) {
            long prizeMoney = latestQuiz.getPrizeMoney();

            // Compared case-insensitively with the text of QuizType.MINI, so differences in letter
            // case still match.
            if (latestQuiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
                int totalQuestions = latestQuiz.getNoOfQuestions();
                // Coins come from the question count, not the stored prize money; for example, 10
                // questions give 10 × COIN_MULTIPLE coins.
                int totalCoins = totalQuestions * AppConstant.COIN_MULTIPLE;
                String coinAlertText = context.getString(R.string.sdk_quiz_alert_text, " Coins " + totalCoins);
                tvQuizAlert.setText(coinAlertText);
            } else {
                String prizeAlertText = context.getString(R.string.sdk_quiz_alert_text, " Rs. " + prizeMoney);
                tvQuizAlert.setText(prizeAlertText);
            }
        }

    }


    /**
     * Only onQuiz with a non-null quiz is acted on; the other callbacks are empty, so in those
     * cases the text stays as inflated.
     */
    private void loadQuizFromDb() {
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onQuiz(Quiz quiz) {
                if (quiz != null) {
                    latestQuiz = quiz;
                    setPrizeMoney();
                }
            }

            @Override
            public void onTotalPrizeMoney(Long prizeMoney) {

            }

            @Override
            public void noQuiz() {

            }

            @Override
            public void onQuizList(List<Quiz> quizzes) {

            }
        });
    }
    /**
     * Reads or creates the QuizLaunch row for the current quiz, sets its started-once flag and
     * saves it off the main thread, then opens the quiz room.
     */
    private void startQuizRoom() {
        Observable<QuizLaunch> postJobObservable = Observable.fromCallable(
                new Callable<QuizLaunch>() {
                    @Override
                    public QuizLaunch call() {
                        try {
                            QuizLaunchDao quizLaunchDao =  LocalCacheManager.getInstance().getAppDatabase().getQuizLaunchDao();
                            QuizLaunch quizLaunch = quizLaunchDao.getQuizLaunch(latestQuiz.getId());
                            Logger.d("AUTO_START", "Before Setting--" + quizLaunch);
                            // When no row exists yet for this quiz, one is created with its id so
                            // the upsert inserts rather than updates.
                            if (quizLaunch == null) {
                                quizLaunch = new QuizLaunch();
                                quizLaunch.setQuizId(latestQuiz.getId());
                            }
                            quizLaunch.setQuizStartedOnce(true);
                            Logger.d("AUTO_START", "AFTER SETTING--" + quizLaunch.toString());
                            quizLaunchDao.insertOrUpdateQuizLaunch(quizLaunch);
                            Logger.d("AUTO_START", "After SAVE--" + quizLaunch.toString());

                            return quizLaunch;
                        }catch (Exception ex){
                            Logger.d("AUTO_START", ex.getMessage());
                            return null;
                        }

                    }
                });

        postJobObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<QuizLaunch>() {
            @Override
            public void onNext(QuizLaunch quizLaunch) {
                try {
                    // The intent is built from the application context, because this activity may
                    // already be finishing when onNext runs.
                    Intent intent = new Intent(Belmevik.getInstance().application, QuizRoomActivity.class);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.d(TAG, "Could not open quiz room: " + e.getMessage());
                Toast.makeText(Belmevik.getInstance().application,
                        R.string.sdk_on_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });

    }

}
