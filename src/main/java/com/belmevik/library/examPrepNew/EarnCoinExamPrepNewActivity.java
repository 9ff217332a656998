/*
 * Runs a screen where the user earns coins by watching a rewarded video. A tap on either watch
 * control passes control to RewardedVideoController, which calls back into this activity through
 * the listener methods. loadExamPrepAd and loadAdExamPrepNew take an ordered list of ad network
 * names, try the first one and hand the remaining list to that network's loader. When a completion
 * callback fires and a connection is present, UpdateCoin posts the reward to the server, caches
 * the returned balance in shared preferences and broadcasts coinUpdateTime. showProgress and
 * dismissProgress toggle a spinner around ad loading and the server call.
 */
package com.belmevik.library.examPrepNew;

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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Implements both reward listener interfaces so the controller can report ad events here; several
 * completion callbacks grant coins, while the close callbacks do nothing on this screen.
 */
public class EarnCoinExamPrepNewActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoGameJoinController.RewardeVideosListener,
        RewardedVideoController.RewardeVideosListener {

    Context context;

    private WhorlView progressBar;
    private RewardedVideoController mRewardedVideoAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Weak reference produced by the controller in intializeAds and handed back to it by each ad
     * loader below.
     */
    WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    RelativeLayout rl_watchVideoEarnCoins;
    public static String TAG = EarnCoinBrainActivity.class.getSimpleName();
    int count = 0;
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    ArrayList<String> adPreference;
    long neededCoins;
    /**
     * Stays 0 when the launching intent has no extras, because Bundle.getLong also returns 0 for a
     * missing key.
     */
    long coinsRequired = 0;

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


        progressBar = (WhorlView) findViewById(R.id.progressbar);

        rl_watchVideoEarnCoins = (RelativeLayout) findViewById(R.id.rl_watchVideoEarnCoins);
        rl_watchVideoEarnCoins.setBackgroundResource(R.drawable.sdk_img_app_bg);
        intializeAds();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                coinsRequired = bundle.getLong(ExamPrepNewInfoActivity.TAG_COIN_REQUIRED);
            }
        }
    }

    /**
     * Builds the controller with this activity as both context and listener, then keeps the weak
     * listener it returns for later load calls.
     */
    private void intializeAds() {
        mRewardedVideoAd = new RewardedVideoController(this, this);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(this, this);
    }

    @Override
    public void onClick(View v) {
        // Library R ids are not constant, so no switch here
        if (v.getId() == R.id.btn_watchVideo) {
            // The button and the circular icon start the same ad flow under the same section key.
            mRewardedVideoAd.initAdPreference("examPrepNewEarnCoinSection", null);
        }
        if (v.getId() == R.id.iv_videoCircular) {
            mRewardedVideoAd.initAdPreference("examPrepNewEarnCoinSection", null);
        }
    }

    /**
     * Each crediting callback adds AppConstant.COIN_MULTIPLE coins only when a connection is
     * detected; offline, nothing is sent to the server and only a toast appears.
     */
    @Override
    public void adMobVistaCompleted() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The reward item's own amount is ignored; the fixed coin constant is credited instead.
     */
    @Override
    public void rewardData(RewardItem rewardItem) {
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
    public void adMobTutorialClose() {

    }

    @Override
    public void adFanClosed() {

    }

    @Override
    public void adUnityClosed() {

    }

    /**
     * The message text is ignored; it credits the same fixed amount as the other completion
     * callbacks.
     */
    @Override
    public void rewardunityData(String message) {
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

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void rewardinMobiData(Object message) {

    }

    @Override
    public void adFanCompleted() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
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
    public void ironSourceComplete() {

    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void adPokktCompleted() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the head of adList in place and tries that network, so the caller's list shrinks by
     * one per attempt: [AdMob, Fan] tries AdMob and passes [Fan] on. A name that matches no case
     * loads nothing. A null or empty list closes the spinner and shows the unavailable dialog,
     * unless the activity is finishing.
     */
    public void loadExamPrepAd(ArrayList<String> adList) {

        AudienceNetworkAds.isInAdsProcess(this);
        if (adList != null && adList.size() > 0) {
            // Despite its name, this holds the first entry of the list.
            String lastAd = adList.get(0);
            adList.remove(0);
            for (String ad : adList) {
                Logger.i(TAG, ad + "abc");
            }
            switch (lastAd) {
                case "AdMob":
                    loadAdMobRewardedAd(adList);
                    break;
                case "Fan":
                    callFanSd(adList);
                    break;
                case "Mobvista": {
                    callMobVistaAd(adList);
                }
                break;
            }
        } else {
            try {
                dismissProgress();
                // The cast relies on context being this activity, as set in onCreate.
                if (context != null && !((Activity) context).isFinishing()) {
                    DialogVideoUnavailable dialog = new DialogVideoUnavailable(context, false);
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void callVungle(ArrayList<String> adList) {
        showProgress();
        mRewardedVideoAd.loadVungleAd("EARN_COIN_Section_Contest", adList);
    }

    private void callUnity(ArrayList<String> adList) {
        showProgress();
        mRewardedVideoAd.InstallRewardUnityAd(this, "Q2_Earncoinscreen_Braingames", listener, true, true, adList);
    }

    /**
     * Loads the rewarded ad with the unit id the controller maps to the exam-prep watch-video
     * screen and keeps the returned handle in rewardedVideoAd.
     */
    public void loadAdMobRewardedAd(ArrayList<String> adList) {
        rewardedVideoAd = mRewardedVideoAd.InstallRewardAd("dashboardCricketQuiz", context, mRewardedVideoAd.getAdID(RewardedVideoController.ADScreen.ExamPrep_Watch_Video, context), listener, false);
    }

    /**
     * Starts the spinner, then asks the controller to load this network with a placement label and
     * the remaining fallback list.
     */
    private void callFanSd(ArrayList<String> adList) {
        showProgress();
        mRewardedVideoAd.loadFanRewardAd(this, "Exam_Prep_New_Not_Enough_Coins_Fan", listener, adList);
    }

    private void callMobVistaAd(ArrayList<String> adList) {
        showProgress();
        mRewardedVideoAd.loadMobVistaRewardAd(this, "Exam_Prep_New_Not_Enough_Coins_MobVista", listener, adList);
    }

    private void callPokktAd(ArrayList<String> adList) {
        showProgress();
        mRewardedVideoAd.loadPokktRewardAd(this, "Braingame_Not_enough_coin_video", listener, adList);
    }

    /**
     * Sends the coin amount for the current user on an io thread and handles the reply on the main
     * thread. On HTTP 200 the body is read as the new balance: " 150 " trims to 150 and is stored.
     * A negative value is not stored but still triggers the broadcast. A non-numeric body makes
     * parsing throw, which skips both storing and broadcasting. Any other status code only closes
     * the spinner.
     */
    public void UpdateCoin(final int coins) {
        String userID = AndroidUtils.getUserId(this);
        final ApiClient.ApiInterface apiService = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        String app_name = getString(R.string.sdk_app_name_service);
        Observable<Response<ResponseBody>> callback_invite = apiService.UpdateCoinOnServer(userID, String.valueOf(coins), "Rewarded Videos-1", app_name);
        callback_invite.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracking the subscription lets onStop cancel a request that is still
                        // pending.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> s) {
                        try {
                            // The spinner closes before the status check, so it closes for any
                            // response code.
                            dismissProgress();
                            if (s.code() == 200) {
                                // The success toast appears before parsing, so it shows even if
                                // the body later fails to parse.
                                Toast.makeText(context, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                                String coin = s.body().string();
                                if (coin != null && Long.parseLong(coin.trim()) >= 0) {
                                    long longValue = Long.parseLong(coin.trim());
                                    SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", longValue);
                                }
                                Intent coinUpdateTime = new Intent("coinUpdateTime");
                                // Notifies other receivers that the balance changed; sent after
                                // the cache is updated.
                                context.sendBroadcast(coinUpdateTime);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whatever its cause, is reported to the user as a
                        // connection problem.
                        dismissProgress();
                        Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Skips the call when the spinner is already running. While the spinner shows, only the main
     * button loses its click listener; the circular icon still responds.
     */
    public void showProgress() {
        if (progressBar != null && !progressBar.isCircling()) {
            findViewById(R.id.btn_watchVideo).setOnClickListener(null);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    /**
     * Restores the main button's listener and hides the spinner even if it was not showing.
     */
    public void dismissProgress() {
        if (progressBar != null) {
            findViewById(R.id.btn_watchVideo).setOnClickListener(this);
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // clear() disposes pending requests but, unlike dispose(), leaves the container usable for
        // requests made after the activity restarts.
        compositeDisposable.clear();
    }

    /**
     * Same head-of-list fallback as loadExamPrepAd, but only two names are handled. Errors thrown
     * by the loaders are caught and printed here instead of propagating.
     */
    public void loadAdExamPrepNew(ArrayList<String> adList) {
        try {
            if (adList != null && adList.size() > 0) {
                String lastAd = adList.get(0);
                adList.remove(0);
                for (String ad : adList) {
                    Logger.i(TAG, ad);
                }
                switch (lastAd) {
                    case "Fan":
                        callFanSd(adList);
                        break;
                    case "Mobvista": {
                        callMobVistaAd(adList);
                    }
                    break;
                }
            } else {
                dismissProgress();
                if (context != null && !((Activity) context).isFinishing()) {
                    DialogVideoUnavailable dialog = new DialogVideoUnavailable(context, false);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
