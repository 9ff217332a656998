/*
 * Turns incoming push data into local app state. enqueueWork drops the message unless a user with
 * an id is set, stores the data map as a JSON string in a bundle, flags whether it came from the
 * quiz topic, and enqueues it. onHandleWork reads that bundle back later. Messages not from the
 * topic are parsed as a NotificationModel and routed to winner, referral or general notification
 * handling. Topic messages carry a category and a nested server_data JSON string, which drive user
 * counts, answer stats, quiz upserts and deletes, and winner lists. Results go to the database,
 * preferences, TemporaryCache and broadcasts, and each stage catches and prints its own
 * exceptions.
 */
package com.belmevik.library.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.MyJobIntentService;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.alarm.QuizAlarmHelper;
import com.belmevik.library.activity.alarm.ReferalNotificationAlarmHelper;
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

/***
 * An {@link MyJobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class FirebaseJobService extends MyJobIntentService {


    /**
     * Log tag for every Logger call in this class.
     */
    private static final String TAG = FirebaseJobService.class.getName();
    /**
     * Set by enqueueWork on every intent, and required by onHandleWork, which ignores work with
     * any other or null action.
     */
    public static final String NOTIFICATION_DATA = "action.NOTIFICATION_DATA";
    /**
     * Extra key for the bundle that carries the ARG_CHANNEL_STR payload and the
     * ACTION_FROM_CHANNEL flag.
     */
    public static final String BUNDLE = "BUNDLE";

    /**
     * Job id passed with every enqueue, so topic and non-topic messages share one id.
     */
    static int DOWNLOAD_JOB_ID = 12390;


    /**
     * Returns without enqueueing when there is no user or the user has no id, so pushes that
     * arrive in that state are lost. Any exception from building or enqueueing is printed and
     * swallowed, and the caller is never told.
     */
    public static void enqueueWork(Context context, String topic, Map<String, String> data) {
        try {

            User user = Belmevik.getInstance().getUser();
            if (user == null) return;
            if (user.getId() == null) return;

            // The topic match ignores case, and a null topic takes the else branch, which treats
            // the message as a plain notification.
            if (topic != null && topic.equalsIgnoreCase("/topics/BELMEVIK_QUIZ")) {


                try {
                    // Each map entry becomes a JSON field, so onHandleWork can rebuild the data
                    // from a single string in the bundle.
                    String channelData = new JSONObject(data).toString();
                    // The intent's target is built from the application instance, while the
                    // enqueue call uses the context passed in.
                    Intent intent = new Intent(Belmevik.getInstance().application, FirebaseJobService.class);
                    Bundle bundle = new Bundle();
                    // True marks topic data, which onHandleWork reads as a category plus a
                    // server_data string.
                    bundle.putBoolean("ACTION_FROM_CHANNEL", true);
                    bundle.putString("ARG_CHANNEL_STR", channelData);
                    intent.putExtra(BUNDLE, bundle);
                    intent.setAction(NOTIFICATION_DATA);
                    enqueueWork(context, FirebaseJobService.class, DOWNLOAD_JOB_ID, intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    String channelData = new JSONObject(data).toString();
                    Intent intent = new Intent(Belmevik.getInstance().application, FirebaseJobService.class);
                    Bundle bundle = new Bundle();
                    // False makes onHandleWork parse the whole JSON as a NotificationModel instead
                    // of reading category and server_data.
                    bundle.putBoolean("ACTION_FROM_CHANNEL", false);
                    bundle.putString("ARG_CHANNEL_STR", channelData);
                    intent.putExtra(BUNDLE, bundle);
                    intent.setAction(NOTIFICATION_DATA);
                    enqueueWork(context, FirebaseJobService.class, DOWNLOAD_JOB_ID, intent);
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
            if (intent.getAction() != null && intent.getAction().equals(NOTIFICATION_DATA)) {

                try {
                    // A missing bundle makes the next line throw a NullPointerException, which the
                    // generic catch below prints, so the message is dropped.
                    Bundle bundle = intent.getBundleExtra(BUNDLE);
                    String channelString = bundle.getString("ARG_CHANNEL_STR");
                    boolean fromChannel = bundle.getBoolean("ACTION_FROM_CHANNEL");

                    // With no payload string there is nothing to parse, so the work ends here.
                    if (channelString == null) {
                        return;
                    }
                    JSONObject channelData = new JSONObject(channelString);

                    if (!fromChannel) {
                        try {
                            // Gson maps the flat JSON fields onto NotificationModel, and only the
                            // category decides the route below.
                            NotificationModel model = new Gson().fromJson(channelData.toString(), NotificationModel.class);
                            if (model != null && model.getCategory() != null) {
                                // Both winner categories share one path: a delayed winner
                                // notification, a wallet alarm at a random delay, a stored copy of
                                // the model, and a refresh broadcast.
                                if (model.getCategory().equals("sdkBelmevikGameWinner") || model.getCategory().equals("sdkBelmevikCoinsWinner")) {
                                    //Postpone notification by two minutes
                                    long time = AndroidUtils.getMobileTimeInMillis() + 120000L;
                                    Logger.e(TAG, "time for notification"+time);
                                    new QuizAlarmHelper(this).setAlarmForWinnerNotification(time,model);
                                    // The wallet alarm is scheduled between 1 and about 63 seconds
                                    // from now, as getRandomDelay shows.
                                    long randomTime = AndroidUtils.getMobileTimeInMillis()+getRandomDelay();
                                    new WalletAlarmHelper(this).setAlarmForWalletIntentService(randomTime);
                                    //Putting winner model to preference manager
                                    AppPreferenceManager.getManager().putObject(Constants.Winner,model);

                                    //Broadcasting the winner model to running screens
                                    Intent refreshIntent = new Intent("ACTION_WINNER_REFRESHED");
                                    // The model is attached as an extra, so receivers get it with
                                    // the broadcast and do not have to read preferences.
                                    refreshIntent.putExtra("winnerModel",model);

                                    if(model!=null){
                                        Logger.e(TAG,"Winner model "+model.toString());
                                    }
                                    else {
                                        Logger.e(TAG,"Winner model null");
                                    }
                                    // The broadcast goes out only after the model has been written
                                    // to preferences under Constants.Winner.
                                    sendBroadcast(refreshIntent);
                                } else if (model.getCategory().equals("sdkBelmevikUserGetRefMoney")){
                                    ReferalNotificationAlarmHelper referalAlarmHelper = new ReferalNotificationAlarmHelper(this);
                                    // Referral money pushes only schedule an alarm with the
                                    // heading and content, and nothing else is stored.
                                    referalAlarmHelper.setAlarmWithTime2Minutes(model.getHeading(), model.getContent());
                                }
                                else{
                                    // Any other category goes to the shared notification handler
                                    // unchanged.
                                    NotificationHandler.onHandleNotification(model);
                                }
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // getString throws a JSONException when category or server_data is
                        // missing, and the catch below drops the message. server_data is itself a
                        // JSON string and is parsed a second time.
                        String category = channelData.getString("category");
                        String server_data = channelData.getString("server_data");
                        JSONObject data = new JSONObject(server_data);
                        Logger.d("BELMEVIK_FIREBASE", server_data);
                        if (category != null) {
                            if (category.equals("user_count")) {
                                SharedPrefController controller = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application);
                                // The stored count is replaced only by a newer push. For example,
                                // if the stored time is 1000, a push stamped 900 is ignored, while
                                // one stamped 1100 saves its count and 1100, then broadcasts.
                                long countUpdatedOn = controller.getLongValue("com.belmevik.library.user_playing_updatedON");
                                long pushTime = data.getLong("publishTimeStamp");
                                if (countUpdatedOn < pushTime) {
                                    controller.setLongValue("com.belmevik.library.users_playing",data.getLong("count"));
                                    controller.setLongValue("com.belmevik.library.user_playing_updatedON",pushTime);
                                    broadcastUserChange();
                                }
                            } else if (category.equals("stats")) {

                                // A stat row is stored only with a nonzero question id and at
                                // least one nonzero count among options A to C, so an all-zero
                                // stat is skipped.
                                QuizAnswerStat statObj = new Gson().fromJson(server_data, QuizAnswerStat.class);
                                if(statObj!=null && statObj.getQuestionId()!=0 && (statObj.getOptionA()!=0 || statObj.getOptionB()!=0 ||statObj.getOptionC()!=0)) {
                                    LocalCacheManager.getInstance().getAppDatabase().getQuizAnswerStatDao().insert(statObj);
                                }
                                printData(server_data);

                            } else if (category.equals("quiz_added")) {
                                Logger.d("BELMEVIK_FIREBASE", category + "--starting");
                                // getQuiz rebuilds a Quiz from server_data, and onQuizAdded
                                // inserts it or updates the existing row.
                                onQuizAdded(getQuiz(server_data));
                            } else if (category.equals("quiz_active")) {
                                // An active quiz gets the same upsert as an added quiz, then a
                                // one-time intro download keyed by the preference
                                // "introQuizDownload" plus the quiz id.
                                Quiz quiz = getQuiz(server_data);
                                onQuizAdded(quiz);
                                Logger.i("quiz_active", "quiz_active");
                                boolean isDownloaded = AppPreferenceManager.getManager().getBoolean("introQuizDownload" + quiz.getId());
                                if (!isDownloaded) {
                                    // API 26 and above use the job-based intro service. Older
                                    // versions start a plain service with the intro card id, the
                                    // quiz id and force set to true.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        QuizIntroJobService.enqueueWork(Belmevik.getInstance().application, true, quiz);
                                    } else {
                                        Intent introIntent = new Intent(Belmevik.getInstance().application, QuizIntroService.class);
                                        Bundle introBundle = new Bundle();
                                        introBundle.putLong("arg_quiz_intro_card_id", quiz.getIntroCardId());
                                        introBundle.putLong("arg_quiz_id", quiz.getId());
                                        introBundle.putBoolean("force", true);
                                        introIntent.putExtra("bundle", introBundle);
                                        startService(introIntent);
                                    }
                                }
                            } else if (category.equals("quiz_deleted")) {
                                // Deletion removes the video files first, then their rows. Errors
                                // there are ignored so that the quiz and quiz-data rows are still
                                // deleted and the update is still broadcast.
                                Quiz quiz = getQuiz(server_data);
                                try {
                                    List<Video> videoList = LocalCacheManager.getInstance().getAppDatabase().getVideoDao().getVideoListByQuizId(quiz.getId());
                                    if (videoList != null && videoList.size() > 0) {
                                        for (Video video : videoList) {
                                            VideoCleanerService.deleteVideoFile(video);
                                        }
                                        LocalCacheManager.getInstance().getAppDatabase().getVideoDao().deleteAllVideo(videoList);
                                    }
                                } catch (Exception e) {
                                }
                                LocalCacheManager.getInstance().getAppDatabase().getQuizDao().onDeleteQuizById(quiz.getId());
                                LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao().onDeleteByQuizId(quiz.getId());
                                broadcastQuizUpdated();
                            } else if (category.equals("winner_list")) {
                                // The winner list is parsed into TemporaryCache, then the raw JSON
                                // string is broadcast under Constants.WINNERLIST.
                                Logger.e(TAG,"winner list push"+server_data);
                                //Storing winner list
                                storeWinnerList(server_data);
                                //Broadcasting the winner list
                                Intent winnerListIntent = new Intent("ACTION_WINNER_LIST");
                                winnerListIntent.putExtra(Constants.WINNERLIST,server_data);
                                sendBroadcast(winnerListIntent);

                            }
                        }
                    }

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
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

    /**
     * Parses the winner list with Gson, keeps it in TemporaryCache for later readers, and returns
     * the parsed object.
     */
    private WinnerData storeWinnerList(String server_data) {
        //Getting winner List
        WinnerData winnerData = new Gson().fromJson(server_data, WinnerData.class);
        TemporaryCache.getInstance().setWinnerData(winnerData);
        return winnerData;
    }

    /**
     * Inserts or updates the pushed quiz, starts its data download when active, records its
     * videos, starts the video downloader and broadcasts ACTION_QUIZ_UPDATED. A null quiz does
     * nothing.
     */
    private void onQuizAdded(Quiz quiz) {
        if (quiz == null) {
            return;
        }
        QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
        // The calling sequence is computed from the pushed quiz, and its quizOutroEnd becomes the
        // stored end time in both branches.
        CallingSequence callingSequence = QuizCallingCreator.getCallingSequence(quiz);

        // For an existing row, only the fields set below are refreshed from the push. Name, theme,
        // type, image URL, bonus fields, coin-only, deleted, intro card id and rule id keep their
        // stored values.
        Quiz dbQuiz = quizDao.getQuizById(quiz.getId());
        if (dbQuiz != null) {

            dbQuiz.setStartTime(quiz.getStartTime());

            Logger.e(TAG, "quiz time updated" +quiz.getStartTime());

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

            dbQuiz.setEndTime(new Date(callingSequence.quizOutroEnd));
            dbQuiz.setEntryAmount(quiz.getEntryAmount());

            dbQuiz.setAlarm(quiz.isAlarm());
            dbQuiz.setForceAlarm(quiz.isForceAlarm());
            dbQuiz.setNoOfQuestions(quiz.getNoOfQuestions());

            // When the value returned by the update differs from the pushed id, the end time is
            // set again through Quiz.fromTimestamp, the id is forced to the pushed id, and the
            // update is tried once more.
            Long rowId = quizDao.updateQuiz(dbQuiz);
            if (rowId != quiz.getId()) {
                dbQuiz.setEndTime(Quiz.fromTimestamp(callingSequence.getQuizOutroEnd()));
                dbQuiz.setId(quiz.getId());
                rowId = quizDao.updateQuiz(dbQuiz);

                Logger.e(TAG, "end time_"+quiz.getId()+"_ j"+rowId);
            }

            // Only active quizzes start a data download, using the job-based service on API 26 and
            // above and the plain service below that.
            if (dbQuiz.isActive()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    QuizDataDownloadJobService.startDownload(dbQuiz);
                } else {
                    QuizDataDownloadService.startDownload(dbQuiz);
                }
            }
        } else {
            // A new quiz is stored exactly as getQuiz built it, plus the computed end time.
            quiz.setEndTime(new Date(callingSequence.quizOutroEnd));
            quizDao.insertQuiz(quiz);
            if (quiz.isActive()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    QuizDataDownloadJobService.startDownload(quiz);
                } else {
                    QuizDataDownloadService.startDownload(quiz);
                }
            }
        }
        // Video rows come from the pushed quiz, not from the stored row, and are inserted in both
        // branches before the downloader service starts.
        LocalCacheManager.getInstance().getAppDatabase().getVideoDao().insertAll(QuizDashboardHelper.getVideoList(quiz));

        try {
            // A failure to start the video downloader is printed only, and the quiz update
            // broadcast below still goes out.
            Intent intent = new Intent(Belmevik.getInstance().application, VideoDownloader.class);
            Belmevik.getInstance().application.getApplicationContext().startService(intent);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent after all database writes so that listeners reload data that is already complete.
        broadcastQuizUpdated();
    }

    private void broadcastUserChange() {
        // Carries no extras, so receivers must read the new count from shared preferences.
        Intent intent = new Intent("ACTION_USER_COUNT_CHANGE");
        sendBroadcast(intent);
    }

    private void broadcastQuizUpdated() {
        Logger.d("BELMEVIK_FIREBASE", "QUIZ_UPDATED");
        Intent intent = new Intent("ACTION_QUIZ_UPDATED");
        sendBroadcast(intent);
    }

    /**
     * Copies each QuizPush field onto a new Quiz. The end time is not set here and is filled in by
     * onQuizAdded. If server_data is not valid JSON for QuizPush, Gson throws and the caller's
     * catch drops the message.
     */
    public Quiz getQuiz(String server_data) {
        QuizPush quizPush = new Gson().fromJson(server_data, QuizPush.class);

        Quiz quiz = new Quiz();
        quiz.setId(quizPush.getId());
        quiz.setName(quizPush.getName());
        quiz.setStartTime(new Date(quizPush.getStartTime()));
        quiz.setPrizeMoney(quizPush.getPrizeMoney());
        quiz.setQuizTheme(quizPush.getQuizTheme());
        quiz.setQuizType(quizPush.getQuizType());
        quiz.setImageUrl(quizPush.getImageUrl());
        quiz.setNoOfQuestions(quizPush.getNoOfQuestions());
        quiz.setVideoUrlOne(quizPush.getVideoUrlOne());
        quiz.setVideoLengthOne(quizPush.getVideoLengthOne());
        quiz.setVideoUrlTwo(quizPush.getVideoUrlTwo());
        quiz.setVideoLengthTwo(quizPush.getVideoLengthTwo());
        quiz.setVideoUrlThree(quizPush.getVideoUrlThree());
        quiz.setVideoLengthThree(quizPush.getVideoLengthThree());
        quiz.setVideoUrlFour(quizPush.getVideoUrlFour());
        quiz.setVideoLengthFour(quizPush.getVideoLengthFour());
        quiz.setNoOfBonus(quizPush.getNoOfBonus());
        quiz.setBonusAmount(quizPush.getBonusAmount());
        quiz.setEntryAmount(quizPush.getEntryAmount());
        quiz.setCoinOnly(quizPush.isCoinOnly());
        quiz.setActive(quizPush.isActive());
        quiz.setDeleted(quizPush.isDeleted());
        quiz.setAlarm(quizPush.isAlarm());
        quiz.setForceAlarm(quizPush.isForceAlarm());
        quiz.setIntroCardId(quizPush.getIntroCardId());
        quiz.setRuleId(quizPush.getRuleId());
        return quiz;
    }


    /**
     * Returns a delay in milliseconds: a base of 1000 to 3999 plus 0 to 59 whole seconds, so the
     * range is 1000 to 62999. For example, a base of 2500 and 30 seconds gives 32500.
     */
    private long getRandomDelay() {
        try {
            Random random = new Random();
            int time = random.nextInt(3000) + 1000;
            int seconds = random.nextInt(60);
            return time + (seconds * 1000);

        } catch (Exception e) {
            // Falls back to one second if generating the random delay throws.
            return 1000L;
        }
    }

    public static void printData(String data) {
    }
}
