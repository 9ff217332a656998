/*
 * Lets the player earn coins by watching a rewarded video from the brain-game screen. One
 * RewardedVideoController is created at start-up, with this activity as its listener. A tap on
 * either video control asks the controller for the ad preference under the "brainGameSection"
 * placement. loadAd walks a list of ad networks, trying the first and passing the rest along as
 * fallbacks, while a spinner runs and the watch button is detached. When a network reports a
 * finished view, UpdateCoin posts the reward on an IO thread, then stores the returned balance and
 * broadcasts "coinUpdateTime" on the main thread.
 */
package com.belmevik.library.brainGames.activity;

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
import com.belmevik.library.brainGames.brainGameDialog.DialogContestDetail;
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

public class EarnCoinBrainActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoGameJoinController.RewardeVideosListener, RewardedVideoController.RewardeVideosListener {

    public static String TAG = EarnCoinBrainActivity.class.getSimpleName();
    RelativeLayout rl_watchVideoEarnCoins;
    private WhorlView progressBar;
    Context context;
    private RewardedVideoAd rewardedVideoAd;
    ArrayList<String> adPreference;

    int count = 0;
    long neededCoins;

    /**
     * Weak listener handle returned by the controller; the Unity, Fan, MobVista and Pokkt loaders
     * receive this rather than the activity itself.
     */
    WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private RewardedVideoController mRewardedVideoAd;
    /**
     * Holds every UpdateCoin subscription so that onStop can drop responses that arrive after the
     * screen is no longer visible.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Coin cost of the contest, read from the launching intent; it stays 0 when the intent has no
     * such extra.
     */
    long coinsRequired =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sdk_watch_and_invite);
        this.context = this;
        initUi();
    }

    private void initUi() {
        findViewById(R.id.btn_watchVideo).setOnClickListener(this);
        findViewById(R.id.iv_videoCircular).setOnClickListener(this);
        progressBar = (WhorlView) findViewById( R.id.progressbar );
        rl_watchVideoEarnCoins = (RelativeLayout) findViewById(R.id.rl_watchVideoEarnCoins);
        rl_watchVideoEarnCoins.setBackgroundResource(R.drawable.sdk_img_app_bg);
        // The controller is built before any click can reach onClick, which dereferences
        // mRewardedVideoAd without a null check.
        intializeAds();

        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle !=null){
                // Bundle.getLong returns 0 for a missing key, so no exception is raised when the
                // extra is absent.
                coinsRequired = bundle.getLong( DialogContestDetail.TAG_COIN_REQUIRED);
            }
        }
    }



    @Override
    public void onClick(View view) {

        // Both the button and the circular icon start the same ad flow with the same placement
        // name.
        if (view.getId() == R.id.btn_watchVideo) {
            mRewardedVideoAd.initAdPreference("brainGameSection", null);
        }
        if (view.getId() == R.id.iv_videoCircular) {
            mRewardedVideoAd.initAdPreference("brainGameSection", null);
        }

    }


    /**
     * The crediting callbacks (Fan, RewardItem, Unity, Vungle, both MobVista variants and Pokkt)
     * all follow this pattern: credit COIN_MULTIPLE when online, otherwise show a toast. The
     * reward is then neither sent nor retried. The close callbacks, the InMobi callbacks and the
     * ironSource callbacks change nothing.
     */
    @Override
    public void adFanCompleted() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adFanClosed() {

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
    public void rewardunityData(String paidCoin) {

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
    public void rewardinMobiData(Object reward) {


    }

    @Override
    public void adinMobiClosed() {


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
    public void adMobVistaCompleted() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adUnityClosed() {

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
    public void adMobTutorialClose() {


    }

    @Override
    public void adMobClosed() {

    }

    @Override
    public void ironSourceClosed() {

    }

    @Override
    public void ironSourceComplete() {

    }


    /**
     * The controller receives this activity both as its host and as its listener, and
     * listener(this) must run before initializer so the weak handle exists before any ad is
     * loaded.
     */
    private void intializeAds() {
        mRewardedVideoAd = new RewardedVideoController(this, this);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(this, this);
    }


    public void loadAd(ArrayList<String> adList) {

        AudienceNetworkAds.isInAdsProcess(this);

        // The first entry is the ad network to try now; the rest are kept as fallbacks
        if (adList != null && adList.size()>0) {
            String adType = adList.get(0);
            // remove(0) changes the caller's list in place, so the list passed to the loader holds
            // only the remaining fallbacks.
            adList.remove(0);

            for (String adSource : adList) {

                Logger.i(TAG, adSource + "abc");
            }


            // Example: ["Unity","Fan","Pokkt"] takes the default branch for "Unity" and recurses
            // with ["Fan","Pokkt"]. That call loads Fan with ["Pokkt"] left as the fallback.
            // Unmatched names are skipped the same way until the list runs out.
            switch (adType) {

                case "Fan":
                    callFanSd( adList);
                    break;
                case "Mobvista":
                    callMobVistaAd( adList);
                    break;

                default:
                    loadAd(adList);
                    break;
            }

        } else {
            try {
                // An empty or null list means no network is left to try, so the spinner is stopped
                // and, if the activity is still alive, the unavailable dialog is shown.
                dismissProgress();

                if (context != null && !((Activity) context).isFinishing()) {
                    new DialogVideoUnavailable(context, false).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }


    private void callVungle(ArrayList<String> adList) {
        showProgress();
        mRewardedVideoAd.loadVungleAd("EARN_COIN_Section_Contest", adList);
    }

    private void callUnity( ArrayList<String> adList) {
        showProgress();
        mRewardedVideoAd.InstallRewardUnityAd(this, "Q2_Earncoinscreen_Braingames", listener, true, true, adList);
    }

    private void callFanSd(ArrayList<String> adList) {
        showProgress();
        mRewardedVideoAd.loadFanRewardAd(this, "BrainGameSection", listener, adList);
    }

    private void callMobVistaAd(ArrayList<String> adList) {
        showProgress();
        mRewardedVideoAd.loadMobVistaRewardAd(this, "brainGameNotEnoughCoinSection", listener, adList);
    }

    private void callPokktAd(ArrayList<String> adList) {
        showProgress();
        mRewardedVideoAd.loadPokktRewardAd(this, "Braingame_Not_enough_coin_video", listener, adList);
    }


    public void showProgress() {

        // Runs only when the spinner is not already circling, so repeated calls do not restart it.
        // Detaching the watch button's listener blocks a second ad request while one is loading.
        if(progressBar!=null && !progressBar.isCircling()) {
            findViewById(R.id.btn_watchVideo).setOnClickListener(null);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }

    }

    public void dismissProgress() {

        if(progressBar!=null) {
            // Reattaches the watch button so it can be tapped again after a load ends or a credit
            // response arrives.
            findViewById(R.id.btn_watchVideo).setOnClickListener(this);
             progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }

    }


    /**
     * coinsEarned is sent as a string along with the user id, a fixed source label and the app
     * name taken from resources. The server's reply body is treated as the new total balance.
     */
    public void UpdateCoin(final int coinsEarned) {
        final String usrId = AndroidUtils.getUserId(this);
        ApiClient.ApiInterface apiInterface = ApiClient.get( Belmevik.getInstance().BASE_URL).create( ApiClient.ApiInterface.class);
        String appName = getString(R.string.sdk_app_name_service);
        Observable<Response<ResponseBody>> observableRetrofit = apiInterface.UpdateCoinOnServer(usrId,
                String.valueOf(coinsEarned), "Rewarded Videos-1",appName
        );
        // The request runs on the IO scheduler and results are delivered on the main thread,
        // because the observer touches views, toasts and preferences.
        observableRetrofit.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the disposable here is what lets onStop cancel delivery.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {
                try {
                    // The spinner is stopped for every HTTP status; only a 200 leads to a toast, a
                    // stored balance and a broadcast.
                    dismissProgress();

                    if (responseBodyResponse.code() == 200) {

                        Toast.makeText(EarnCoinBrainActivity.this.context,getResources().getString( R.string.sdk_added_coin) , Toast.LENGTH_LONG).show();

                        // The body can be read only once, so it is captured into a string before
                        // parsing.
                        String coins = responseBodyResponse.body().string();
                        // The balance is stored only when the trimmed body parses as a
                        // non-negative long; a non-numeric body throws here and the empty catch
                        // skips both the store and the broadcast.
                        if (coins != null && Long.parseLong(coins.trim()) >= 0) {
                            SharedPrefController.getSharedPreferencesController(context).setLongValue("com.belmevik.library.Coins", Long.parseLong(coins.trim()));
                        }

                        // Other screens can listen for "coinUpdateTime" to refresh their displayed
                        // coin count after the store.
                        Intent intent1 = new Intent( "coinUpdateTime");
                        context.sendBroadcast(intent1);
                    }
                }catch (Exception e){}

            }

            @Override
            public void onError(Throwable e) {
                // Network or conversion failures reach this method instead of onNext; the spinner
                // is stopped so the button works again.
                dismissProgress();
                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {


            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        // clear() disposes the pending calls but keeps the container usable, so UpdateCoin can
        // subscribe again after the activity restarts.
        compositeDisposable.clear();
    }
}
