/*
 * Screen shown after a mini quiz. It tallies correct answers from the local cache into a
 * coins-earned message and lets the user watch a rewarded video for extra coins. A tap detaches
 * both buttons, shows a spinner and asks the ad controller for its preference; loadAd then takes
 * the first known network from an ordered name list and skips names it does not know. Reward and
 * completion callbacks credit AppConstant.COIN_MULTIPLE coins through UpdateCoin, whose success
 * sets admobShown so the close callbacks can toast and finish. Every resume checks the device
 * clock against server time, and both network subscriptions go into one CompositeDisposable
 * cleared in onDestroy.
 */
package com.belmevik.library.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.UserProgressCallback;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.dialog.DialogIncorrectTime;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.model.TimeData;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.ShimmerLayout;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Acts as the click handler for the wallet icon and the watch-video text, and as the ad callback
 * target, so every ad network reports back into this one instance.
 */
public class MiniQuizRewardedVideoActivity extends BelmevikActivity implements View.OnClickListener, RewardedVideoController.RewardeVideosListener {

    private static final String TAG = MiniQuizRewardedVideoActivity.class.getSimpleName();
    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoController mRewardedVideoAd;
    /**
     * Weak reference to this activity as ad listener, returned by the controller in intializeAds
     * and passed to the Unity, AdMob, Mobvista, Fan and IronSource loaders.
     */
    WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private WhorlView progressBar;
    /**
     * Incremented on each watch-video tap; showPopup counts correct answers in its own local
     * variable of the same name, not in this field.
     */
    int count = 0;
    /**
     * Set true only when UpdateCoin gets a 200 reply and reset on its error; the AdMob, Unity and
     * IronSource close callbacks read it to show the coins-added toast once, then clear it.
     */
    boolean admobShown = false;
    /**
     * Starts empty and is replaced only by a non-empty cached list, so a null or empty result
     * leaves the tally at zero.
     */
    private List<UserProgress> userProgresses = new ArrayList<>();
    private long quizId;
    /**
     * Holds the time-check and coin-update subscriptions so onDestroy can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_mini_quiz_rewarded_video);
        // A missing extra falls back to quiz id 0.
        quizId = getIntent().getLongExtra("QuizID", 0);
        findViewById(R.id.ivWalletIcon).setOnClickListener(this);
        findViewById(R.id.tvWatchVideo).setOnClickListener(this);
        progressBar = findViewById(R.id.progressbar);
        // intializeAds must run before any tap, because onClick uses mRewardedVideoAd without a
        // null check; taps are not dispatched until onCreate returns.
        loadUserPerformance();
        intializeAds();
        shimmerEffect();
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("rewarded_video_screen_after_miniquiz");
        new LifeCycleHelper(this).registerGameReciever();
    }

    private void shimmerEffect() {

        ShimmerLayout mainvideoshimmer = (ShimmerLayout)
                findViewById(R.id.sl_vidMiniQuiz);
        mainvideoshimmer.setShimmerColor(getResources().getColor(R.color.sdk_pale_yellow));
        mainvideoshimmer.startShimmerAnimation();

        ShimmerLayout mainshimmer = (ShimmerLayout)
                findViewById(R.id.sl_miniQuiz);
        mainshimmer.setShimmerColor(getResources().getColor(R.color.sdk_pale_yellow));
        mainshimmer.startShimmerAnimation();
    }

    private void loadUserPerformance() {

        LocalCacheManager.getInstance().getUserProgressListByQuizId(quizId, new UserProgressCallback() {
            @Override
            public void onUserProgress(UserProgress userProgress) {

            }

            @Override
            public void onUserProgressList(List<UserProgress> userProgressList) {
                // showPopup runs even when the list is null or empty, so the message is still
                // written, with 0 coins in that case.
                if (userProgressList != null && userProgressList.size() > 0) {
                    userProgresses.clear();
                    userProgresses.addAll(userProgressList);
                }
                showPopup();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onUserProgressInserted() {

            }

            @Override
            public void onDisposable(Disposable disposable) {

            }
        });
    }

    /**
     * Coins earned are correct answers times AppConstant.COIN_MULTIPLE; for example, 4 correct out
     * of 5 gives 4 × COIN_MULTIPLE, passed as a string into the sdk_you_got_x_coins_in_quiz
     * format.
     */
    public void showPopup(){
       int count = 0;
        for(UserProgress userProgress :  userProgresses){
          if(userProgress.isUserAnswerCorrect())
              count++;
        }
        TextView textView = findViewById(R.id.tv_coinsEarned);

        String message = getString(R.string.sdk_you_got_x_coins_in_quiz, "" + (count * AppConstant.COIN_MULTIPLE));
        textView.setText(message);
    }
    @Override
    public void onClick(View view) {
        // Both buttons are detached first so repeated taps cannot start a second ad request;
        // dismissProgress reattaches them once an ad reports back or none is available.
        findViewById(R.id.ivWalletIcon).setOnClickListener(null);
        findViewById(R.id.tvWatchVideo).setOnClickListener(null);
        showProgress();
        count++;
        mRewardedVideoAd.initAdPreference("quizSection", null);
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("watch_video_button_after_mini_quiz");
    }

    private void intializeAds() {
        mRewardedVideoAd = new RewardedVideoController(this, this);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(this, this);
    }

    /**
     * Consumes the ordered list of network names from its head: the first entry is removed, which
     * changes the caller's list, and the rest is logged and handed to the chosen loader. An
     * unrecognised name falls to the default branch, which recurses on the shortened list, so
     * ["Vungle", "AdMob"] drops "Vungle" and then calls callAdMob. An empty or null list ends the
     * chain by hiding the spinner and showing the unavailable dialog.
     */
    public void loadAd(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            String adType = list.get(0);

            list.remove(0);
            for (String print : list) {
                Logger.i(TAG, print);
            }

            // Network codes: 0 AdMob, 1 Unity, 2 Mobvista, 3 Fan, 4 IronSource
            int net = -1;
            switch (adType) {

                case "Unity":
                    net = 1;
                    break;
                case "AdMob":
                    net = 0;
                    break;
                case "Mobvista":
                    net = 2;
                    break;
                case "Fan":
                    net = 3;
                    break;
                case "IronSource":
                    net = 4;
                    break;
            }


            // Any name not matched above leaves net at -1, which sends it to the default branch.
            switch (net) {

                case 1:
                    callUnity(list);
                    break;

                // AdMob is the only branch that is not given the remaining list.
                case 0:
                    callAdMob();
                    break;

                case 2:
                    loadMobVistaAd(list);
                    break;
                 case 4:
                    loadIronSource(list);
                    break;

                case 3:
                    loadFanRewardAd(list);
                    break;

                default:
                    loadAd(list);
                    break;
            }
        } else {
            dismissProgress();
            // The dialog is skipped while the activity is finishing.
            if(!isFinishing()) {
                DialogVideoUnavailable dialogVideoUnavailable = new DialogVideoUnavailable(this);
                dialogVideoUnavailable.show();
            }
        }
    }

    private void  loadIronSource (ArrayList<String> list){
        mRewardedVideoAd.loadIronSource("rewardIronSourceSection", list, listener);
    }
    private void loadVungleAd (ArrayList<String> list){
        mRewardedVideoAd.loadVungleAd("miniQuizVungleSection", list);
    }
    private void callUnity(ArrayList<String> list) {
        mRewardedVideoAd.InstallRewardUnityAd(this, "miniQuizSection", listener, true,true,list );
    }

    private void callAdMob() {
        // The AdMob unit id comes from the controller for the mini-quiz rewarded screen, and the
        // returned ad object is kept in rewardedVideoAd.
        rewardedVideoAd = mRewardedVideoAd.InstallRewardAd("miniQuizAdMobSection", this, mRewardedVideoAd.getAdID(RewardedVideoController.ADScreen.APP_AdMOBREWARDED_MINIQUIZ,this), listener, true);
    }
    public void loadMobVistaAd(ArrayList<String> list) {
        Logger.e(TAG, "loadMobVistaAd");
        mRewardedVideoAd.loadMobVistaRewardAd(this,"videoMiniQuizReward", listener,list);
    }

    private void loadFanRewardAd(ArrayList<String> list) { Logger.e(TAG, "loadFanRewardAd");
        mRewardedVideoAd.loadFanRewardAd(MiniQuizRewardedVideoActivity.this,"miniQuizFanSection",listener,list);
    }

    @Override
    public void rewardData(RewardItem rewardItem) {
        dismissProgress();
        if (AndroidUtils.isInternetOn(this))
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        else
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void rewardinMobiData(Object o) {
        dismissProgress();
        if (AndroidUtils.isInternetOn(this))
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        else
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void rewardunityData(String s) {
        dismissProgress();
        if (AndroidUtils.isInternetOn(this))
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        else
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void adUnityClosed() {
        dismissProgress();
        if (!MiniQuizRewardedVideoActivity.this.isFinishing()) {
            if (admobShown) {
                admobShown = false;
                Toast.makeText(MiniQuizRewardedVideoActivity.this, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }

    @Override
    public void adVungleComplete(){
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this)));
        int max = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", ++max);

        if (AndroidUtils.isInternetOn(this))
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        else
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adFanClosed() {

    }

    @Override
    public void adFanCompleted() {
        int max = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", ++max);
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this)));

        if (AndroidUtils.isInternetOn(this))
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        else
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
    }
    @Override
    public void ironSourceComplete(){
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this)));
        int max = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", ++max);

        if (AndroidUtils.isInternetOn(this))
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        else
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
    }
    @Override
    public void ironSourceClosed() {
        dismissProgress();
        if (!MiniQuizRewardedVideoActivity.this.isFinishing()) {
            if (admobShown) {
                admobShown = false;
                Toast.makeText(MiniQuizRewardedVideoActivity.this, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }
    @Override
    public void adMobClosed() {
        dismissProgress();
        if (!MiniQuizRewardedVideoActivity.this.isFinishing()) {
            if (admobShown) {
                admobShown = false;
                Toast.makeText(MiniQuizRewardedVideoActivity.this, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }

    @Override
    public void adPokktCompleted() {

    }

    @Override
    public void adMobTutorialClose() {

    }

    @Override
    public void adMobVistaCompleted() {
        Logger.e(TAG, "adMobVistaCompleted");
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this)));
        int max = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos", ++max);
        if (AndroidUtils.isInternetOn(this))
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        else
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
    }

    public void showProgress() {
        // Does nothing when the spinner view is absent; onClick has already detached the buttons
        // in that case.
        if (progressBar != null) {
            findViewById(R.id.ivWalletIcon).setOnClickListener(null);
            findViewById(R.id.tvWatchVideo).setOnClickListener(null);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    /**
     * Reattaches the click listeners, so each path that calls this makes the buttons tappable
     * again, including reward callbacks that arrive before the ad closes.
     */
    public void dismissProgress() {
        if (progressBar != null) {
            findViewById(R.id.ivWalletIcon).setOnClickListener(this);
            findViewById(R.id.tvWatchVideo).setOnClickListener(this);
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The clock check repeats on every resume, not only at creation.
        checkTime();
    }




    public void checkTime() {

        //Default value to avoid closing in case of exception while parsing time from response
        TemporaryCache.getInstance().isIncorrectTime = false;

        // Device time is sampled before the request, so network latency adds to the measured
        // difference.
        final long systemTime = System.currentTimeMillis();
        ApiClient.ApiInterface apiService = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        apiService.getCurrentTime().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<TimeData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Response<TimeData> timeDataResponse) {
                try {
                    // Only a 200 reply is evaluated; other codes, errors and parse exceptions
                    // leave the flag false, so the screen stays open.
                    if (timeDataResponse.code() == 200) {
                        TimeData timeData = timeDataResponse.body();
                        long timeDifference = timeData.getCurrentDateTime().getTime() - systemTime;

                        // Drift of more than two minutes (120000 ms) in either direction marks the
                        // clock wrong: a server 180000 ms ahead gives +180000 and is flagged,
                        // while a device 60000 ms ahead gives -60000 and passes.
                        if (timeDifference > 120000L) {
                            TemporaryCache.getInstance().isIncorrectTime = true;
                        } else {
                            timeDifference = timeData.getCurrentDateTime().getTime() - systemTime;
                            TemporaryCache.getInstance().isIncorrectTime = timeDifference < -120000L;
                        }

                        if (TemporaryCache.getInstance().isIncorrectTime) {
                            checkForIncorrectTime();
                        }
                    }
                } catch (Exception ignored) {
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
     * The dialog cannot be cancelled, so dismissing it is the only way out, and that exits through
     * AppExit.
     */
    void checkForIncorrectTime() {
        if (TemporaryCache.getInstance().isIncorrectTime) {
            DialogIncorrectTime dialog = new DialogIncorrectTime(this, "Warning: System time is incorrect :)");
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppExit();
                }
            });
            dialog.show();
        }
    }

    /**
     * Finishes this screen and brings up the home screen with CLEAR_TOP; System.exit(0) then ends
     * the whole process, including any other open activities and pending work.
     */
    public void AppExit() {
        this.finish();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        finish();
        System.exit(0);
    }

    /**
     * Posts the coin amount for the stored user id with the source label "Rewarded Videos-1" and
     * the service app name. On a 200 reply the toast shows and admobShown is set before the body
     * is parsed, so a non-numeric body still counts as credited here. A body such as "250" is
     * saved as the balance under "com.belmevik.library.Coins" and shown in coins_added_tv, while a
     * negative number is not stored.
     */
    public void UpdateCoin(int coins) {

        String user_id = AndroidUtils.getUserId(this);
        ApiClient.ApiInterface apiService = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        String appName = getString(R.string.sdk_app_name_service);
        apiService.UpdateCoinOnServer(user_id, String.valueOf(coins), "Rewarded Videos-1", appName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {
                try {
                    if (responseBodyResponse.code() == 200) {
                        Toast.makeText(MiniQuizRewardedVideoActivity.this, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                        admobShown = true;
                        String s = responseBodyResponse.body().string().trim();
                        if (s != null && Integer.parseInt(s) >= 0) {
                            SharedPrefController.getSharedPreferencesController(MiniQuizRewardedVideoActivity.this).setLongValue("com.belmevik.library.Coins", Long.parseLong(s.trim()));
                                ((TextView) findViewById(R.id.coins_added_tv)).setText(s);
                        }
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(Throwable e) {
               // A failed request clears the flag so the next close does not claim coins were
               // added.
               admobShown = false;
            }

            @Override
            public void onComplete() {
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Disposing pending requests here stops their callbacks from reaching views of the
        // destroyed activity.
        disposables.clear();
        super.onDestroy();
    }
}
