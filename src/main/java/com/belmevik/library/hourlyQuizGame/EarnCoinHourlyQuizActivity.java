/*
 * Screen where the user watches a rewarded video to earn coins for the hourly quiz. Tapping either
 * video control asks RewardedVideoController for an ad under the "hourlyQuizSection" key. loadAd
 * and loadAdHourly take an ordered list of network names, start the first one, and pass the rest
 * along so later networks can be tried. Reward callbacks from several networks call UpdateCoin,
 * which credits coins on the server, stores the returned balance locally and broadcasts
 * "coinUpdateTime". While an ad loads, a spinner runs and the watch button's click listener is
 * detached; onStop clears pending server subscriptions.
 */
package com.belmevik.library.hourlyQuizGame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.brainGames.activity.EarnCoinBrainActivity;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class EarnCoinHourlyQuizActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoGameJoinController.RewardeVideosListener, RewardedVideoController.RewardeVideosListener {

    public static String TAG = EarnCoinBrainActivity.class.getSimpleName();
    Context context;
    RelativeLayout rl_watchVideoEarnCoins;
    ArrayList<String> adPreference;
    private WhorlView progressBar;
    int count = 0;
    /**
     * Holds the UpdateCoin subscriptions so onStop can dispose them together.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Taken from the launching intent's extras; stays 0 when there are no extras.
     */
    long coinsRequired = 0;


    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoController mRewardedVideoAd;
    /**
     * Listener reference returned by the controller and handed to every per-network load call.
     */
    WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    long neededCoins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_coin_hourly_quiz);
        context = this;
        initUi();
    }

    private void initUi() {

        findViewById(R.id.btn_watchVideo).setOnClickListener(this);
        findViewById(R.id.iv_videoCircular).setOnClickListener(this);
        progressBar = findViewById(R.id.progressbar);
        rl_watchVideoEarnCoins = findViewById(R.id.rl_watchVideoEarnCoins);
        rl_watchVideoEarnCoins.setBackgroundResource(R.drawable.sdk_img_app_bg);
        intializeAds();


        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                coinsRequired = bundle.getLong(HourlyQuizInfoActivity.TAG_COIN_REQUIRED);

            }
        }

    }

    /**
     * Builds the controller with this activity as both context and listener. onClick dereferences
     * mRewardedVideoAd, so this must run first; onCreate ensures that through initUi.
     */
    private void intializeAds() {

        mRewardedVideoAd = new RewardedVideoController(this, this);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(this, this);

    }

    /**
     * Both views send the same request, so either one starts the ad flow.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_watchVideo) {
            mRewardedVideoAd.initAdPreference("hourlyQuizSection", null);
        }
        if (v.getId() == R.id.iv_videoCircular) {
            mRewardedVideoAd.initAdPreference("hourlyQuizSection", null);
        }

    }


    /**
     * Coins are credited only when the device is online; otherwise a toast is shown and this
     * callback does nothing more.
     */
    @Override
    public void adFanCompleted() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closing an ad without a reward leaves the screen unchanged.
     */
    @Override
    public void adFanClosed() {

    }

    @Override
    public void adMobVistaCompleted() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adMobClosed() {

    }

    @Override
    public void rewardData(RewardItem rewardItem) {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adMobTutorialClose() {

    }

    @Override
    public void mobVistaCompleted() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adPokktCompleted() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adUnityClosed() {

    }

    /**
     * This screen credits no coins for the inMobi or ironSource callbacks; they have empty bodies.
     */
    @Override
    public void rewardinMobiData(Object response) {

    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void ironSourceComplete() {

    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void rewardunityData(String s) {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void adVungleComplete() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Removes the head of the caller's list and starts that network with the remainder. Example:
     * ["Fan", "Mobvista"] starts Fan with ["Mobvista"] left over. A name other than these two
     * matches no case, so nothing starts. A null or empty list hides the spinner and shows the
     * video-unavailable dialog.
     */
    public void loadAd(ArrayList<String> adsalist) {
        AudienceNetworkAds.isInAdsProcess(this);
        if (adsalist != null && adsalist.size() > 0) {
            String s = adsalist.get(0);
            adsalist.remove(0);
             for (String s1 : adsalist) {
                 Logger.i(TAG, s1 + "abc");

             }
            switch (s) {
                case "Mobvista":
                        callMobVistaAd(adsalist);
                    break;
                case "Fan":
                    callFanSd(adsalist);
                    break;
            }
        } else {
            try {
                dismissProgress();
                // The cast relies on context being this activity, which onCreate sets.
                if (context != null && !((Activity)context).isFinishing()) {
                    new DialogVideoUnavailable(context, false).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each call... method shows the spinner, then gives the controller a placement name and the
     * remaining network list.
     */
    private void callVungle(ArrayList<String> list) {
        showProgress();
        mRewardedVideoAd.loadVungleAd("EARN_COIN_Section_Contest",list);

    }

    private void callUnity(ArrayList<String> list) {
        showProgress();
        mRewardedVideoAd.InstallRewardUnityAd(this, "Q2_Earncoinscreen_Braingames", listener, true, true,list);
    }

    private void callFanSd(ArrayList<String> list) {
        showProgress();
        mRewardedVideoAd.loadFanRewardAd(this, "HourlyQuizSection", listener,list);
    }

    private void callMobVistaAd(ArrayList<String> list) {
        showProgress();
        mRewardedVideoAd.loadMobVistaRewardAd(this, "Hourly_Quiz_Earn_Coin_Mob", listener,list);
    }

    private void callPokktAd(ArrayList<String> list) {
        showProgress();
        mRewardedVideoAd.loadPokktRewardAd(this, "Braingame_Not_enough_coin_video", listener,list);
    }


    /**
     * Sends the user id, the amount, a source label and the app name. The request runs on the io
     * scheduler and its results arrive on the main thread, so toasts and views can be touched in
     * the callbacks.
     */
    public void UpdateCoin(int amount) {
        String userId = AndroidUtils.getUserId(this);
        ApiClient.ApiInterface api = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        String appname = getString(R.string.sdk_app_name_service);
        api.UpdateCoinOnServer(userId, String.valueOf(amount), "Rewarded Videos-1", appname).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {

                try {

                    dismissProgress();
                    // Only a 200 response updates anything; any other code just hides the spinner.
                    if (responseBodyResponse.code() == 200) {
                        Toast.makeText(context, EarnCoinHourlyQuizActivity.this.getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                        // The trimmed body is read as the new balance, so "150" is stored as 150.
                        // A negative number is not saved. Non-numeric text throws before the
                        // broadcast, the catch block swallows the exception, and the success toast
                        // has already appeared.
                        String strCoins = responseBodyResponse.body().string().trim();
                        if (strCoins != null) {
                            int coins = Integer.parseInt(strCoins);
                            if (coins >= 0) {
                                SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(strCoins.trim()));
                            }
                        }
                        // Tells other components listening for "coinUpdateTime" that the stored
                        // balance changed.
                        Intent intent = new Intent("coinUpdateTime");
                        context.sendBroadcast(intent);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                Toast.makeText(context, "Unable to add coins. Please try again.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Returns early if the spinner is already circling, so repeated calls do not restart it.
     * Detaching the listener blocks repeat taps on btn_watchVideo until dismissProgress reattaches
     * it.
     */
    public void showProgress() {
        if (progressBar != null) {
            if (progressBar.isCircling()) return;
            findViewById(R.id.btn_watchVideo).setOnClickListener(null);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    public void dismissProgress() {


        if (progressBar != null) {
            findViewById(R.id.btn_watchVideo).setOnClickListener(this);
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Disposing pending requests means a result arriving after the screen stops does not update
     * the stored balance or show toasts, even though the request may already have reached the
     * server.
     */
    @Override
    public void onStop() {
        super.onStop();
        compositeDisposable.clear();

    }

    /**
     * Same selection as loadAd, but the whole body is inside the try.
     */
    public void loadAdHourly(ArrayList<String> adsalist) {
        try {
            if (adsalist != null && adsalist.size() > 0) {
                String s = adsalist.get(0);
                adsalist.remove(0);
                for (String s1 : adsalist) {
                    Logger.i(TAG, s1);
                }
                switch (s) {
                    case "Mobvista":
                        callMobVistaAd(adsalist);
                        break;
                    case "Fan":
                        callFanSd(adsalist);
                        break;
                }
            } else {
                dismissProgress();
                if (context != null && !((Activity)context).isFinishing()) {
                    new DialogVideoUnavailable(context, false).show();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
