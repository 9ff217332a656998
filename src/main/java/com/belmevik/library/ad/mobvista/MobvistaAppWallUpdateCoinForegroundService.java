/*
 * Credits app-wall coins to the user on the server, at most once per qualifying wall open.
 * onCreate first goes to the foreground on API 26 and later. If a brain game, hourly quiz or match
 * flag is set, it clears that flag and stops. Otherwise it calls UpdateCoin, which checks two
 * five-minute windows and the "lastOpenAppWall" flag set by MobvistaAppWallHelper. It then sends
 * the amount taken from master data, stores the balance the server returns, and posts a
 * notification. A failed first request is retried once through UpdateCoinRetry.
 */
package com.belmevik.library.ad.mobvista;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.notification.NotificationHandler;
import com.belmevik.library.notification.NotificationModel;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MobvistaAppWallUpdateCoinForegroundService extends Service {
    private String TAG = MobvistaAppWallUpdateCoinForegroundService.class.getSimpleName();
    /**
     * Sent as the reason argument of every coin update request, including the retry.
     */
    public static final String REASON_APP_WALL = "APP_WALL-2019";
    /**
     * Stays 0 when master data has no app wall amount, and 0 is then sent as the amount.
     */
    long appWallCoins = 0;
    @Override
    public void onCreate() {
        super.onCreate();
        // The foreground call comes before any early stop because the service was started with
        // startForegroundService on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            onSetNotification();

        }
        boolean mIsMatchStarted = AppPreferenceManager.getManager().getBoolean("isMatchStarted");
        boolean mIsBrainGameContestStarted = AppPreferenceManager.getManager().getBoolean("ISBRAINGAMECONTESTSTARTED");
        boolean mIsHourlyQuizStarted = AppPreferenceManager.getManager().getBoolean("isHourlyQuizStarted");
        // Flags are checked in the order brain game, hourly quiz, match, and only the first one
        // found set is cleared.
        if (mIsBrainGameContestStarted){
            AppPreferenceManager.getManager().putBoolean("ISBRAINGAMECONTESTSTARTED", false);
            stopForeground(true);
            stopSelf();
        }  else if (mIsHourlyQuizStarted){
            AppPreferenceManager.getManager().putBoolean("isHourlyQuizStarted", false);
            stopForeground(true);
            stopSelf();
        }
        else if (!mIsMatchStarted) {
            UpdateCoin();
        } else {
            AppPreferenceManager.getManager().putBoolean("isMatchStarted", false);
            stopForeground(true);
            stopSelf();
        }
    }


    /**
     * Three gates run in order before any request: the wall was opened recently, no coins were
     * granted recently, and the wall flag is still set. Failing any gate stops the service.
     */
    public void UpdateCoin() {
        long lastOpenTime = AppPreferenceManager.getManager().getLong("lastOpenTimeAppWall", 0L);
        long now = System.currentTimeMillis();
        long timeInterval = now - lastOpenTime;
        long timeInterval2 = now - AppPreferenceManager.getManager().getLong("LastCoinGiven", 0L);
        // With no recorded open time, the current time is stored and the gate passes. Otherwise,
        // an open at t with the service running at t+200000 passes, while at t+400000 the service
        // stops.
        if (lastOpenTime == 0L) {
            AppPreferenceManager.getManager().putLong("lastOpenTimeAppWall", System.currentTimeMillis());
        } else if (timeInterval > 300000L) {
            stopForeground(true);
            stopSelf();
            return;
        }

        // Allows at most one grant per 300000 ms. For example, a grant at t followed by an attempt
        // at t+120000 stops here. When "LastCoinGiven" is absent, the default 0 gives a huge
        // interval and the gate passes.
        if (timeInterval2 < 300000L) {
            stopForeground(true);
            stopSelf();
            return;
        }

        boolean lastOpenAppWall = AppPreferenceManager.getManager().getBoolean("lastOpenAppWall");
        if (!lastOpenAppWall) {
            stopForeground(true);
            stopSelf();
            return;
        }
        // The flag is cleared before the request is sent, so a second start of this service after
        // a single wall open grants nothing.
        AppPreferenceManager.getManager().putBoolean("lastOpenAppWall", false);

        MasterDataHolder holder = AndroidUtils.getMasterData(this);
        if (holder != null && holder.getQuiz() != null && holder.getQuiz().getMobvistaAppWallAmount() != null) {
            appWallCoins = holder.getQuiz().getMobvistaAppWallAmount();
        }
        String userId = AndroidUtils.getUserId(this);
        if (userId != null && userId.length() > 0) {
            ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String appName = this.getString(R.string.sdk_app_name_service);
            Observable<Response<ResponseBody>> observable = apiInterface.UpdateCoinOnServer(userId, String.valueOf(appWallCoins), REASON_APP_WALL, appName);
            Observer observer = new Observer<Response<ResponseBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<ResponseBody> value) {
                    try {
                        // Non-200 responses are ignored, and onComplete still stops the service.
                        if (value.code() == 200) {
                            Logger.e(TAG, "response 200");
                            ResponseBody body = value.body();
                            String bodyString = body.string();
                            if (bodyString != null) {
                                // The body must be an integer holding the new coin balance. A
                                // negative balance is not stored, but the notification and grant
                                // time still follow. A non-numeric body, or one beyond int range,
                                // throws and is caught below, so neither the notification nor the
                                // grant time is recorded.
                                int i = Integer.parseInt(bodyString.trim());
                                if (i >= 0) {
                                    SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(MobvistaAppWallUpdateCoinForegroundService.this);
                                    sharedPrefController.setLongValue("com.belmevik.library.Coins", Long.parseLong(bodyString.trim()));
                                }
                                // The notification helper also stops the service before onComplete
                                // does so again.
                                send2MinutesNotification(appWallCoins);
                                AppPreferenceManager.getManager().putLong("LastCoinGiven", System.currentTimeMillis());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Only the first request retries. The retry's own onError stops the service.
                    UpdateCoinRetry(appWallCoins);
                }

                @Override
                public void onComplete() {
                    stopForeground(true);
                    stopSelf();
                }
            };

            // Callbacks here run on the IO scheduler, unlike the retry, which observes on the main
            // thread.
            observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(observer);

        } else {
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Sends the same amount again with the same reason. With no user id, nothing is sent and this
     * method does not stop the service.
     */
    public void UpdateCoinRetry(long coin) {
        String userId = AndroidUtils.getUserId(this);
        if (userId != null && userId.length() > 0) {
            ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String appName = this.getString(R.string.sdk_app_name_service);
            Observable<Response<ResponseBody>> observable = apiInterface.UpdateCoinOnServer(userId, String.valueOf(coin), REASON_APP_WALL, appName);
            Observer observer = new Observer<Response<ResponseBody>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Response<ResponseBody> value) {
                    try {
                        if (value.code() == 200) {
                            Logger.e(TAG, "response 200");
                            ResponseBody body = value.body();
                            String bodyString = body.string();
                            if (bodyString != null) {
                                int i = Integer.parseInt(bodyString.trim());
                                if (i >= 0) {
                                    SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(MobvistaAppWallUpdateCoinForegroundService.this);
                                    sharedPrefController.setLongValue("com.belmevik.library.Coins", Long.parseLong(bodyString.trim()));
                                }
                                send2MinutesNotification(coin);
                                AppPreferenceManager.getManager().putLong("LastCoinGiven", System.currentTimeMillis());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    stopForeground(true);
                    stopSelf();

                }

                @Override
                public void onComplete() {
                    stopForeground(true);
                    stopSelf();
                }
            };

            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Forwards straight to sendNotificationAfterDelay with no scheduling.
     */
    private void send2MinutesNotification(long value) {
        sendNotificationAfterDelay(value);
    }

    /**
     * Formats the coin amount into the body string resource, hands the model to
     * NotificationHandler, and stops the service.
     */
    private void sendNotificationAfterDelay(long value) {
        NotificationModel notificationModel = new NotificationModel();
        notificationModel.setHeading(getString(R.string.sdk_notification_header));
        notificationModel.setCategory("sdkBelmevikCoinsWinner");
        notificationModel.setContent(getString(R.string.sdk_notification_body, value + ""));
        NotificationHandler.onHandleNotification(notificationModel);
        stopForeground(true);
        stopSelf();
    }

    /**
     * Both services create the channel id "SDKBelmevikInstall". Creating a channel that already
     * exists keeps it rather than adding a second one.
     */
    private void onSetNotification() {
        Intent intent = new Intent(this, SplashActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationManager manager = (NotificationManager) Belmevik.getInstance().application.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel mChannel = new NotificationChannel("SDKBelmevikInstall", "SDKBelmevikInstall", NotificationManager.IMPORTANCE_LOW);
        manager.createNotificationChannel(mChannel);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "SDKBelmevikInstall")
                        .setContentText(getText(R.string.sdk_coin_earning_mob))
                        .setSmallIcon(R.drawable.sdk_icon)
                        .setContentIntent(pIntent)
                        .setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_LOW);

        startForeground(getNotificationID(), mBuilder.build());
    }

    /**
     * This id differs from the tracker service's 123, so the two foreground notifications do not
     * replace each other.
     */
    private static int getNotificationID() {
        return 201;
    }

}
