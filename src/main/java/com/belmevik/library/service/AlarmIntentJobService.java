/*
 * Refreshes the locally cached quiz list and schedules an alarm for the live quiz, run as queued
 * background work. onHandleWork goes on only for a loaded user with a non-empty id.
 * checkForLastUpdate then calls the server when more than ten minutes have passed since the stored
 * refresh time, and otherwise reads the database directly. The server path merges deletions,
 * updates and inserts into the quiz and video tables off the main thread, stamps the refresh time,
 * and holds the worker on a latch until the observer has run. Every path ends in loadQuizFromDb,
 * which sets an alarm for a single live quiz or broadcasts ACTION_QUIZ_UPDATED for a list.
 */
package com.belmevik.library.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.MyJobIntentService;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.alarm.QuizAlarmHelper;
import com.belmevik.library.activity.dashboard.QuizDashboardHelper;
import com.belmevik.library.activity.quizRoom.quizHelper.CallingSequence;
import com.belmevik.library.activity.quizRoom.quizHelper.QuizCallingCreator;
import com.belmevik.library.client.MDisposableSingleObserver;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.client.RxApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.dao.VideoDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.Video;
import com.belmevik.library.quizService.QuizDataDownloadJobService;
import com.belmevik.library.quizService.QuizDataDownloadService;
import com.belmevik.library.quizService.VideoCleanerService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AlarmIntentJobService extends MyJobIntentService {

    private String TAG = AlarmIntentJobService.class.getSimpleName();
    /**
     * Action string set on the intent before it is enqueued.
     */
    public static final String Alarm_DATA = "action.Alarm_DATA";
    /**
     * Job id passed with every enqueueWork call for this class.
     */
    static int DOWNLOAD_JOB_ID = 77708;
    private Context context;

    /**
     * Runs on the work thread. Nothing happens unless a user is loaded with a non-empty id, and
     * getUser is checked for null first because the id check dereferences it.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        context = this;
        // The application context replaces the service reference and is what setAlarmForQuiz hands
        // to QuizAlarmHelper.
        context = getApplicationContext();
        if(Belmevik.getInstance().getUser() == null){
            return;
        }

        if(Belmevik.getInstance().getUser().getId().length() == 0){
            return;
        }
        checkForLastUpdate();
    }


    /**
     * Queues the work through the application held by Belmevik. Every exception from building or
     * enqueueing is printed and swallowed, so callers get no signal that scheduling failed.
     */
    public static void startService() {
        try {
            Intent intent = new Intent(Belmevik.getInstance().application, AlarmIntentJobService.class);
            intent.setAction(Alarm_DATA);
            MyJobIntentService.enqueueWork(Belmevik.getInstance().application, AlarmIntentJobService.class, DOWNLOAD_JOB_ID, intent);
        } catch (java.lang.SecurityException ex) {
            ex.printStackTrace();
        } catch (java.lang.IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (java.lang.IllegalStateException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void checkForLastUpdate() {
        Logger.e(TAG, "check for last updated");
        if(shouldLoadQuizFromServer()){
            loadQuizFromServer();
        }else{
            loadQuizFromDb();
        }

    }

    private void loadQuizFromServer() {
        Logger.e(TAG, "load Quiz From Server ");
        // Without connectivity the server step is skipped and the refresh time stays unchanged, so
        // the next run tries the server again.
        if(!AndroidUtils.isInternetOn(Belmevik.getInstance().application)){
            loadQuizFromDb();
            return;
        }

        QuizApiService quizApiServiceV2 = RxApiClient.getClientV2(Belmevik.getInstance().application).create(QuizApiService.class);
        // Single count, released in doFinally after the main-thread observer has run. The await at
        // the end keeps onHandleWork from returning until then.
        final CountDownLatch latch = new CountDownLatch(1);
        // The request runs on the io scheduler and the database merge in map on the computation
        // scheduler, so only the observer callbacks reach the main thread.
        quizApiServiceV2.getQuizList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<List<Quiz>, List<Quiz>>() {
                    @Override
                    public List<Quiz> apply(List<Quiz> quizList) {
                        Logger.e(TAG, "load Quiz From Server Fetch");
                        if (quizList != null && quizList.size() > 0) {
                            QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
                            VideoDao videoDao = LocalCacheManager.getInstance().getAppDatabase().getVideoDao();
                            for (Quiz item : quizList) {
                                // A deleted quiz loses its downloaded video files and video rows
                                // first, then its quiz and quiz-data rows. Each try block swallows
                                // its own failures, so an error in video cleanup does not stop the
                                // row deletes.
                                if(item.isDeleted()){
                                    try {
                                        List<Video> videoList = LocalCacheManager.getInstance().getAppDatabase().getVideoDao().getVideoListByQuizId(item.getId());
                                        if (videoList != null && videoList.size() > 0) {
                                            for (Video video : videoList) {
                                                VideoCleanerService.deleteVideoFile(video);
                                            }
                                            LocalCacheManager.getInstance().getAppDatabase().getVideoDao().deleteAllVideo(videoList);
                                        }
                                    } catch (Exception ex) {

                                    }
                                    try {
                                        LocalCacheManager.getInstance().getAppDatabase().getQuizDao().onDeleteQuizById(item.getId());
                                        LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao().onDeleteByQuizId(item.getId());
                                    } catch (Exception ex) {

                                    }

                                }else{
                                    // The calling sequence is derived from the server copy, and
                                    // its quizOutroEnd becomes the stored end time that
                                    // setAlarmForQuiz later compares against the clock.
                                    CallingSequence timeSet = QuizCallingCreator.getCallingSequence(item);
                                    Quiz quiz = quizDao.getQuizById(item.getId());
                                    // An existing row keeps its other local fields and takes only
                                    // the server values copied below, including the alarm flags
                                    // and question count.
                                    if (quiz != null) {
                                        quiz.setStartTime(item.getStartTime());
                                        quiz.setPrizeMoney(item.getPrizeMoney());
                                        quiz.setVideoLengthOne(item.getVideoLengthOne());
                                        quiz.setVideoUrlOne(item.getVideoUrlOne());
                                        quiz.setVideoLengthTwo(item.getVideoLengthTwo());
                                        quiz.setVideoUrlTwo(item.getVideoUrlTwo());
                                        quiz.setVideoLengthThree(item.getVideoLengthThree());
                                        quiz.setVideoUrlThree(item.getVideoUrlThree());
                                        quiz.setVideoLengthFour(item.getVideoLengthFour());
                                        quiz.setVideoUrlFour(item.getVideoUrlFour());
                                        quiz.setActive(item.isActive());
                                        quiz.setAlarm(item.isAlarm());
                                        quiz.setForceAlarm(item.isForceAlarm());
                                        quiz.setNoOfQuestions(item.getNoOfQuestions());
                                        quiz.setEndTime(new Date(timeSet.quizOutroEnd));
                                        Long rowId = quizDao.updateQuiz(quiz);
                                        // When updateQuiz returns a value other than the server
                                        // id, the end time is set again from the same outro end,
                                        // the id is forced to the server id and the update
                                        // repeats. The second result is only logged.
                                        if(rowId != item.getId()){
                                            quiz.setEndTime(Quiz.fromTimestamp(timeSet.getQuizOutroEnd()));
                                            quiz.setId(item.getId());
                                            rowId = quizDao.updateQuiz(quiz);
                                            Logger.e(TAG, "end time_" + item.getId() + "_ j" + rowId);

                                        }

                                        // Quiz data downloads start only for active quizzes that
                                        // were already in the database: through the job-based
                                        // service on API 26 and up, and the plain service below
                                        // that. Newly inserted quizzes start none here.
                                        if(item.isActive()){
                                            if(Build.VERSION.SDK_INT >= 26){
                                                QuizDataDownloadJobService.startDownload(quiz);
                                            }else{
                                                QuizDataDownloadService.startDownload(quiz);
                                            }
                                        }
                                    } else {
                                        // A quiz not yet stored is inserted as received, with only
                                        // its end time computed.
                                        item.setEndTime(new Date(timeSet.quizOutroEnd));
                                        quizDao.insertQuiz(item);
                                    }

                                    // Video rows built from the server item are inserted for both
                                    // new and updated quizzes.
                                    List<Video> videoList = QuizDashboardHelper.getVideoList(item);
                                    videoDao.insertAll(videoList);
                                }
                            }

                        }
                        // Stamped after every merge that completes, even for an empty list, which
                        // makes shouldLoadQuizFromServer return false for the next ten minutes. A
                        // failed request never reaches this line and leaves the old stamp.
                        AppPreferenceManager.getManager().putLong("quiz_list_last_refreshed_key", System.currentTimeMillis());
                        return quizList;

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        latch.countDown();
                    }
                })
                .subscribe(new MDisposableSingleObserver<List<Quiz>>() {
                    @Override
                    public void success(List<Quiz> quizList) {
                        // Re-reading from the database lets the alarm use the rows just merged
                        // rather than the raw response.
                        loadQuizFromDb();
                    }

                    @Override
                    public void failure(String errorMessage, int code) {
                        // On failure the error is logged and cached quizzes are used so alarms
                        // can still be set.
                        Logger.d("Loading", errorMessage);
                        loadQuizFromDb();
                    }

                    @Override
                    public void onNetworkFail(String errorMessage) {
                        Logger.d("Loading", errorMessage);
                        loadQuizFromDb();
                    }
                });
        try {
            // Blocks the work thread until the latch opens. An interrupt ends the wait early, and
            // the interrupt flag is restored.
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * True when more than 600000 ms have passed since the stored refresh. With nothing stored, the
     * default 0 makes it true. A refresh 9 minutes ago (540000 ms) gives false and the database
     * path.
     */
    private boolean shouldLoadQuizFromServer() {
        AppPreferenceManager appPreferenceManager = AppPreferenceManager.getManager();
        long lastTime = appPreferenceManager.getLong("quiz_list_last_refreshed_key", 0);
        return  (System.currentTimeMillis() - lastTime > 10 * 60 * 1000);
    }

    /**
     * Only two callbacks act: a single live quiz gets its alarm, and a list only triggers the
     * update broadcast. The no-quiz, insert/update and prize-total callbacks are ignored.
     */
    private void loadQuizFromDb(){
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {
                setAlarmForQuiz(quiz);
            }

            @Override
            public void onQuizList(List<Quiz> quizList) {
                broadcastQuizUpdated();
            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void noQuiz() {

            }

            @Override
            public void onTotalPrizeMoney(Long totalPrize) {

            }
        });


    }

    private void setAlarmForQuiz(Quiz quiz) {
        // A quiz whose end time has already passed gets no alarm.
        if(quiz.getEndTime().getTime() < System.currentTimeMillis()){
            return;
        }
        QuizAlarmHelper quizAlarmHelper = new QuizAlarmHelper(context, quiz);
        // The alarm with request code 2203 is cancelled before the new one is set.
        quizAlarmHelper.cancelAlarm(2203);
        quizAlarmHelper.setAlarm();
    }

    /**
     * Sends ACTION_QUIZ_UPDATED with no extras to any registered receivers.
     */
    private void broadcastQuizUpdated() {
        Logger.d("BELMEVIK_FIREBASE", "QUIZ_UPDATED");
        Intent intent = new Intent("ACTION_QUIZ_UPDATED");
        sendBroadcast(intent);
    }
}
