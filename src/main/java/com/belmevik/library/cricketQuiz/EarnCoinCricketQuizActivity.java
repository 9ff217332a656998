/*
 * Runs a screen where the user watches a rewarded video to earn coins for the cricket quiz. A tap
 * on either video control asks the RewardedVideoController to start ad selection for the section.
 * loadAd or loadAdCricketQuiz then takes the first network name from a preference list and asks
 * the controller for that network's ad, passing on the rest. When a completion or reward callback
 * that has a body fires, the screen checks connectivity and calls UpdateCoin. UpdateCoin posts the
 * reward to the server, stores the returned balance in shared preferences and broadcasts
 * coinUpdateTime. showProgress and dismissProgress toggle the spinner and the watch button's click
 * handler together, and onStop disposes pending server calls.
 */
package com.belmevik.library.cricketQuiz;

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

/**
 * Implements both controller listener interfaces so ad results come back here. The closed
 * callbacks are empty, so closing an ad without a completion event grants nothing.
 */
public class EarnCoinCricketQuizActivity extends AppCompatActivity implements View.OnClickListener,
        RewardedVideoGameJoinController.RewardeVideosListener, RewardedVideoController.RewardeVideosListener{

    /**
     * The value comes from EarnCoinBrainActivity, so log lines from this screen carry that class's
     * name.
     */
    public static String TAG = EarnCoinBrainActivity.class.getSimpleName();
    private RewardedVideoAd rewardedVideoAd;
    Context context;
    private WhorlView progressBar;
    int count = 0;
    /**
     * Holds the subscription made in UpdateCoin so that onStop can drop a server reply that
     * arrives after the screen stops.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Stays 0 when the launching intent has no extras or lacks the key, because Bundle.getLong
     * defaults to 0.
     */
    long coinsRequired = 0;
    RelativeLayout rl_watchVideoEarnCoins;
    private RewardedVideoController mRewardedVideoAd;
    ArrayList<String> adPreference;

    long neededCoins;
    /**
     * Weak reference returned by the controller. Every load method passes it on, so intializeAds
     * must run before any ad is requested.
     */
    WeakReference<RewardedVideoController.RewardeVideosListener> listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_coin_hourly_quiz);
        // Kept as a field because the Rx observer and the ad callbacks use it, and loadAd casts it
        // back to Activity.
        context = this;
        initUi();
    }

    private void initUi() {
        findViewById(R.id.btn_watchVideo).setOnClickListener(this);
        // Both views share one handler, and onClick does not check which view was tapped.
        findViewById(R.id.iv_videoCircular).setOnClickListener(this);

        progressBar = findViewById(R.id.progressbar);
        rl_watchVideoEarnCoins = findViewById(R.id.rl_watchVideoEarnCoins);
        rl_watchVideoEarnCoins.setBackgroundResource(R.drawable.sdk_img_app_bg);
        intializeAds();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
                coinsRequired = extras.getLong(CricketQuizInfoActivity.TAG_COIN_REQUIRED);
            }
        }
    }

    private void intializeAds() {
        // The controller gets this activity as context and as its callback target, then is asked
        // for the weak listener and initialised, in that order.
        mRewardedVideoAd = new RewardedVideoController(this, this);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(this, this);
    }

    @Override
    public void onClick(View v) {
        // Starts ad selection for the cricket quiz section. The view argument is ignored.
        mRewardedVideoAd.initAdPreference("CricketQuizSection", null);
    }

    @Override
    public void adMobClosed() {

    }

    @Override
    public void adMobVistaCompleted() {
        // A completed view only turns into coins while online. Offline, the reward is dropped
        // after the toast, and nothing retries it.
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adFanClosed() {

    }

    // The first entry names the ad network to try; the rest stays as fallback order.
    public void loadAd(final ArrayList<String> adPreference) {
        AudienceNetworkAds.isInAdsProcess(this);
        if (adPreference!= null && adPreference.size() > 0) {
            String staticAds = adPreference.get(0);
            // Removing the head mutates the caller's list, so the list handed to the loader holds
            // only the fallbacks. For example, ["AdMob","Fan"] loads AdMob and passes ["Fan"].
            adPreference.remove(0);

            for (String item : adPreference) {
                Logger.i(TAG, item + "abc");
            }

            // Names other than the three listed fall to default and do nothing. No spinner is
            // shown and no dialog appears.
            switch (staticAds) {
                case "Fan":
                    callFanSd(adPreference);
                    break;
                case "AdMob":
                    loadAdMobRewardedAd(adPreference);
                    break;
                case "Mobvista" :
                    callMobVistaAd(adPreference);
                    break;
                default:
                    break;
            }
        } else {
            // A null or exhausted list means no network is left to try, so the spinner stops and
            // the unavailable dialog is shown.
            try {
                dismissProgress();
                // Skips the dialog while the activity is finishing, because a dialog needs a live
                // window.
                if (context != null && !((Activity) context).isFinishing()) {
                    new DialogVideoUnavailable(context, false).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void callVungle(ArrayList<String> adPreference) {
        // The spinner starts before the request, so the controller must end in a callback that
        // leads to dismissProgress.
        showProgress();
        mRewardedVideoAd.loadVungleAd("EARN_COIN_Section_Contest", adPreference);
    }

    private void callUnity(ArrayList<String> adPreference) {
        showProgress();
                 mRewardedVideoAd.InstallRewardUnityAd(this, "Q2_Earncoinscreen_Braingames", listener, true, true, adPreference);
    }

    /**
     * Unlike the other loaders, this one starts no spinner. It keeps the returned ad object in
     * rewardedVideoAd and uses a fixed unit id rather than the fallback list.
     */
    public void loadAdMobRewardedAd(final ArrayList<String> adPreference) {rewardedVideoAd = mRewardedVideoAd.InstallRewardAd("dashboardCricketQuiz", context,"YOUR_ADMOB_REWARDED_AD_UNIT_ID", listener,false);
    }

    private void callFanSd(ArrayList<String> adPreference) {
        showProgress();
        mRewardedVideoAd.loadFanRewardAd(this, "dashboardCricketQuizEarn", listener, adPreference);
    }

    private void callMobVistaAd(ArrayList<String> adPreference) {
        showProgress();
        mRewardedVideoAd.loadMobVistaRewardAd(this, "dashboardCricketQuiz", listener, adPreference);
    }

    private void callPokktAd(ArrayList<String> adPreference) {
        showProgress();
        mRewardedVideoAd.loadPokktRewardAd(this, "Braingame_Not_enough_coin_video", listener, adPreference);
    }

    public void UpdateCoin(int coinMultidle) {
        String userId = AndroidUtils.getUserId(this);
        // Builds a fresh Retrofit service on each call from the base URL held by the Belmevik
        // singleton.
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        // Sends the user id, the coin amount as text, a fixed source label and the app name
        // string.
        apiInterface.UpdateCoinOnServer(userId, String.valueOf(coinMultidle), "Rewarded Videos-1"
                , getString(R.string.sdk_app_name_service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBody) {
                        try {
                            // Stops the spinner first, so it ends for any status code, including
                            // non-200 replies.
                            dismissProgress();
                            if (responseBody.code() == 200) {
                                Toast.makeText(context, getResources().
                                        getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();

                                // The trimmed body is taken as the new balance. A body of " 150 "
                                // becomes 150.
                                String response = responseBody.body().string().trim();

                                // parseLong throws on a non-numeric body, which jumps to the catch
                                // and skips both the save and the broadcast, although the success
                                // toast has already shown. A negative value such as "-5" is not
                                // saved, but the broadcast still goes out.
                                if(null != response && Long.parseLong(response) >= 0)
                                    SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(response.trim()));
                                // Listeners registered for coinUpdateTime can refresh their
                                // balance from the saved preference.
                                Intent intent = new Intent("coinUpdateTime");
                                context.sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every transport or HTTP-layer error is reported as a connectivity
                        // problem.
                        dismissProgress();
                        Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void rewardData(RewardItem rewardItem) {
        // Same path as the other completion callbacks: coins are granted only when connected.
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void rewardinMobiData(Object reward) {

    }

    @Override
    public void rewardunityData(String rewardName) {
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
    public void adUnityClosed() {

    }

    @Override
    public void adinMobiClosed() {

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
    public void adFanCompleted() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void ironSourceComplete() {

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

    public void showProgress() {
        // Skips the call when already circling, so repeated loads do not restart the animation.
        // Only the watch button loses its click handler, while the circular icon stays tappable.
        if (progressBar != null && !progressBar.isCircling()) {
            findViewById(R.id.btn_watchVideo).setOnClickListener(null);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    public void dismissProgress() {
        if (progressBar != null) {
            // Reattaches the click handler that showProgress removed.
            findViewById(R.id.btn_watchVideo).setOnClickListener(this);
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes the pending call but leaves the composite usable, so a call made after
        // the screen restarts still registers.
        compositeDisposable.clear();
    }

    /**
     * Same dispatch as loadAd, except that it skips the AudienceNetworkAds call, logs names
     * without a suffix and wraps the whole body in one try.
     */
    public void loadAdCricketQuiz(ArrayList<String> adPreference)
    {try{
        if (adPreference!= null && adPreference.size() > 0) {
            String staticAds = adPreference.get(0);
            // As in loadAd, the head is removed from the caller's list, so each call advances to
            // the next network.
            adPreference.remove(0);

            for (String item : adPreference) {
                Logger.i(TAG, item);
            }

            switch (staticAds) {
                case "Fan":
                    callFanSd(adPreference);
                    break;
                case "AdMob":
                    loadAdMobRewardedAd(adPreference);
                    break;
                case "Mobvista" :
                    callMobVistaAd(adPreference);
                    break;
                default:
                    break;
            }
        } else {

            dismissProgress();
            if (context != null && !((Activity) context).isFinishing()) {
                new DialogVideoUnavailable(context, false).show();
            }

        }}catch (Exception e){
        e.printStackTrace();
    }
    }
}
