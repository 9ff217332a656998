/*
 * Runs a screen where the user watches rewarded video ads to earn coins, with its limits kept in
 * shared preferences. On create it shows the stored coin balance and builds the rewarded-video
 * controller. It also resets the daily count when the last watch was on an earlier day, and wires
 * the wallet icon and watch button to onClick. onClick checks the daily cap ("MaxVideos" against
 * the quiz limit from master data) and the cooldown ("AdWatchtimer"), then asks the controller for
 * an ad. The controller's reward callbacks raise the count, set a new cooldown and post coins to
 * the server, whose returned balance is stored and shown. Each resume also compares device time
 * with server time and exits the app if they differ by more than two minutes.
 */
package com.belmevik.library.activity.earncoins;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogComingVideo;
import com.belmevik.library.dialog.DialogIncorrectTime;
import com.belmevik.library.dialog.DialogWatchedAllVideos;
import com.belmevik.library.launchQuizGame.GameStartReciever;
import com.belmevik.library.model.TimeData;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.ShimmerLayout;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

@Deprecated
public class EarnCoinActivity extends BelmevikActivity implements View.OnClickListener, RewardedVideoController.RewardeVideosListener {

    private static final String TAG = EarnCoinActivity.class.getSimpleName();
    int count = 0;
    private ImageView ivBackbtn;
    private RewardedVideoController mRewardedVideoAd;
    private Context context;
    private RewardedVideoAd rewardedVideoAd;
    private GameStartReciever gameStartReciever;
    /**
     * Daily cap, read from master data on each click. If master data or its quiz part is missing
     * it keeps its last value, starting at 0; with 0, a stored count of 0 fails "0 < 0", so only
     * the all-watched dialog appears.
     */
    private int maxVideos;
    /**
     * Set true by UpdateCoin once the server returns a balance, and cleared by onError. The close
     * callbacks read and reset it 1.2 s after an ad closes, so the coins-added toast shows at most
     * once per update.
     */
    boolean admobShown = false;
    /**
     * Weak reference obtained from the controller in intializeAds and handed to the Unity, Fan and
     * reward-ad loaders as their callback target.
     */
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private WhorlView progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_earn_coins);
        count = 0;
        context = EarnCoinActivity.this;
        admobShown = false;
        TextView tvCoinInfo = findViewById(R.id.coins_added_tv);
        // The balance is stored as a long under this key and shown by string concatenation;
        // UpdateCoin overwrites both the key and this text later.
        tvCoinInfo.setText(SharedPrefController.getSharedPreferencesController(this).getLongValue("com.belmevik.library.Coins") + "");
        // mRewardedVideoAd must exist before any click reaches onClick, which calls
        // initAdPreference on it.
        intializeAds();
        findViewById(R.id.ivWalletIcon).setOnClickListener(this);
        findViewById(R.id.tvWatchVideo).setOnClickListener(this);
        progressBar = findViewById(R.id.progressbar);
        // Clears the "watchedVideos" flag when the stored cooldown has already passed.
        resetVideoCounter();
        ivBackbtn = findViewById(R.id.ivBackbtn);
        ivBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showRewardedVideosCoin();//reset the watched-video counter on a new calendar day

        shimmerEffect();

        new LifeCycleHelper(this).registerGameReciever();

    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter(GameStartReciever.START_GAME);
        // Listens for START_GAME broadcasts only while the screen is started; onStop undoes this
        // registration.
        registerReceiver(gameStartReciever, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (gameStartReciever != null) {
            unregisterReceiver(gameStartReciever);
        }
    }

    private void shimmerEffect() {
        ShimmerLayout shimmerLayout = findViewById(R.id.sl_videoIcon);
        shimmerLayout.setShimmerColor(getResources().getColor(R.color.sdk_grey_lightest));
        shimmerLayout.startShimmerAnimation();

        ShimmerLayout shimmerLayout1 = findViewById(R.id.sl_btn_watchVideo);
        shimmerLayout1.setShimmerColor(getResources().getColor(R.color.sdk_pale_yellow));
        shimmerLayout1.startShimmerAnimation();
    }

    /**
     * Shared handler for the wallet icon and watch button; the back button has its own listener.
     * The click time saved under "watch_rewarded_videos_time" is what showRewardedVideosCoin
     * compares against on the next create.
     */
    @Override
    public void onClick(View v) {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Videos_Reward");
        SharedPrefController.getSharedPreferencesController(this).setLongValue("watch_rewarded_videos_time", System.currentTimeMillis());
        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);
        if (masterDataHolder != null && masterDataHolder.getQuiz() != null)
            maxVideos = masterDataHolder.getQuiz().getMaxVideos();
        // Example: with a cap of 5, counts 0 through 4 may request an ad, and a count of 5 shows
        // the all-watched dialog.
        if (SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos") < maxVideos) {
            // Both branches start an ad request when the cooldown has passed and otherwise show
            // the waiting dialog with the cooldown minutes. They differ only in writing the flag
            // to its opposite value, and the second also requires that the activity is not
            // finishing.
            boolean watchedVideos = SharedPrefController.getSharedPreferencesController(this).getBooleanValue("watchedVideos");
            if (!watchedVideos) {
                // "AdWatchtimer" holds an absolute time in epoch milliseconds. An unset value
                // reads as 0, which is always in the past.
                if (SharedPrefController.getSharedPreferencesController(this).getLongValue("AdWatchtimer") < System.currentTimeMillis()) {
                    showProgress();
                    // Listeners are removed so that further taps cannot start a second request
                    // while one is loading; dismissProgress puts them back.
                    findViewById(R.id.ivWalletIcon).setOnClickListener(null);
                    findViewById(R.id.tvWatchVideo).setOnClickListener(null);
                    SharedPrefController.getSharedPreferencesController(this).setBoolean("watchedVideos", true);
                    // The outcome arrives through the RewardeVideosListener callbacks below, not
                    // through a return value.
                    mRewardedVideoAd.initAdPreference("012", null);
                } else {
                    int videoTime = AndroidUtils.getVideoTime(this);
                    DialogComingVideo dialog = new DialogComingVideo(this, videoTime);
                    dialog.show();
                }

            } else if (watchedVideos && !isFinishing()) {
                if (SharedPrefController.getSharedPreferencesController(this).getLongValue("AdWatchtimer") < System.currentTimeMillis()) {
                    showProgress();
                    findViewById(R.id.ivWalletIcon).setOnClickListener(null);
                    findViewById(R.id.tvWatchVideo).setOnClickListener(null);
                    SharedPrefController.getSharedPreferencesController(this).setBoolean("watchedVideos", false);
                    mRewardedVideoAd.initAdPreference("012", null);
                } else {
                    int videoTime = AndroidUtils.getVideoTime(this);
                    DialogComingVideo dialog = new DialogComingVideo(this, videoTime);
                    dialog.show();
                }
            }
        } else {
            DialogWatchedAllVideos dialogWatchedAllVideos = new DialogWatchedAllVideos(this);
            dialogWatchedAllVideos.show();
        }
    }

    /**
     * The controller gets this activity as both context and listener; listener() returns the weak
     * reference later passed to each ad loader.
     */
    private void intializeAds() {
        mRewardedVideoAd = new RewardedVideoController(this, this);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(this, this);

    }


    /**
     * A stored time of 0 means no click was ever recorded; isSameDay then stays false and the
     * count is reset.
     */
    private void showRewardedVideosCoin() {
        boolean isSameDay = false;

        long lastSeenDate = SharedPrefController.getSharedPreferencesController(EarnCoinActivity.this).getLongValue("watch_rewarded_videos_time");
        //keep the counter only if the last watch happened on the same calendar day
        if (lastSeenDate != 0) {
            Calendar now = Calendar.getInstance();
            Calendar lastSeen = Calendar.getInstance();
            lastSeen.setTimeInMillis(lastSeenDate);
            // Both year and day-of-year must match. A click at 23:50 on 31 December followed by a
            // create on 1 January therefore resets the count even though only ten minutes passed.
            if ((now.get(Calendar.YEAR) == lastSeen.get(Calendar.YEAR)) && (now.get(Calendar.DAY_OF_YEAR) == lastSeen.get(Calendar.DAY_OF_YEAR))) {
                isSameDay = true;
            }
        }
        if (!isSameDay) {
            SharedPrefController.getSharedPreferencesController(context).setInt("MaxVideos", 0);
        }
    }

    /**
     * The first name in the list picks the network and is removed from the list in place; the
     * shortened list goes to that loader. For example, ["Fan","Unity"] calls
     * loadFanRewardAd(["Unity"]). A null or empty list, or an unrecognised first name, loads
     * nothing.
     */
    public void loadAd(ArrayList<String> ads) {
        Logger.e(TAG, "list of ads " + ads);
        if (ads != null && ads.size() > 0) {
            String adNetwork = ads.get(0);
            ads.remove(0);
            for (String str : ads) {
                Logger.i(TAG, str);
            }
            switch (adNetwork) {
                case "Unity":
                    callUnity(ads);
                    break;
                case "Fan":
                    loadFanRewardAd(ads);
                    break;
            }
        }
    }


    private void callUnity(ArrayList<String> ads) {
        mRewardedVideoAd.InstallRewardUnityAd(this, "EarnCoin", listener, true, true, ads);
    }


    private void callAdMob() {
        rewardedVideoAd = mRewardedVideoAd.InstallRewardAd("rewardAdMobSection", this, mRewardedVideoAd.getAdID(RewardedVideoController.ADScreen.APP_AdMOBREWARDED1, this), listener, true);
    }

    private void loadFanRewardAd(ArrayList<String> ads) {
        mRewardedVideoAd.loadFanRewardAd(this, "rewardFanSection", listener, ads);
    }

    private void loadVungleAd(ArrayList<String> ads) {
        mRewardedVideoAd.loadVungleAd("rewardVungleSection", ads);
    }


    private void showAd() {
    }

    /**
     * Raises the daily count and sets the cooldown end to now plus the video time in minutes. For
     * example, 15 minutes gives now + 900000 ms. This callback awards 10 coins, while the other
     * reward callbacks award 1.
     */
    @Override
    public void rewardData(RewardItem itemType) {
        int maxVideos = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        maxVideos++;
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", maxVideos);

        long minutesToAdd = TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this));
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer", System.currentTimeMillis() + minutesToAdd);
        // Without a connection only a toast is shown. The count and cooldown above are already
        // saved, so the watch still counts against the cap.
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(10);
        } else {


            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Same steps as rewardData with the cooldown written first; awards 1 coin.
     */
    @Override
    public void rewardinMobiData(Object rewardItem) {
        long minutesToAdd = TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this));
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer", System.currentTimeMillis() + minutesToAdd);
        int maxVideos = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        maxVideos++;
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", maxVideos);

        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(1);
        } else {

            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void rewardunityData(String rewardItem) {
        int maxVideos = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        maxVideos++;
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", maxVideos);

        long minutesToAdd = TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this));
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer", System.currentTimeMillis() + minutesToAdd);

        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(1);
        } else {

            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The 1200 ms delay gives UpdateCoin's server reply time to set admobShown before it is
     * checked. Skipped if the activity is finishing.
     */
    @Override
    public void adMobClosed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()){
                    return;
                }
                if (admobShown) {
                    admobShown = false;
                    Toast.makeText(EarnCoinActivity.this, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                }
            }
        }, 1200);

    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void ironSourceComplete() {

    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adMobVistaCompleted() {

    }

    @Override
    public void adFanClosed() {

    }

    /**
     * Same count, cooldown and 1-coin award as rewardunityData.
     */
    @Override
    public void adFanCompleted() {

        int maxVideos = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        maxVideos++;
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", maxVideos);

        long minutesToAdd = TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this));
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer", System.currentTimeMillis() + minutesToAdd);

        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(1);
        } else {


            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adUnityClosed() {

        // Same delayed, one-time coins-added toast as adMobClosed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()){
                    return;
                }
                if (admobShown) {
                    admobShown = false;
                    Toast.makeText(EarnCoinActivity.this, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                }
            }
        }, 1200);
    }

    /**
     * Same as rewardinMobiData: cooldown first, then count, then a 1-coin award.
     */
    @Override
    public void adVungleComplete() {
        long minutesToAdd = TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this));
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer", System.currentTimeMillis() + minutesToAdd);
        int maxVideos = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        maxVideos++;
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", maxVideos);

        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(1);
        } else {

            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void adPokktCompleted() {

    }

    @Override
    public void adMobTutorialClose() {

    }


    /**
     * Posts the increment with the user id, the amount, the "Rewarded Videos-1" label and the app
     * name. The network call runs on the io scheduler and results are handled on the main thread.
     * Without a user id nothing is sent and no message is shown.
     */
    public void UpdateCoin(int addCoins) {

        String userId = AndroidUtils.getUserId(this);


        if (userId != null && userId.length() > 0) {

            ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String appName = context.getString(R.string.sdk_app_name_service);

            apiInterface.UpdateCoinOnServer(userId, String.valueOf(addCoins), "Rewarded Videos-1", appName)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            try {
                                // Only a 200 reply is handled; its body text is taken as the new
                                // total balance. A body that is not a number throws inside the try
                                // block and is dropped, leaving admobShown unchanged.
                                if (responseBodyResponse.code() == 200) {
                                    String Coins = responseBodyResponse.body().string();

                                    if (Coins != null) {
                                        int CoinsInt;
                                        CoinsInt = Integer.parseInt(Coins.trim());
                                        // Set before the sign check, so a negative balance still
                                        // triggers the toast but leaves the stored and shown
                                        // balance unchanged.
                                        admobShown = true;
                                        if (CoinsInt >= 0) {
                                            SharedPrefController.getSharedPreferencesController(EarnCoinActivity.this).setLongValue("com.belmevik.library.Coins", Long.parseLong(Coins.trim()));
                                            TextView tvCoinInfo = findViewById(R.id.coins_added_tv);
                                            tvCoinInfo.setText(Coins);
                                        }
                                    }
                                }
                            } catch (Exception e) { //Do nothing
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Clearing the flag here keeps the close callbacks from showing the
                            // coins-added toast after a failed update.
                            admobShown = false;

                        }

                        @Override
                        public void onComplete() {

                        }
                    });


        }

    }

    /**
     * Disables both buttons and starts the spinner. It does nothing at all when the progress view
     * was not found.
     */
    public void showProgress() {
        if (progressBar != null) {
            findViewById(R.id.ivWalletIcon).setOnClickListener(null);
            findViewById(R.id.tvWatchVideo).setOnClickListener(null);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    /**
     * Reverses showProgress by re-attaching this activity as click listener and hiding the
     * spinner.
     */
    public void dismissProgress() {
        if (progressBar != null) {
            findViewById(R.id.ivWalletIcon).setOnClickListener(this);
            findViewById(R.id.tvWatchVideo).setOnClickListener(this);
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the "watchedVideos" flag only after the cooldown has passed. While the cooldown is
     * running the flag keeps its stored value.
     */
    private void resetVideoCounter() {
        long adSWatchTime = SharedPrefController.getSharedPreferencesController(this).getLongValue("AdWatchtimer");
        Long remainingTime = adSWatchTime - System.currentTimeMillis();
        if (adSWatchTime < System.currentTimeMillis()) {
            SharedPrefController.getSharedPreferencesController(EarnCoinActivity.this).setBoolean("watchedVideos", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The time check repeats on every resume, not only on first launch.
        checkTime();
    }

    /**
     * The cache flag is reset to false before the request, so a network failure or non-200 reply
     * leaves it false and no dialog appears.
     */
    public void checkTime() {
        TemporaryCache.getInstance().isIncorrectTime = false;
        final long currentLongTime = System.currentTimeMillis();
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        apiInterface.getCurrentTime().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<TimeData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<TimeData> timeDataResponse) {
                        try {
                            if (timeDataResponse.code() == 200) {
                                TimeData timeData = timeDataResponse.body();
                                // The device time is captured before the request, so request
                                // latency is included in the difference. Example: server time
                                // 10:05:00 against a device time of 10:02:30 gives 150000 ms,
                                // which exceeds the 120000 ms tolerance.
                                long diff = timeData.getCurrentDateTime().getTime() - currentLongTime;
                                if (diff > 60000 * 2) {
                                    TemporaryCache.getInstance().isIncorrectTime = true;
                                } else if (timeData.getCurrentDateTime().getTime() - currentLongTime < -60000 * 2) {
                                    TemporaryCache.getInstance().isIncorrectTime = true;
                                } else {
                                    TemporaryCache.getInstance().isIncorrectTime = false;
                                }
                                if (TemporaryCache.getInstance().isIncorrectTime) {
                                    checkForIncorrectTime();
                                }

                            }
                        } catch (Exception ex) {
                            //Do Nothing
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
     * The dialog cannot be cancelled, so the only way past it is dismissal, and every dismissal
     * leads to AppExit.
     */
    void checkForIncorrectTime() {
        if (TemporaryCache.getInstance().isIncorrectTime) {
            DialogIncorrectTime incorrectTimeDialog = new DialogIncorrectTime(this, "Warning: System time is incorrect :)");
            incorrectTimeDialog.setCancelable(false);
            incorrectTimeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppExit();
                }
            });
            incorrectTimeDialog.show();
        }
    }

    /**
     * Finishes the activity, sends the user to the home screen and then ends the whole process
     * with System.exit(0).
     */
    public void AppExit() {
        finish();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        finish();
        System.exit(0);
    }
}
