/*
 * Schedules a quiz's start alarms and a few notification alarms with AlarmManager. The
 * two-argument constructor binds a quiz and starts downloading its data if the quiz is active.
 * setAlarm then reads or creates that quiz's QuizLaunch row on an IO thread, saving a start time
 * with a small random delay. On the main thread it schedules a broadcast to QuizAlarmReceiver at
 * that time and one to BeforeQuizAlarm two minutes earlier. The other public methods schedule
 * single broadcasts at a time the caller gives, and cancelAlarm removes a QuizAlarmReceiver
 * broadcast that carries ACTION_FOR_ALARM.
 */
package com.belmevik.library.activity.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.QuizLaunchDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizLaunch;
import com.belmevik.library.notification.NotificationModel;
import com.belmevik.library.quizService.QuizDataDownloadJobService;
import com.belmevik.library.quizService.QuizDataDownloadService;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.concurrent.Callable;

public class QuizAlarmHelper {

    private String TAG = QuizAlarmHelper.class.getSimpleName();
    private Context context;
    /**
     * Set only by the two-argument constructor; setAlarm and isNeedToSetAlarm read it without a
     * null check.
     */
    private Quiz nextQuiz;
    /**
     * Also set only by the two-argument constructor, and read by the preference checks behind
     * isNeedToSetAlarm.
     */
    AppPreferenceManager appPreferenceManager;

    /**
     * Leaves nextQuiz and appPreferenceManager null, so an instance built here suits cancelAlarm
     * and the notification schedulers, not setAlarm.
     */
    public QuizAlarmHelper(Context context) {
        this.context = context;
    }

    public QuizAlarmHelper(Context context, Quiz nextQuiz) {
        this.context = context;
        this.nextQuiz = nextQuiz;
        appPreferenceManager = AppPreferenceManager.getManager();

        // The data download starts as soon as the helper is built, before setAlarm. Android O and
        // later use the job-based service, older versions the plain service.
        if (nextQuiz.isActive()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                QuizDataDownloadJobService.startDownload(nextQuiz);
            }else {
                QuizDataDownloadService.startDownload(nextQuiz);
            }        }
    }

    public void setAlarm() {

        // The lookup, create and save run inside the callable so the whole database step happens
        // on Schedulers.io; the result then reaches onNext on the main thread.
        Observable.fromCallable(new Callable<QuizLaunch>() {
            @Override
            public QuizLaunch call() {
                try {
                    QuizLaunchDao launchDao = LocalCacheManager.getInstance().getAppDatabase().getQuizLaunchDao();
                    QuizLaunch quizLaunch = launchDao.getQuizLaunch(nextQuiz.getId());
                    Logger.d("AUTO_START",  "Before Setting--" + quizLaunch);
                    // With no saved row, a new one gets the quiz start time plus 1 to 13 seconds;
                    // for example, a 10:00:00.000 start and a 5500 ms delay give 10:00:05.500.
                    if (quizLaunch == null) {
                        quizLaunch = new QuizLaunch();
                        quizLaunch.setQuizId(nextQuiz.getId());
                        long randome =  getRandomDelay();
                        Logger.e(TAG,  "randome delay"+ randome);
                        quizLaunch.setAlarmTime(nextQuiz.getStartTime().getTime() + randome);
                    }
                    // Also covers a saved row whose time was never filled in, giving it a fresh
                    // delayed time.
                    if (quizLaunch.alarmTime == 0) {
                        Logger.d(TAG,  "quiz launch alarmTime == 0");
                        long randome =  getRandomDelay();
                        Logger.d(TAG,  "randome delay"+ randome);
                        quizLaunch.setAlarmTime(nextQuiz.getStartTime().getTime() + randome);
                    }
                    Logger.d("AUTO_START",  "AFTER SETTING--" + quizLaunch.toString());

                    // Saving the time means later setAlarm calls for the same quiz reuse it
                    // instead of drawing a new random delay.
                    launchDao.insertOrUpdateQuizLaunch(quizLaunch);

                    Logger.d("AUTO_START",  "After SAVE--" + quizLaunch.toString());

                    return quizLaunch;
                } catch (Exception e) {

                    Logger.d("AUTO_START", e.getMessage());
                    // In RxJava 2 a callable that returns null makes the stream call onError,
                    // which is empty here, so any failure in this block leaves no alarm scheduled.
                    return null;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<QuizLaunch>() {
            @Override
            public void onNext(QuizLaunch launchModel) {
                if (launchModel != null) {

                    Logger.d(TAG,  "CHECK LAUNCH ONCE---" + launchModel.quizStartedOnce);
                    // The main alarm is wanted when preferences allow this quiz type and the quiz
                    // has its alarm flag, or when the quiz forces an alarm, or when the user has
                    // joined it.
                    if ((isNeedToSetAlarm() && nextQuiz.isAlarm()) || nextQuiz.isForceAlarm() || nextQuiz.isUserJoinedThisGame()) {
                        Logger.d(TAG,  "" + isNeedToSetAlarm());

                        // Once the quiz has been marked as started, neither alarm is set again.
                        if (!launchModel.quizStartedOnce) {
                            setAlarmWithTime(launchModel.alarmTime,QuizAlarmReceiver.ACTION_FOR_ALARM);
                            // The pre-alarm is the stored time minus 120000 ms, so 10:00:05.500
                            // gives 09:58:05.500.
                            setAlarmWithTime2Minutes(launchModel.alarmTime - 2 * 60 * 1000,null);

                        }
                    } else {
                        try {
                            // Here both broadcasts go out with no action, and QuizAlarmReceiver
                            // acts only on ACTION_FOR_ALARM.
                            setAlarmWithTime(launchModel.alarmTime,null);
                            setAlarmWithTime2Minutes(launchModel.alarmTime - 2 * 60 * 1000,null);


                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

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

    /**
     * Schedules a wake-up broadcast to QuizAlarmReceiver at an absolute wall-clock time in
     * milliseconds. Any exception, including SecurityException, is printed and dropped.
     */
    private void setAlarmWithTime(long alarmTime, String action) {


        Logger.d(TAG,"SETTING---" + alarmTime);


        try {


            AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, QuizAlarmReceiver.class);
            // Any non-null action is replaced by ACTION_FOR_ALARM; the value passed in is only
            // tested for null.
            if (action != null) {
                intent.setAction(QuizAlarmReceiver.ACTION_FOR_ALARM);
                Logger.d(TAG,"SETTING---ACTION_FOR_ALARMACTION_FOR_ALARM");

            }
            // Fixed request code 2203 with FLAG_UPDATE_CURRENT: a later call with a matching
            // intent gets the same PendingIntent and replaces the earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2203, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            // Android M and later get an alarm-clock alarm plus an exact one allowed in idle mode.
            // KitKat to L use setExact, and earlier versions use plain set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTime, pendingIntent);

                if (alarmManager != null) {
                    alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                if (alarmManager != null) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
                }
            } else {
                if (alarmManager != null) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same scheduling for the BeforeQuizAlarm receiver. Exceptions are caught only in the Android
     * M and later branch, so on older versions they reach the caller.
     */
    private void setAlarmWithTime2Minutes(long alarmTime, String action) {


        Logger.d(TAG,"SETTING---" + alarmTime);


        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BeforeQuizAlarm.class);
        if (action != null) {
            intent.setAction(QuizAlarmReceiver.ACTION_FOR_ALARM);
            Logger.d(TAG,"SETTING---ACTION_FOR_ALARMACTION_FOR_ALARM");

        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2203, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTime, pendingIntent);

            if (alarmManager != null) {
                try {
                    alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
                }catch (SecurityException e){
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
        }
    }
    /**
     * alarmID must equal the request code used when scheduling, which is 2203 in setAlarmWithTime.
     * The action must also match, so this removes only alarms that were set with ACTION_FOR_ALARM.
     */
    public void cancelAlarm(int alarmID) {

        try {
            AlarmManager alarmManager = (AlarmManager) Belmevik.getInstance().application.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(Belmevik.getInstance().application, QuizAlarmReceiver.class);
            intent.setAction(QuizAlarmReceiver.ACTION_FOR_ALARM);

            // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent; the fresh one is
            // still equal to the scheduled one, so the AlarmManager cancel finds it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(Belmevik.getInstance().application, alarmID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: a forced alarm, then the all-games preference, then MEGA quizzes
     * (always true), then the MINI and REGULAR preferences. Any other type returns false.
     */
    private boolean isNeedToSetAlarm() {

        if (nextQuiz.isForceAlarm()){
            return true;

        }
        boolean isAllGameOn = isAllGameON();
        Logger.d(TAG,"" + isAllGameOn);

        if(isAllGameOn){
            return isAllGameOn;
        }

        if (nextQuiz.getQuizType().equalsIgnoreCase(QuizType.MEGA.toString())) {
             return true;
        }

        if (nextQuiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
            return isMINIGAMEON();
        }
        if (nextQuiz.getQuizType().equalsIgnoreCase(QuizType.REGULAR.toString())) {
            return isMoneyGame();
        }

        return false;
    }
    private boolean isAllGameON() {

        return appPreferenceManager.getBoolean("allGameOn");

    }

    private boolean isMINIGAMEON() {

        return appPreferenceManager.getBoolean("MiniQuiz");
    }

    private boolean isMoneyGame() {
        return appPreferenceManager.getBoolean("dailyGame");
    }

    /**
     * Returns 1000 to 12999 ms: 1000 plus nextInt(3000), plus whole seconds 0 to 9; for example,
     * 500 and 4 give 1500 + 4000 = 5500.
     */
    private long getRandomDelay(){
        long delay = 1000;

        try {
            Random random = new Random();

            int range = 3000;
            int baseDelay = 1000 + random.nextInt(range);
            int timeDelay = random.nextInt(10);
            delay = (long)baseDelay + timeDelay * 1000L ;

        }catch (Exception e){
            return delay;

        }
        return delay;
    }

    /**
     * Sends a broadcast to DeductionNotificationAlarma at alarmTime, carrying the model as an
     * extra under the winner-alarm key. The scheduling branches match setAlarmWithTime.
     */
    public void setAlarmCoinDeduct(long alarmTime, NotificationModel notificationModel) {

        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DeductionNotificationAlarma.class);
        intent.putExtra(WinnerNotificationAlarm.WinnerAlarmTAG,notificationModel);
        // The model is also written to the "winnersTAG" preference, which
        // setAlarmForWinnerNotification writes too, so the later call's model is the one kept.
        AppPreferenceManager.getManager().putObject("winnersTAG",notificationModel);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2203, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTime, pendingIntent);

            if (alarmManager != null) {
                alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
        }

    }
    /**
     * Same as setAlarmCoinDeduct but targets WinnerNotificationAlarm. It uses the same request
     * code 2203 and the same "winnersTAG" preference.
     */
    public void setAlarmForWinnerNotification(long alarmTime, NotificationModel notificationModel) {

        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WinnerNotificationAlarm.class);
        intent.putExtra(WinnerNotificationAlarm.WinnerAlarmTAG,notificationModel);
        AppPreferenceManager.getManager().putObject("winnersTAG",notificationModel);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2203, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(alarmTime, pendingIntent);

            if (alarmManager != null) {
                alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
        }

    }
}
