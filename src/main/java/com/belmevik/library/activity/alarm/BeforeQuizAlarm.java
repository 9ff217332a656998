/*
 * Reacts to a broadcast by fetching the live quiz from the local cache and, when one exists,
 * starting a game-launch service and possibly posting a notification about the quiz's imminent
 * start. The context is kept in a field because the cache answers through a callback and the later
 * steps read it from there. Posting is throttled through a timestamp stored under
 * "lastNotificationTime", shared by both branches, with one package name following a different
 * rule from all others. After a notification is shown, an alarm is set for two minutes past the
 * quiz start, carrying the quiz id.
 */
package com.belmevik.library.activity.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.helper.quiztwominutesnotification.QuizTwoMinutesNotificationHelper;
import com.belmevik.library.launchQuizGame.GameLaunchService;
import com.belmevik.library.notification.NotificationHandler;
import com.belmevik.library.notification.NotificationModel;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.List;

public class BeforeQuizAlarm extends BroadcastReceiver {
    private String TAG = BeforeQuizAlarm.class.getSimpleName();

    /**
     * The context is stored before loadQuiz because sendNotification and
     * setAlarmForCancelNotification read the field rather than a parameter.
     */
    @Override public void onReceive(Context context, Intent intent) {
        this.context=context;
        loadQuiz();
    }
Context context;
    private void loadQuiz() {
        // Only onQuiz acts and the other callbacks are empty, so no live quiz, or a null one, ends
        // the work silently.
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override public void onQuiz(Quiz quiz) {
                if(quiz!=null) {
                    try {
                        sendNotification(quiz);
                    } catch (Exception  e) {
                        e.printStackTrace();

                    }
                }
            }

            @Override public void noQuiz() {

            }

            @Override public void onQuizInsertOrUpdate() {

            }

            @Override public void onQuizList(List<Quiz> userQuizInGameList) {

            }

            @Override public void onTotalPrizeMoney(Long totalPrizeMoney) {

            }
        });
    }

    private void sendNotification(Quiz quiz) {

        String packageName = context.getPackageName();

        // The start's time of day (UTC), which the quiz slots below are given in.
        long time = quiz.getStartTime().getTime() % (24 * 60 * 60 * 1000L);
        // The service start happens before any throttling check, so it runs for every live quiz
        // received; an IllegalStateException is only printed so the notification logic still runs.
        try {
            context.startService(new Intent(context,GameLaunchService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
       // For this package the slot times are ignored and only a one-hour spacing applies: a stored
       // time of 1,000,000 and a current time of 4,700,000 give a difference of 3,700,000, above
       // 3,600,000, so a notification is attempted.
       if(packageName.equals("belmevik.live.game.show")){
           long lastNotificationTime=AppPreferenceManager.getManager().getLong("lastNotificationTime",0);
           long difference = AndroidUtils.getMobileTimeInMillis() - lastNotificationTime;
           // A stored 0 is the default when nothing has been saved, so the first run always
           // attempts a notification; the timestamp is written before the helper runs, so the
           // window restarts even if nothing is shown.
           if(lastNotificationTime == 0){
               AppPreferenceManager.getManager().putLong("lastNotificationTime",AndroidUtils.getMobileTimeInMillis());
               send2MinutesNotification(quiz);
               Logger.e(TAG,"time is zero");
           }else if(difference>60*60*1000) {
               AppPreferenceManager.getManager().putLong("lastNotificationTime",AndroidUtils.getMobileTimeInMillis());
               send2MinutesNotification(quiz);
               Logger.e(TAG,"difference is "+difference);
           }
           else{

               Logger.e(TAG,"Why its here ");
           }
       }else{if(time == (8280000L) || time == (21600000L) || time == (28800000L)
                    || time == (32400000L) || time == (44280000L)){
             long lastNotificationTime=AppPreferenceManager.getManager().getLong("lastNotificationTime",0);
               long difference = AndroidUtils.getMobileTimeInMillis() - lastNotificationTime;
               if(lastNotificationTime == 0){
                   AppPreferenceManager.getManager().putLong("lastNotificationTime",AndroidUtils.getMobileTimeInMillis());
                   send2MinutesNotification(quiz);
                   Logger.e(TAG,"time is zero");
               }else if(difference>10*60*1000) {

                    AppPreferenceManager.getManager().putLong("lastNotificationTime",AndroidUtils.getMobileTimeInMillis());
                    send2MinutesNotification(quiz);
                   Logger.e(TAG,"difference is "+difference);
               }
                else{

                   Logger.e(TAG,"Why its here ");
               }

            }
        }


    }

    /**
     * Heading and text depend on the quiz kind: a MINI quiz gets a coin heading and its id, a
     * joined paid quiz names the entry amount, and any other quiz names the prize money.
     */
    private void send2MinutesNotification(Quiz quiz) {

        try {
            Logger.d("NOTIFICATION", quiz.getName());
            NotificationModel model = new NotificationModel();
            model.setCategory("sdkBelmevikStartTwoMin");
            if (quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())){
                model.setQuizId(quiz.getId());
                // The coin figure is the question count times AppConstant.COIN_MULTIPLE, so a
                // ten-question quiz shows ten times that constant.
                model.setHeading(Belmevik.getInstance().getResContext().getString(R.string.sdk_notification_coin_heading,""+quiz.getNoOfQuestions()*AppConstant.COIN_MULTIPLE));
                model.setContent(Belmevik.getInstance().getResContext().getString(R.string.sdk_notification_coin_text));
            } else if (quiz.getEntryAmount() > 0 && quiz.isUserJoinedThisGame()) {
                model.setHeading(Belmevik.getInstance().getResContext().getString(R.string.sdk_notification_joined_heading));
                model.setContent(Belmevik.getInstance().getResContext().getString(R.string.sdk_notification_joined_text,
                        ""+ quiz.getEntryAmount()));
            } else {
                try {
                    model.setHeading(Belmevik.getInstance().getResContext().getString(R.string.sdk_notification_money_heading,
                            ""+ quiz.getPrizeMoney()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                model.setContent(Belmevik.getInstance().getResContext().getString(R.string.sdk_notification_money_text));
            }
            QuizTwoMinutesNotificationHelper quizTwoMinutesNotificationHelper=new QuizTwoMinutesNotificationHelper(quiz);
            // The helper decides from the quiz whether to show anything, and the removal alarm is
            // set only when the notification is posted.
            if (quizTwoMinutesNotificationHelper.isShowNotificationRequired()) {
                NotificationHandler.onHandleNotification(model);
                setAlarmForCancelNotification(quiz);
            } else {
                Logger.e(TAG, "notification model two minutes");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAlarmForCancelNotification(final Quiz quiz) {
        Logger.e(TAG,"setAlarmForCancelNotification");
        // The removal fires two minutes after the quiz start: a start of 1,000,000 ms gives
        // 1,120,000 ms.
        long millis = quiz.getStartTime().getTime() + (2 * 60 * 1000);
        AlarmManager alarmMgr = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent startNotificationActionIntent = new Intent(context,
                AfterQuizRemoveNotificationReciever.class);
        Logger.e(TAG,"setAlarmForCancelNotification send id ");
        startNotificationActionIntent.putExtra(AfterQuizRemoveNotificationReciever.NOTIFICATION_ID_TAG, quiz.getId());
        // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
        // its quiz id, and an alarm set with it replaces any earlier one, so at most one removal
        // alarm is pending.
        PendingIntent removeNotificationAfterQuizStartAlarmIntent = PendingIntent
                .getBroadcast(context, 2203,
                        startNotificationActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From API 23 the time is given both as an alarm clock and as an exact idle-allowed
        // wake-up alarm; API 19 to 22 use an exact alarm and older versions a plain set.
        if (Build.VERSION.SDK_INT >= 23) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(millis,removeNotificationAfterQuizStartAlarmIntent);
            if(alarmMgr != null) {
                alarmMgr.setAlarmClock(alarmClockInfo,removeNotificationAfterQuizStartAlarmIntent);
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, removeNotificationAfterQuizStartAlarmIntent);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            if(alarmMgr != null) {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, millis, removeNotificationAfterQuizStartAlarmIntent);
            }
        } else {
            if(alarmMgr != null) {
                alarmMgr.set(AlarmManager.RTC_WAKEUP, millis, removeNotificationAfterQuizStartAlarmIntent);
            }
        }
    }
}
