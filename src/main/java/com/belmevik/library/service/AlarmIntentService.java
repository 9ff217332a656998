/*
 * Refreshes the locally cached quiz list and sets the alarm for the live quiz on an IntentService
 * worker thread. onHandleIntent goes on only for a loaded user with a non-empty id.
 * checkForLastUpdate then calls the server when the last stored refresh is over ten minutes old,
 * and otherwise reads the database directly. The server path merges deletions, updates and inserts
 * into the quiz and video tables off the main thread, stamps the refresh time, and holds the
 * worker on a latch that each observer callback releases. Every path ends in loadQuizFromDb, which
 * sets an alarm for a single live quiz or broadcasts ACTION_QUIZ_UPDATED for a list.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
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
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AlarmIntentService extends IntentService {

    private String TAG = AlarmIntentService.class.getSimpleName();
    /**
     * Application context set in onHandleIntent and passed to QuizAlarmHelper by setAlarmForQuiz.
     */
    Context context;


            /**
             * The name is what IntentService gives its worker thread.
             */
            public AlarmIntentService(){
        super("AlarmIntentService");
    }


    /**
     * Starts the service through the application held by Belmevik. Unlike
     * AlarmIntentJobService.startService, nothing here catches exceptions.
     */
    public static void startService() {
        Intent intent = new Intent(Belmevik.getInstance().application, AlarmIntentService.class);
        Belmevik.getInstance().application.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        context = getApplicationContext();

        // The user must exist before its id is read. Either check failing ends the intent with no
        // work.
        if(Belmevik.getInstance().getUser() == null){
            return;
        }

        if(Belmevik.getInstance().getUser().getId().length() == 0){
            return;
        }
        checkForLastUpdate();
    }

    private void checkForLastUpdate() {
        if(shouldLoadQuizFromServer()){
            loadQuizFromServer();
        }else{
            loadQuizFromDb();
        }

    }

    private void loadQuizFromServer() {
        Logger.e(TAG, "load Quiz From Server ");
        // Offline runs use cached rows only and leave the refresh stamp untouched, so the next run
        // retries the server.
        if(!AndroidUtils.isInternetOn(Belmevik.getInstance().application)){
            loadQuizFromDb();
            return;
        }

        // Released by each observer callback. The await at the end keeps onHandleIntent, and so
        // the service's work, alive until the result is handled on the main thread.
        final CountDownLatch done = new CountDownLatch(1);
        QuizApiService quizApiServiceV2 = RxApiClient.getClientV2(Belmevik.getInstance().application).create(QuizApiService.class);
        // Request on io, merge on computation, callbacks on the main thread.
        quizApiServiceV2.getQuizList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<List<Quiz>, List<Quiz>>() {
                    @Override
                    public List<Quiz> apply(List<Quiz> quizList) {
                        if (quizList != null && quizList.size() > 0) {
                            QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
                            VideoDao videoDao = LocalCacheManager.getInstance().getAppDatabase().getVideoDao();
                            for (Quiz item : quizList) {
                                // For a deleted quiz, video files and rows go first, then quiz and
                                // quiz-data rows. Each try block swallows its own errors, so one
                                // failure does not stop the other.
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
                                        // The quizDeleted event with the quiz id is logged only
                                        // after both deletes in this block succeed.
                                        Answers.getInstance().logCustom(new CustomEvent("quizDeleted")
                                                .putCustomAttribute("quizId", item.getId()));
                                    } catch (Exception ex) {

                                    }

                                }else{
                                    // quizOutroEnd from the calling sequence becomes the end time
                                    // that setAlarmForQuiz compares against the clock.
                                    CallingSequence timeSet = QuizCallingCreator.getCallingSequence(item);
                                    Quiz quiz = quizDao.getQuizById(item.getId());
                                    // Only start time, prize, the four video lengths and URLs, the
                                    // active flag and the end time are copied onto an existing
                                    // row. The server's alarm flags and question count are not.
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
                                        quiz.setEndTime(new Date(timeSet.quizOutroEnd));
                                        Long rowId = quizDao.updateQuiz(quiz);
                                        // A return value other than the server id triggers a
                                        // second update, with the id forced to the server id and
                                        // the end time set again.
                                        if(rowId != item.getId()){
                                            quiz.setEndTime(Quiz.fromTimestamp(timeSet.getQuizOutroEnd()));
                                            quiz.setId(item.getId());
                                            rowId = quizDao.updateQuiz(quiz);
                                        }

                                        // Downloads start only for active quizzes that already
                                        // existed locally, using the job variant from Android O
                                        // up.
                                        if(item.isActive()){
                                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                                QuizDataDownloadJobService.startDownload(quiz);
                                            }else{
                                                QuizDataDownloadService.startDownload(quiz);
                                            }
                                        }
                                    } else {
                                        // A quiz not yet stored is inserted as received, with its
                                        // computed end time.
                                        item.setEndTime(new Date(timeSet.quizOutroEnd));
                                        quizDao.insertQuiz(item);
                                    }

                                    // Video rows from the server item are inserted for both new
                                    // and updated quizzes.
                                    List<Video> videoList = QuizDashboardHelper.getVideoList(item);
                                    videoDao.insertAll(videoList);
                                }
                            }

                        }
                        // Stamped whenever the merge completes, even for an empty list, so the
                        // next ten minutes use cached rows. Failures leave the old stamp in place.
                        AppPreferenceManager.getManager().putLong("quiz_list_last_refreshed_key", System.currentTimeMillis());
                        return quizList;

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MDisposableSingleObserver<List<Quiz>>() {
                    @Override
                    public void success(List<Quiz> quizList) {
                        // finally guarantees the count-down even if loadQuizFromDb throws on this
                        // path.
                        try {
                            loadQuizFromDb();
                        } finally {
                            done.countDown();
                        }
                    }

                    @Override
                    public void failure(String errorMessage, int code) {
                        // Failures are logged and cached quizzes are used so alarms can still be set.
                        Logger.d("Loading", errorMessage);
                        loadQuizFromDb();
                        done.countDown();
                    }

                    // A network failure also falls back to cached rows and then releases the
                    // latch.
                    @Override
                    public void onNetworkFail(String errorMessage) {
                        Logger.d("Loading", errorMessage);
                        loadQuizFromDb();
                        done.countDown();
                    }
                });
        try {
            // Blocks the worker until a callback counts down. An interrupt ends the wait, and the
            // interrupt flag is restored.
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Example: with nothing stored the default 0 gives true. A refresh 11 minutes ago (660000 ms,
     * over the 600000 ms limit) also gives true, and one 5 minutes ago gives false.
     */
    private boolean shouldLoadQuizFromServer() {
        AppPreferenceManager appPreferenceManager = AppPreferenceManager.getManager();
        long lastTime = appPreferenceManager.getLong("quiz_list_last_refreshed_key", 0);
        return  (System.currentTimeMillis() - lastTime > 10 * 60 * 1000);
    }

    /**
     * Only a single live quiz (alarm) and a quiz list (broadcast) lead to any action. The other
     * callbacks are ignored.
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

    /**
     * Sends ACTION_QUIZ_UPDATED with no extras to any registered receivers.
     */
    private void broadcastQuizUpdated() {
        Logger.d("BELMEVIK_FIREBASE", "QUIZ_UPDATED");
        Intent intent = new Intent("ACTION_QUIZ_UPDATED");
        sendBroadcast(intent);
    }
    private void setAlarmForQuiz(Quiz quiz) {
        // Quizzes that have already ended get no alarm.
        if(quiz.getEndTime().getTime() < System.currentTimeMillis()){
            return;
        }
        QuizAlarmHelper quizAlarmHelper = new QuizAlarmHelper(context, quiz);
        // The alarm with request code 2203 is cancelled before the new one is set.
        quizAlarmHelper.cancelAlarm(2203);
        quizAlarmHelper.setAlarm();
    }
}
