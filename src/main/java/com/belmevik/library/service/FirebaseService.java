/*
 * Receives push payloads and turns them into local quiz, answer-stat, winner and notification
 * state. handleFirebaseMessage takes a sender and a data map, checks for a logged-in user, and
 * serialises the map to JSON inside a bundle. The bundle carries a flag for whether the sender is
 * the quiz topic, and the method then starts this IntentService. onHandleIntent runs on the worker
 * thread: topic payloads are dispatched on their category, while other payloads become a
 * NotificationModel for winner alarms or the notification handler. Quiz payloads pass through
 * getQuiz into onQuizAdded, which upserts the quiz row, starts data and video downloads and
 * broadcasts ACTION_QUIZ_UPDATED.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.alarm.QuizAlarmHelper;
import com.belmevik.library.activity.alarm.WalletAlarmHelper;
import com.belmevik.library.activity.dashboard.QuizDashboardHelper;
import com.belmevik.library.activity.quizRoom.quizHelper.CallingSequence;
import com.belmevik.library.activity.quizRoom.quizHelper.QuizCallingCreator;
import com.belmevik.library.activity.quizRoom.quizHelper.VideoDownloader;
import com.belmevik.library.activity.quizRoom.service.QuizIntroJobService;
import com.belmevik.library.activity.quizRoom.service.QuizIntroService;
import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizAnswerStat;
import com.belmevik.library.database.entity.QuizPush;
import com.belmevik.library.database.entity.Video;
import com.belmevik.library.model.User;
import com.belmevik.library.notification.NotificationHandler;
import com.belmevik.library.notification.NotificationModel;
import com.belmevik.library.quizService.QuizDataDownloadJobService;
import com.belmevik.library.quizService.QuizDataDownloadService;
import com.belmevik.library.quizService.VideoCleanerService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class FirebaseService extends IntentService {

    /**
     * Broadcast action sent by broadcastUserChange only after a newer player count has been stored
     * in shared preferences.
     */
    public static final String ACTION_USER_COUNT_CHANGE = "ACTION_USER_COUNT_CHANGE";
    /**
     * Broadcast action sent after a quiz is inserted, updated or deleted locally.
     */
    public static final String ACTION_QUIZ_UPDATED = "ACTION_QUIZ_UPDATED";
    /**
     * ACTION_FROM_CHANNEL, BUNDLE and ARG_CHANNEL_STR also appear as string literals in
     * handleFirebaseMessage and onHandleIntent, so a constant and its literals must change
     * together or the flag and payload are lost.
     */
    public static final String ACTION_FROM_CHANNEL = "ACTION_FROM_CHANNEL";
    public static final String BUNDLE = "BUNDLE";
    public static final String ARG_CHANNEL_STR = "ARG_CHANNEL_STR";
    /**
     * Topic name; messages from its "/topics/" path are flagged so onHandleIntent takes the
     * category-dispatch branch.
     */
    public static final String CHANNEL = "BELMEVIK_QUIZ";
    /**
     * Extra key under which the winner NotificationModel travels in the ACTION_WINNER_REFRESHED
     * broadcast.
     */
    public static final String WinnerModelTAG = "winnerModel";


    /**
     * Shared by showToast and its countdown timer, which re-shows this toast on each tick and
     * cancels it at the end.
     */
    private Toast mToastToShow;

    public FirebaseService() {
        super("FirebaseService");
        // Java runs instance field initialisers before the constructor body, so TAG is already set
        // when this line logs.
        Logger.e(TAG, "channel" + CHANNEL);
    }

    private String TAG = FirebaseService.class.getSimpleName();

    /**
     * Synchronized on the class, so concurrent push callbacks hand messages over one at a time.
     * Pushes with no user or no user id are dropped. Both branches build the same intent aimed at
     * this service; only the boolean channel flag differs. Any exception, for example from JSON
     * conversion, is printed and swallowed.
     */
    public static synchronized void handleFirebaseMessage(Context context, String from, Map<String, String> data) {
        try {
            User user = Belmevik.getInstance().getUser();
            if (user == null) {
                return;
            }
            if (user.getId() == null) {
                return;
            }

            // The topic match ignores case, so "/topics/belmevik_quiz" also counts as the channel.
            if (from != null && from.equalsIgnoreCase("/topics/" + CHANNEL)) {
                // The map holds only strings, so onHandleIntent gets a flat object whose nested
                // payload, such as server_data, is itself a JSON string.
                String jsonData = new JSONObject(data).toString();

                Intent intent = new Intent(Belmevik.getInstance().application, FirebaseService.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("ACTION_FROM_CHANNEL", true);
                bundle.putString("ARG_CHANNEL_STR", jsonData);
                intent.putExtra("BUNDLE", bundle);

                Log.d("Topic_jsonData", jsonData);

                Belmevik.getInstance().application.startService(intent);

            } else {
                String jsonData = new JSONObject(data).toString();
                Log.d("NotTopic_jsonData", jsonData);

                Intent intent = new Intent(Belmevik.getInstance().application, FirebaseService.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("ACTION_FROM_CHANNEL", false);
                bundle.putString("ARG_CHANNEL_STR", jsonData);
                intent.putExtra("BUNDLE", bundle);

                Belmevik.getInstance().application.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Walks the array from index 1 and counts zero cells; index 0 is never counted. From index 2
     * on, a zero cell whose two predecessors are also zero is skipped. Example: [0,0,1,0,0,0]
     * counts indexes 1, 3 and 4, skips 5 because 3 and 4 are zero, and returns 3. Null or empty
     * input returns 0.
     */
    static int jumpingOnClouds(int[] c) {
        int count=0;
        int nextValue=0;
        int pastValue,oneClousedValue;
        if(c==null)
            return 0;

        if(c!=null && c.length ==0)
            return 0;

        for(int i=0;i<c.length;i++){
            pastValue=c[i];
            if(i==1){
                oneClousedValue=c[i-1];
                if(pastValue==0)
                    count++;
            }
            if(i>1){
                oneClousedValue=c[i-2];
                nextValue=c[i-1];
                if(pastValue!=1)
                    if(nextValue==0 && pastValue==0 && oneClousedValue == 0)
                        continue;

                if(pastValue==0)
                    count++;
            }

        }

        return  count;
    }

    /**
     * Payload text and channel flag come from the bundle written by handleFirebaseMessage. A
     * missing bundle, a missing JSON key or malformed JSON throws into the outer catch, which only
     * prints, so the push is dropped without retry.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle bundle = intent.getBundleExtra("BUNDLE");
            String strJson = bundle.getString(ARG_CHANNEL_STR);
            boolean isFromChannel = bundle.getBoolean(ACTION_FROM_CHANNEL);
            if (strJson == null) return;
            JSONObject jsonObject = new JSONObject(strJson);
            String category;

            if (isFromChannel) {
                // Both category and server_data are required, since getString throws when either
                // is absent; server_data is parsed again as its own JSON object.
                category = jsonObject.getString("category");
                String strTopicData = jsonObject.getString("server_data");
                JSONObject subJson = new JSONObject(strTopicData);
                Logger.d("BELMEVIK_FIREBASE", strTopicData);
                if (category != null) {
                    if (category.equals("user_count")) {
                        SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application);
                        long userCountUpdateON = sharedPrefController.getLongValue("com.belmevik.library.user_playing_updatedON");
                        long pushTime = subJson.getLong("publishTimeStamp");
                        // Only a push newer than the last stored one is applied, so late or
                        // repeated deliveries cannot roll the count back. Example: stored 1200, a
                        // push stamped 900 is ignored; one stamped 1500 writes its count, stores
                        // 1500 and broadcasts.
                        if (userCountUpdateON < pushTime) {
                            // update
                            sharedPrefController.setLongValue("com.belmevik.library.users_playing", subJson.getLong("count"));
                            sharedPrefController.setLongValue("com.belmevik.library.user_playing_updatedON", pushTime);
                            broadcastUserChange();
                        }
                        return;
                    } else if (category.equals("stats")) {
                        Gson gson = new Gson();
                        QuizAnswerStat quizAnswerStat = gson.fromJson(strTopicData, QuizAnswerStat.class);
                        Logger.e(TAG, "stats from Server " + strTopicData);

                        // Stats are stored only when they name a question and at least one of
                        // options A, B or C is non-zero.
                        if (null == quizAnswerStat || quizAnswerStat.getQuestionId() == 0 || (quizAnswerStat.getOptionA() == 0 && quizAnswerStat.getOptionB() == 0 && quizAnswerStat.getOptionC() == 0))
                            return;
                        LocalCacheManager.getInstance().getAppDatabase().getQuizAnswerStatDao().insert(quizAnswerStat);
                        return;
                    } else if (category.equals("quiz_added")) {
                        Logger.d("BELMEVIK_FIREBASE", category + "--starting");
                        onQuizAdded(getQuiz(strTopicData));
                        return;
                    } else if (category.equals("quiz_active")) {
                        // Runs the same upsert as quiz_added, then queues the intro download
                        // unless a preference keyed by the quiz id marks it done.
                        Quiz quiz = getQuiz(strTopicData);

                        onQuizAdded(quiz);
                        Logger.i("quiz_active", "quiz_active");
                        if (!AppPreferenceManager.getManager().getBoolean("introQuizDownload" + quiz.getId())) {

                            // API level 26 and above use the job-based intro service; older
                            // devices start QuizIntroService directly with intro card id, quiz id
                            // and force flag.
                            if (Build.VERSION.SDK_INT >= 26) {
                                QuizIntroJobService.enqueueWork(Belmevik.getInstance().application, true, quiz);
                            } else {
                                Intent introSplash = new Intent(Belmevik.getInstance().application, QuizIntroService.class);
                                Bundle bundleNew = new Bundle();
                                bundleNew.putLong("arg_quiz_intro_card_id", quiz.getIntroCardId());
                                bundleNew.putLong("arg_quiz_id", quiz.getId());
                                bundleNew.putBoolean("force", true);

                                introSplash.putExtra("bundle", bundleNew);
                                startService(introSplash);
                            }
                        }
                        return;
                    } else if (category.equals("quiz_deleted")) {
                        Quiz quiz = getQuiz(strTopicData);

                        // The labeled block lets a null or empty video list jump past file and row
                        // deletion. The empty catch makes any failure there non-fatal, so the quiz
                        // rows below are still removed.
                        deleteVideos:
                        try {
                            List<Video> videos = LocalCacheManager.getInstance().getAppDatabase().getVideoDao().getVideoListByQuizId(quiz.getId());
                            if (null == videos || videos.size() <= 0)
                                break deleteVideos;
                            for (Video video : videos) {
                                VideoCleanerService.deleteVideoFile(video);
                            }
                            LocalCacheManager.getInstance().getAppDatabase().getVideoDao().deleteAllVideo(videos);

                        } catch (Exception e) {

                        }
                        // Quiz row and its question data go after the videos, then listeners are
                        // told to reload.
                        LocalCacheManager.getInstance().getAppDatabase().getQuizDao().onDeleteQuizById(quiz.getId());
                        LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao().onDeleteByQuizId(quiz.getId());


                        broadcastQuizUpdated();
                        return;
                    } else if (category.equals("winner_list")) {
                        // Winner data is cached as a parsed object in TemporaryCache, while the
                        // broadcast carries the raw JSON string under Constants.WINNERLIST.
                        storeWinnerList(strTopicData);

                        Intent winnerListIntent = new Intent("ACTION_WINNER_LIST");
                        winnerListIntent.putExtra(Constants.WINNERLIST, strTopicData);

                        sendBroadcast(winnerListIntent);


                        return;
                    }
                }
                // Channel payloads with any other category are ignored.
                return;
            }


            try {
                Gson gson = new Gson();
                // Direct messages map whole onto NotificationModel; a null model or category ends
                // handling silently, and parse errors are printed by the inner catch.
                NotificationModel notificationModel = gson.fromJson(jsonObject.toString(), NotificationModel.class);
                if (notificationModel == null) return;
                if (notificationModel.getCategory() == null) return;
                if (notificationModel.getCategory().equals("sdkBelmevikGameWinner") || notificationModel.getCategory().equals("sdkBelmevikCoinsWinner")) {
                    // Winner notification is set two minutes ahead: 2 * 60 * 1000 = 120000 ms
                    // added to the device clock.
                    long time = (AndroidUtils.getMobileTimeInMillis()) + 2 * 60 * 1000;
                    Logger.e(TAG, "time for notification" + time);
                    QuizAlarmHelper quizAlarmHelper = new QuizAlarmHelper(FirebaseService.this);
                    quizAlarmHelper.setAlarmForWinnerNotification(time, notificationModel);

                    // handle winner
                    long walletAlarmTime = AndroidUtils.getMobileTimeInMillis() + getRandomDelay();
                    WalletAlarmHelper walletAlarmHelper = new WalletAlarmHelper(FirebaseService.this);
                    walletAlarmHelper.setAlarmForWalletIntentService(walletAlarmTime);
                    // The model is both persisted under Constants.Winner and broadcast, so later
                    // readers and open screens see the same winner.
                    AppPreferenceManager.getManager().putObject(Constants.Winner, notificationModel);

                    Intent refreshIntent = new Intent("ACTION_WINNER_REFRESHED");
                    refreshIntent.putExtra(WinnerModelTAG, notificationModel);
                    sendBroadcast(refreshIntent);

                } else {
                    NotificationHandler.onHandleNotification(notificationModel);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }

    /**
     * Only the three sdkbggame categories, matched case-sensitively, show anything, with the raw
     * JSON as the toast text; getCategory must be non-null since equals is called on it.
     */
    public void showToast(JSONObject jsonObject, NotificationModel notificationModel) {

        if (notificationModel.getCategory().equals("sdkbggameDashboard") ||
                notificationModel.getCategory().equals("sdkbggame")
                        || notificationModel.getCategory().equals("sdkbggameContest")) {

            // contentTimeLeft is now plus 900000 minus now, about 900000 ms (15 minutes), so the
            // branch below runs and the countdown lasts about that long.
            long millisInput = System.currentTimeMillis() + 900000L;

            long contentTimeLeft = (millisInput - System.currentTimeMillis());


            mToastToShow = Toast.makeText(this, jsonObject.toString(), Toast.LENGTH_LONG);
            if (contentTimeLeft > 0) {

                // Set the Toast to display for long period of time.

                // Create a CountDownTimer to Toast.show method for every timer ticks
                CountDownTimer toastCountDown;
                // The timer re-shows the toast every 5000 ms, about 180 ticks over 900000 ms, and
                // onFinish cancels it.
                toastCountDown = new CountDownTimer(contentTimeLeft, 5000 /*Tick duration*/) {
                    public void onTick(long millisUntilFinished) {
                        mToastToShow.show();
                    }

                    public void onFinish() {
                        mToastToShow.cancel();
                    }
                };
                // Display the toast and starts the countdown
                mToastToShow.show();
                toastCountDown.start();


            }
        }
    }

    /**
     * The returned object is the same instance placed in TemporaryCache.
     */
    private WinnerData storeWinnerList(String strTopicData) {
        Gson gson = new Gson();
        WinnerData winnerList = gson.fromJson(strTopicData, WinnerData.class);
        TemporaryCache.getInstance().setWinnerData(winnerList);
        return winnerList;
    }


    /**
     * Null quiz returns at once. The calling sequence is built from the incoming push, and its
     * outro end becomes the end time in both branches.
     */
    private void onQuizAdded(Quiz quiz) {
        if (null == quiz) return;
        QuizDao dao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
        CallingSequence callingSequence = QuizCallingCreator.getCallingSequence(quiz);

        Quiz dbQuiz = dao.getQuizById(quiz.getId());


        // Only start time, prize, the four video URLs and lengths, active flag, end time, entry
        // amount, alarm flags and question count are copied; name, theme, image, bonus and rule
        // fields keep their stored values.
        if (null != dbQuiz) {
            // update
            dbQuiz.setStartTime(quiz.getStartTime());
            Logger.e(TAG, "quiz time updated" + quiz.getStartTime());
            dbQuiz.setPrizeMoney(quiz.getPrizeMoney());
            dbQuiz.setVideoLengthOne(quiz.getVideoLengthOne());
            dbQuiz.setVideoUrlOne(quiz.getVideoUrlOne());
            dbQuiz.setVideoLengthTwo(quiz.getVideoLengthTwo());
            dbQuiz.setVideoUrlTwo(quiz.getVideoUrlTwo());
            dbQuiz.setVideoLengthThree(quiz.getVideoLengthThree());
            dbQuiz.setVideoUrlThree(quiz.getVideoUrlThree());
            dbQuiz.setVideoLengthFour(quiz.getVideoLengthFour());
            dbQuiz.setVideoUrlFour(quiz.getVideoUrlFour());
            dbQuiz.setActive(quiz.isActive());
            dbQuiz.setEndTime(new Date(callingSequence.getQuizOutroEnd()));
            dbQuiz.setEntryAmount(quiz.getEntryAmount());
            dbQuiz.setAlarm(quiz.isAlarm());
            dbQuiz.setForceAlarm(quiz.isForceAlarm());
            dbQuiz.setNoOfQuestions(quiz.getNoOfQuestions());

            // The value from updateQuiz is compared with the quiz id; when they differ, the end
            // time is set again via Quiz.fromTimestamp, the id is reassigned and the update runs
            // once more, its result only logged.
            long rowId = dao.updateQuiz(dbQuiz);
            if (rowId != quiz.getId()) {
                dbQuiz.setEndTime(Quiz.fromTimestamp(callingSequence.getQuizOutroEnd()));
                dbQuiz.setId(quiz.getId());
                rowId = dao.updateQuiz(dbQuiz);
                Logger.e(TAG, "end time_" + quiz.getId() + "_ j" + rowId);
            }
            // Data download starts only for active quizzes, using the job-based service on API 26
            // and above.
            if (dbQuiz.isActive()) {
                if (Build.VERSION.SDK_INT >= 26) {
                    QuizDataDownloadJobService.startDownload(dbQuiz);
                } else {
                    QuizDataDownloadService.startDownload(dbQuiz);
                }
            }

        } else {
            // insert
            quiz.setEndTime(new Date(callingSequence.getQuizOutroEnd()));
            // New quiz: the push object itself is inserted with its computed end time.
            dao.insertQuiz(quiz);

            // download quiz
            if (quiz.isActive()) {
                if (Build.VERSION.SDK_INT >= 26) {
                    QuizDataDownloadJobService.startDownload(quiz);
                } else {
                    QuizDataDownloadService.startDownload(quiz);
                }
            }
        }

        // download video
        LocalCacheManager.getInstance().getAppDatabase().getVideoDao().insertAll(QuizDashboardHelper.getVideoList(quiz));
        // Video rows inserted just above come from the incoming push quiz in both branches; the
        // downloader service then starts through the application context.
        Intent videoDownloader = new Intent(Belmevik.getInstance().application, VideoDownloader.class);
        Belmevik.getInstance().application.getApplicationContext().startService(videoDownloader);


        broadcastQuizUpdated();
    }

    private void broadcastUserChange() {
        Intent intentUserPlaying = new Intent(ACTION_USER_COUNT_CHANGE);
        sendBroadcast(intentUserPlaying);
    }

    private void broadcastQuizUpdated() {
        Logger.d("BELMEVIK_FIREBASE", "QUIZ_UPDATED");
        Intent intentQuizUpdated = new Intent(ACTION_QUIZ_UPDATED);
        sendBroadcast(intentQuizUpdated);
    }

    /**
     * Start time arrives as a long and is wrapped in a Date; end time is left for onQuizAdded. A
     * null Gson result throws at getId, which onHandleIntent's outer catch absorbs.
     */
    public Quiz getQuiz(String strQuizPush) {
        Gson gson = new Gson();
        QuizPush quizPush = gson.fromJson(strQuizPush, QuizPush.class);

        Quiz dbQuiz = new Quiz();
        dbQuiz.setId(quizPush.getId());
        dbQuiz.setName(quizPush.getName());
        dbQuiz.setStartTime(new Date(quizPush.getStartTime()));
        dbQuiz.setPrizeMoney(quizPush.getPrizeMoney());
        dbQuiz.setQuizTheme(quizPush.getQuizTheme());
        dbQuiz.setQuizType(quizPush.getQuizType());
        dbQuiz.setImageUrl(quizPush.getImageUrl());
        dbQuiz.setNoOfQuestions(quizPush.getNoOfQuestions());
        dbQuiz.setVideoUrlOne(quizPush.getVideoUrlOne());
        dbQuiz.setVideoLengthOne(quizPush.getVideoLengthOne());
        dbQuiz.setVideoUrlTwo(quizPush.getVideoUrlTwo());
        dbQuiz.setVideoLengthTwo(quizPush.getVideoLengthTwo());
        dbQuiz.setVideoUrlThree(quizPush.getVideoUrlThree());
        dbQuiz.setVideoLengthThree(quizPush.getVideoLengthThree());
        dbQuiz.setVideoUrlFour(quizPush.getVideoUrlFour());
        dbQuiz.setVideoLengthFour(quizPush.getVideoLengthFour());
        dbQuiz.setNoOfBonus(quizPush.getNoOfBonus());
        dbQuiz.setBonusAmount(quizPush.getBonusAmount());
        dbQuiz.setEntryAmount(quizPush.getEntryAmount());
        dbQuiz.setCoinOnly(quizPush.isCoinOnly());
        dbQuiz.setActive(quizPush.isActive());
        dbQuiz.setDeleted(quizPush.isDeleted());
        dbQuiz.setAlarm(quizPush.isAlarm());
        dbQuiz.setForceAlarm(quizPush.isForceAlarm());
        dbQuiz.setIntroCardId(quizPush.getIntroCardId());
        dbQuiz.setRuleId(quizPush.getRuleId());
        return dbQuiz;
    }

    /**
     * Returns 1000 to 3999 ms plus 0 to 59 whole seconds, so 1000 to 62999 ms. Example: draws 2500
     * and 10 give 2500 + 10 * 1000 = 12500 ms. The catch falls back to 1000 ms.
     */
    private long getRandomDelay() {

        try {
            int time, timeAdd;
            Random r = new Random();
            time = r.nextInt(3000) + 1000; // Random range
            timeAdd = r.nextInt(60); // Random range to add time
            return ((time) + (timeAdd * 1000)); // Adding time to range
        } catch (Exception e) {
            return 1000;
        }

    }


}
