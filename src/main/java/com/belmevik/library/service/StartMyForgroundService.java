/*
 * Keeps a minimal foreground notification announcing the next live quiz. onCreate registers a
 * receiver for the "NextQuizUpdate" action and then asks LocalCacheManager for the live quiz. Only
 * the onQuiz callback acts: setData formats the start time and prize, and onSetNotification calls
 * startForeground under the fixed NOTIFICATION_ID, replacing the previous text on each update.
 * When the cache reports no quiz, startForeground is not called at all. onDestroy unregisters the
 * receiver.
 */
package com.belmevik.library.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.utils.AppConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StartMyForgroundService extends Service {

    /**
     * This is the broadcast action that triggers a refresh. A sender must also put a quiz under
     * TAG_QUIZ_DATA, or the broadcast is ignored.
     */
    public static final String TAG_QUIZ_UPDATED = "NextQuizUpdate";
    public static final String TAG_QUIZ_DATA = "NextQuiz";
    private static final int NOTIFICATION_ID = 1;
    int startMode = START_STICKY;  // indiactes how to behave if the service is killed
    private String TAG = StartMyForgroundService.class.getSimpleName();
    private List<Quiz> quizList;
    BroadcastReceiver completeQuizReciever = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(TAG_QUIZ_DATA)) {
                Quiz nextQuiz = (Quiz) intent.getExtras().get(TAG_QUIZ_DATA);
                // The notification is rebuilt from the cache's live quiz, not from the quiz
                // carried in the broadcast.
                getQuiz();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter quizUpdateFilter = new IntentFilter(TAG_QUIZ_UPDATED);
        registerReceiver(completeQuizReciever, quizUpdateFilter);
        getQuiz();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return startMode;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(completeQuizReciever);
        super.onDestroy();
    }

    private void onSetNotification(String time) {
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        // FLAG_UPDATE_CURRENT refreshes the extras of any existing matching PendingIntent instead
        // of creating a new one.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) Belmevik.getInstance().application.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("TVBelmevik", "TVBelmevik", NotificationManager.IMPORTANCE_MIN);
        notificationManager.createNotificationChannel(notificationChannel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "TVBelmevik");
        builder.setContentText("Belmevik  " + time)
                .setSmallIcon(R.drawable.sdk_icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_MIN);

        // Calling startForeground again with the same id updates the shown notification in place.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    /**
     * Takes the last five digits of the current millisecond time, giving 0 to 99999. A time ending
     * in ...12345 gives 12345. Successive calls therefore usually return different ids.
     */
    private static int getUniqueNotificationID() {
        String num = String.valueOf(System.currentTimeMillis());
        return Integer.valueOf(num.substring(num.length() - 5));
    }

    private String getTimeOfQuiz(Date date) {
        // Uses a 12-hour clock with a colon before the marker. A 19:30 start is shown as
        // "07:30:PM".
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:a");
        String format = sdf.format(date);
        if (format != null) {
            return format;
        }
        return "";
    }

    private void getQuiz() {
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void noQuiz() {

            }

            @Override
            public void onQuizList(List<Quiz> quiz) {


            }

            @Override
            public void onQuiz(Quiz quiz) {
                // This callback is the only one that updates the notification. The others,
                // including noQuiz, leave it as it was.
                StartMyForgroundService.this.setData(quiz);
            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onTotalPrizeMoney(Long prize) {


            }
        });
    }


    private void setData(Quiz quiz) {
        if (quiz != null) {
            Date startTime = quiz.getStartTime();

            // Without a start time, the text reads "Next Show :  for ..." with an empty time.
            String time = "";
            if (startTime != null) {
                time = getTimeOfQuiz(startTime);
            }
            String quizType = quiz.getQuizType();
            String quiz_info = "Next Show : " + time;
            if (quizType != null && quizType.equals(QuizType.MINI.toString())) {
                // The multiplication is evaluated before string concatenation, so the product is
                // shown. For example, with 5 questions this shows COIN_MULTIPLE times 5 coins.
                quiz_info = quiz_info + " for " + AppConstant.COIN_MULTIPLE * quiz.getNoOfQuestions() + " Coins";
            } else {
                // Non-mini quizzes, or quizzes with a null type, show prize money, for example
                // "Next Show : 07:30:PM for Rs.1000".
                quiz_info = quiz_info + " for Rs." + quiz.getPrizeMoney();

            }
            onSetNotification(quiz_info);
        }
    }

}
