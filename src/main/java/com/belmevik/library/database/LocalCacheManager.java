/*
 * Wraps the single Room database instance and runs its DAO calls off the main thread with RxJava,
 * reporting results to caller-supplied callbacks. Most methods run the query on the io scheduler
 * and deliver results on the Android main thread. A few fire-and-forget writes stay on io with no
 * observer. Every method shares the one AppDatabase created by the singleton constructor, so
 * getInstance must be reached before any of them. The class also owns the schema migration from
 * version 2 to 3, which adds the Games table.
 */
package com.belmevik.library.database;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.database.callback.GamesDatabaseCallback;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.callback.UserProgressCallback;
import com.belmevik.library.database.callback.VideoDatabaseCallback;
import com.belmevik.library.database.entity.IntroCard;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizAnswerStat;
import com.belmevik.library.database.entity.Rule;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.database.entity.Video;
import com.belmevik.library.service.AlarmIntentJobService;
import com.belmevik.library.service.AlarmIntentService;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class LocalCacheManager {
    /**
     * Package-visible monitor that getInstance synchronizes on when it creates and returns the
     * singleton.
     */
    static final Object lock = new Object();
    private static final String DB_NAME = "database_belmevik";
    /**
     * Holds the one instance shared by the whole app. It is null until the first getInstance call.
     */
    private static volatile LocalCacheManager _instance = null;

    /**
     * Assigned once in the constructor. Every DAO access below goes through it, so all methods
     * share one database connection pool.
     */
    private AppDatabase db;

    /**
     * Opens the file named DB_NAME. MIGRATION_2_3 must be registered here so that an existing
     * version 2 file can be upgraded rather than rejected.
     */
    private LocalCacheManager(Context application) {
        db = Room.databaseBuilder(application,
                AppDatabase.class, DB_NAME)
                .addMigrations(MIGRATION_2_3)
                .build();
    }

    /**
     * @return Singleton instance of LocalCacheManager
     */
    public static LocalCacheManager getInstance() {
        // Every call takes the lock, not just the first. Belmevik.getInstance().application must
        // already be set before the first call.
        synchronized (lock) {
            if (_instance == null)
                _instance = new LocalCacheManager(Belmevik.getInstance().application);
            return _instance;
        }
    }

    /**
     * @return database instance
     */
    public AppDatabase getAppDatabase() {
        return db;
    }

    /**
     * adds array of videos to database
     */
    public void insertAllVideo(final List<Video> videoList, final VideoDatabaseCallback callback) {

        // The action runs on the io scheduler, because subscribeOn applies upstream wherever it
        // sits in the chain. observeOn moves the callbacks to the main thread.
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                db.getVideoDao().insertAll(videoList);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                // The callback receives the Disposable so the caller can cancel the insert, for
                // example when its screen is destroyed.
                callback.onDisposable(d);
            }

            @Override
            public void onComplete() {
                // This callback fires only after insertAll returns, and it runs on the main
                // thread.
                callback.onVideoInsertOrUpdate();
            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }

    /**
     * get videos list based on quiz id
     */
    public void getVideoByQuizId(final long quizId, final VideoDatabaseCallback callback) {
        // A Maybe ends in one of three ways. onSuccess carries the rows. onComplete means no value
        // was emitted, and it is reported through callback.onError exactly like a real failure.
        db.getVideoDao().getVideoByQuizId(quizId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<Video>>() {
                    @Override
                    public void onSuccess(List<Video> videos) {
                        callback.onVideoListFetched(videos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError();
                    }

                    @Override
                    public void onComplete() {
                        callback.onError();
                    }
                });
    }

    /**
     * updates video status based on download reference
     */
    public void updateVideoByDownloadReference(final long referenceId, final int videoStatus, final VideoDatabaseCallback callback) {
        // This sets the status of the video row that matches the download reference id. Unlike
        // insertAllVideo, it never hands the Disposable to the callback, so the caller cannot
        // cancel it.
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                db.getVideoDao().setVideoDownloadStatus(referenceId, videoStatus);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                callback.onVideoInsertOrUpdate();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }


    /**
     * fetches user progress based on question id
     */
    public void getUserProgressByQuestionId(final long questionId, final UserProgressCallback callback) {
        // Uses a Single, so there are only two outcomes: the progress row or onError. The callback
        // gets callback.onError for any error the DAO's Single emits.
        db.getUserProgressDao().getUserProgressByQuestionId(questionId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<UserProgress>() {
                    @Override
                    public void onSuccess(UserProgress userProgress) {
                        callback.onUserProgress(userProgress);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError();
                    }
                });

    }

    /**
     * fetches all progress of all questions in a quiz
     */
    public void getUserProgressListByQuizId(final long quizId, final UserProgressCallback callback) {
        // If the Maybe completes without a value, the empty onComplete means the callback receives
        // no call at all.
        db.getUserProgressDao().getUserProgressListByQuizId(quizId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new DisposableMaybeObserver<List<UserProgress>>() {
            @Override
            public void onSuccess(final List<UserProgress> userProgresses) {
                callback.onUserProgressList(userProgresses);
            }

            @Override
            public void onError(final Throwable e) {
                callback.onError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * updates user progress for given user progress entity
     */
    public void updateUserProgress(final UserProgress userProgress, final UserProgressCallback userProgressCallback) {
        // This is the only method here that tolerates a null callback. Completion and errors are
        // not reported back, and the callback only receives the Disposable.
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                db.getUserProgressDao().updateUserProgress(userProgress);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (null != userProgressCallback) {
                            userProgressCallback.onDisposable(d);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * inserts a single user progress entity
     */
    public void insertUserProgress(final UserProgress userProgress, final UserProgressCallback callback) {
        // The callback must not be null, because onSubscribe and onComplete call it
        // unconditionally. A failed insert is only logged, and onUserProgressInserted is not
        // called.
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                db.getUserProgressDao().insertUserProgress(userProgress);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onDisposable(d);
                    }

                    @Override
                    public void onComplete() {
                        callback.onUserProgressInserted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("Insert", "failed");
                    }
                });
    }

    /**
     * gets current live quiz from database
     */
    public void getLiveQuiz(final QuizCallback callback) {
        // The current time is captured once, at call time. The DAO decides which quiz counts as
        // live relative to this instant.
        Date date = new Date(System.currentTimeMillis());
        // An empty result and an error both lead to noQuiz, so the caller cannot tell them apart.
        db.getQuizDao().getLiveQuiz(date).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Quiz>() {
                    @Override
                    public void onSuccess(Quiz quiz) {
                        callback.onQuiz(quiz);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.noQuiz();
                    }

                    @Override
                    public void onComplete() {
                        callback.noQuiz();
                    }
                });
    }

    /**
     * fetches all current and upcoming quizzes
     */
    public Disposable getQuizList(final QuizCallback callback) {
        // Returns the subscription so the caller owns it and can dispose it. The reference time is
        // fixed when this method is called.
        Date quizDate = new Date(System.currentTimeMillis());
        return db.getQuizDao().getMostRecentQuizList(quizDate).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Quiz>>() {
                    @Override
                    public void accept(List<Quiz> quizList) {
                        // A null or empty list is treated the same as an error, and both report
                        // noQuiz. For example, zero quizzes gives noQuiz rather than onQuizList
                        // with an empty list.
                        if (null != quizList && quizList.size() > 0) {
                            callback.onQuizList(quizList);
                        } else {
                            callback.noQuiz();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callback.noQuiz();
                    }
                });
    }

    /**
     * sums the prize money of quizzes between the start and the end of today
     */
    public void getTotalPrizeToday(final QuizCallback callback) {
        // Hour, minute, second and millisecond are reset.
        // For example, at 14:35:27.500 the start is 00:00:00.000 today.
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);
        Date quizDateStart = new Date(calendarStart.getTimeInMillis());
        // A second Calendar is used so that the start value above is not altered.
        Calendar calendarEnd = Calendar.getInstance();
        // The lenient Calendar rolls hour 24 over to 00 of the next day. With the example above,
        // the end is 00:00:00.000 tomorrow.
        calendarEnd.set(Calendar.HOUR_OF_DAY, 24);
        calendarEnd.set(Calendar.MINUTE, 0);
        calendarEnd.set(Calendar.SECOND, 0);
        calendarEnd.set(Calendar.MILLISECOND, 0);
        // The query therefore spans exactly one calendar day in the device's default time zone.
        // Whether the end bound is included depends on the DAO query.
        Date quizDateEnd = new Date(calendarEnd.getTimeInMillis());
        // When there is no sum, or the query fails, the callback receives 0L. The caller always
        // gets a number, and "no quizzes today" reads as zero prize money.
        db.getQuizDao().getTotalPrizeForToday(quizDateStart, quizDateEnd).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        callback.onTotalPrizeMoney(aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onTotalPrizeMoney(0L);
                    }

                    @Override
                    public void onComplete() {
                        callback.onTotalPrizeMoney(0L);
                    }
                });
    }

    /**
     * sets quiz joined on status if the stored quiz has not been joined yet
     */
    public void setJoinedOn(final Quiz quiz, final int joined_sequence, final QuizCallback callback) {

        // Runs the read and the conditional write in one io-thread callable, so the check and the
        // update happen in sequence off the main thread.
        Observable.fromCallable(new Callable<Quiz>() {
            @Override
            public Quiz call() {
                // Looks up the stored row by the id of the passed quiz. If this throws, the error
                // goes to the empty onError and the callback is never called.
                Quiz storedQuiz = db.getQuizDao().getQuizById(quiz.getId());
                Logger.d("JOINED_SEQUENCE", "---" + storedQuiz.getJoinedOn());
                // Only the first join is recorded. For example, if the stored joinedOn is 0 and
                // joined_sequence is 3, the passed quiz gets 3 and is written back. If the stored
                // value is already 2, nothing is written and the passed object keeps whatever
                // value it already had.
                if (storedQuiz.getJoinedOn() == 0)
                //update join cur quiz
                {
                    quiz.setJoinedOn(joined_sequence);
                    db.getQuizDao().updateJoinQuiz(quiz);
                    Logger.d("JOINED_SEQUENCE", "AFTER---" + quiz.getJoinedOn());
                }
                return quiz;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DisposableObserver<Quiz>() {
                    @Override
                    public void onNext(Quiz o) {
                        // Delivers the captured quiz instance, which is the same object as o. It
                        // reflects the new joinedOn only when the update branch ran.
                        callback.onQuiz(quiz);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * insert rules list to database
     */
    public void insertAllRules(List<Rule> rules) {
        // This runs synchronously on the caller's thread. The builder does not enable main-thread
        // queries, and Room rejects them, so callers must already be on a background thread.
        db.getRulesDao().insertAll(rules);
    }

    /**
     * insert cards list for intro page to database
     */
    public void insertAllIntroCards(List<IntroCard> introCards) {
        // This has the same threading precondition as insertAllRules: it must be called off the
        // main thread.
        db.getIntroCardDao().insertAll(introCards);

    }

    /**
     * insert user progress list for the questions in a quiz
     */
    public void insertAllUserProgress(final List<UserProgress> blankUserProgressList) {
        // This is fire-and-forget. The caller receives no completion signal, so rows may not exist
        // yet when this method returns.
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                db.getUserProgressDao().insertAll(blankUserProgressList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();

    }

    /**
     * inserts question, answer stats
     */
    public void insertQuizAnswerStat(final QuizAnswerStat quizAnswerStat) {
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                // The catch keeps any insert error inside the action, so the bare subscribe() with
                // no error handler always sees completion.
                try {
                    db.getQuizAnswerStatDao().insert(quizAnswerStat);
                } catch (Exception e) {
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();

    }

    /**
     * deletes quiz data, user progress, quizzes and answer stats
     */
    public void deleteAll() {
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                // Clears four tables one after another on a single io thread, in this order.
                // Videos, rules, intro cards, games, quiz launches and winners are left untouched.
                db.getQuizDataDao().onDeleteAll();
                db.getUserProgressDao().onDeleteAll();
                db.getQuizDao().onDeleteAll();
                db.getQuizAnswerStatDao().onDeleteAll();

            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
    }

    /**
     * deletes quiz data, then flags it in preferences and restarts alarms and the splash screen
     */
    public void deleteQuiz() {
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                // Unlike deleteAll, this clears only the quiz data table.
                db.getQuizDataDao().onDeleteAll();
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                // This completion runs on an io thread, because observeOn is Schedulers.io(), and
                // not on the main thread. It records the deletion in preferences before the alarms
                // and the splash screen are restarted.
                AppPreferenceManager.getManager().putBoolean("deleteQuiz", true);
                setAlarmIntent();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void setAlarmIntent() {
        // From API 26 on, background execution limits apply, so the job-based service is started
        // there. Older versions start the plain service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AlarmIntentJobService.startService();
        } else {
            AlarmIntentService.startService();
        }

        Intent intent = new Intent(Belmevik.getInstance().application, SplashActivity.class);
        // The context here is the application rather than an Activity. Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting an activity from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Belmevik.getInstance().application.startActivity(intent);
    }

    /**
     * This SQL must match the schema Room expects for the Games entity, including the composite
     * primary key on game_id and file_name. After migration, Room validates the table and throws
     * on any mismatch.
     */
    static final String CREATE_NEW_GAME_TABLE = "CREATE TABLE IF NOT EXISTS Games(file_name TEXT NOT NULL," +
            "belmevik_folder TEXT,url TEXT,dgmr_id INTEGER NOT NULL,dgmr_status INTEGER NOT NULL," +
            "game_id INTEGER NOT NULL,start_time INTEGER NOT NULL,game_name TEXT , PRIMARY KEY(game_id,file_name))";


    /**
     * Upgrading from version 2 to 3 only adds the Games table. IF NOT EXISTS makes re-running the
     * statement harmless if the table is already there.
     */
    final static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            if (database.isOpen()) {
                database.execSQL(CREATE_NEW_GAME_TABLE);
            }
        }
    };


    /**
     * Sets the download status of the game row that matches the download reference id, then calls
     * onGameInsertOrUpdate on the main thread. As with the video variant, the Disposable is not
     * given to the callback.
     */
    public void updateGameByDownloadReference(final long referenceId, final int downloadStatus, final GamesDatabaseCallback callback) {
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                db.getGameDao().setGameDownloadStatus(referenceId,downloadStatus);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                callback.onGameInsertOrUpdate();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
