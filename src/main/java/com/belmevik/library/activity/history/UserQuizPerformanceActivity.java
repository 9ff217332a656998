package com.belmevik.library.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.UserProgressCallback;
import com.belmevik.library.database.entity.QuizAnswerStat;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the user's answers of one live quiz, question by question, with the answer statistics
 * stored for it, through HistoryAdapter. The quiz comes in TAG_QUIZ_ID, its start time in
 * ARG_QUIZ_TIME_STAMP and whether the user won in ARG_WINNER.
 */
public class UserQuizPerformanceActivity extends BelmevikActivity implements UserProgressCallback {

    public static final String TAG_QUIZ_ID = "TAG_QUIZ_ID";
    public static final String ARG_QUIZ_TIME_STAMP = "ARG_QUIZ_TIME_STAMP";
    public static final String ARG_WINNER = "ARG_WINNER";
    private static final String TAG = UserQuizPerformanceActivity.class.getSimpleName();

    private RecyclerView rvQuestions;
    private long quizId;
    private boolean isWinner;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_quiz_performance);
        Intent intent = getIntent();
        quizId = intent.getLongExtra(TAG_QUIZ_ID, 0);
        long quizTime = intent.getLongExtra(ARG_QUIZ_TIME_STAMP, 0);
        isWinner = intent.getBooleanExtra(ARG_WINNER, false);

        rvQuestions = findViewById(R.id.rvQuestions);
        rvQuestions.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.ivBackbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (quizTime > 0) {
            ((TextView) findViewById(R.id.tvQuizTime)).setText(
                    new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(quizTime)));
        }
        LocalCacheManager.getInstance().getUserProgressListByQuizId(quizId, this);
    }

    /**
     * The statistics are read off the main thread, then the list is shown with them.
     */
    @Override
    public void onUserProgressList(final List<UserProgress> userProgressList) {
        if (userProgressList == null || userProgressList.isEmpty()) {
            showNoAnswers();
            return;
        }
        disposables.add(Single.fromCallable(new Callable<List<QuizAnswerStat>>() {
            @Override
            public List<QuizAnswerStat> call() {
                return LocalCacheManager.getInstance().getAppDatabase().getQuizAnswerStatDao().getAnswerStatsByQuizId(quizId);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<QuizAnswerStat>>() {
                    @Override
                    public void accept(List<QuizAnswerStat> stats) {
                        rvQuestions.setAdapter(new HistoryAdapter(UserQuizPerformanceActivity.this,
                                new ArrayList<>(userProgressList), stats, isWinner));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.e(TAG, "answer stats " + throwable.getMessage());
                        rvQuestions.setAdapter(new HistoryAdapter(UserQuizPerformanceActivity.this,
                                new ArrayList<>(userProgressList), new ArrayList<QuizAnswerStat>(), isWinner));
                    }
                }));
    }

    private void showNoAnswers() {
        Toast.makeText(this, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onUserProgress(UserProgress userProgress) {
    }

    @Override
    public void onDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onError() {
        showNoAnswers();
    }

    @Override
    public void onUserProgressInserted() {
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
