/*
 * Shows a post-quiz screen that offers a rewarded video in exchange for coins, with a skip option
 * that just closes the screen. Tapping the wallet icon or the watch label asks the ad controller
 * for this section's ad preference, and loadAd then takes an ordered list of network labels and
 * tries the first one. Completion and reward callbacks from the controller may record the watch in
 * shared preferences, then credit coins on the server through UpdateCoin. On success UpdateCoin
 * sets admobShown, which the close callbacks read to show a confirmation toast before finishing.
 * Each resume also compares the device clock with server time and forces an exit if they differ by
 * more than two minutes.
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
import com.belmevik.library.dialog.DialogProgress;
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

import io.reactivex.Observable;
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

public class MainQuizRewardedVideoActivity extends BelmevikActivity implements View.OnClickListener,
        RewardedVideoController.RewardeVideosListener{

    private WhorlView progressBar;
    /**
     * Incremented once per watch request in onClick.
     */
    int count = 0;
    /**
     * Set to true only after the server accepts a coin update, and reset by whichever close
     * callback shows the confirmation toast, so the toast appears at most once per credit.
     */
    boolean admobShown =false;
    private DialogProgress dialogProgress;
    private RewardedVideoController mRewardedVideoAd;
    private long quizId;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Filled from the local cache for the current quiz; it keeps its earlier contents if a lookup
     * returns nothing.
     */
    private List<UserProgress> userProgresses = new ArrayList<>();
    private String TAG = MainQuizRewardedVideoActivity.class.getSimpleName();
    /**
     * Weak listener handle obtained from the controller in intializeAds and handed to every
     * network loader below.
     */
    WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    /**
     * Holds the time-check and coin-update subscriptions so onDestroy can dispose them all
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_quiz_rewarded_video);
        if (getIntent() != null) {
            // Falls back to 0 when the extra is absent, and that 0 is then used as the quiz id for
            // the progress lookup.
            quizId = getIntent().getLongExtra("QuizID", 0);
        }
        findViewById(R.id.ivWalletIcon).setOnClickListener(this);
        findViewById(R.id.tvWatchVideo).setOnClickListener(this);
        findViewById(R.id.layoutSkip).setOnClickListener(this);
        progressBar = (WhorlView) findViewById(R.id.progressbar);
        loadUserPerformance();
        // The controller must exist before any click, because onClick calls mRewardedVideoAd
        // directly.
        intializeAds();
        shimmerEffect();
        new LifeCycleHelper(this).registerGameReciever();
    }

    private void shimmerEffect() {
        ShimmerLayout vidMiniQuiz = (ShimmerLayout) this.findViewById(R.id.sl_vidMiniQuiz);
        vidMiniQuiz.setShimmerColor(getResources().getColor(R.color.sdk_pale_yellow));
        vidMiniQuiz.startShimmerAnimation();
        ShimmerLayout miniQuiz = (ShimmerLayout) this.findViewById(R.id.sl_miniQuiz);
        miniQuiz.setShimmerColor(getResources().getColor(R.color.sdk_pale_yellow));
        miniQuiz.startShimmerAnimation();
    }

    /**
     * Asks the local cache for this quiz's progress records and, once they arrive, runs showPopup;
     * only the list callback does anything, while insert, single-record, disposable and error
     * callbacks are ignored.
     */
    private void loadUserPerformance() {
        LocalCacheManager.getInstance().getUserProgressListByQuizId(quizId, new UserProgressCallback() {
            @Override
            public void onUserProgressInserted() {

            }

            @Override
            public void onUserProgressList(List<UserProgress> userProgressList) {
                // A null or empty result leaves the existing list untouched rather than clearing
                // it, but showPopup still runs.
                if (userProgressList != null && userProgressList.size() > 0) {
                    userProgresses.clear();
                    userProgresses.addAll(userProgressList);
                }
                showPopup();
            }

            @Override
            public void onUserProgress(UserProgress userProgress) {

            }

            @Override
            public void onDisposable(Disposable d) {
            }

            @Override
            public void onError() {

            }
        });
    }

    public void showPopup() {
        for (UserProgress userProgress : userProgresses) {
            userProgress.isUserAnswerCorrect();
        }

    }

    @Override
    public void onClick(View v) {
        // The skip area closes the screen; every other registered view (wallet icon or watch
        // label) starts an ad request.
        if (v.getId() == R.id.layoutSkip) {
            finish();
        }
        else {
            // Listeners are detached so repeated taps cannot queue more requests while the
            // progress dialog is up; dismissProgress reattaches them.
            findViewById(R.id.ivWalletIcon).setOnClickListener(null);
            findViewById(R.id.tvWatchVideo).setOnClickListener(null);
            showProgress();
            count++;
            mRewardedVideoAd.initAdPreference("afterQuizRewardVideoSection",null);
        }

    }
    private void intializeAds(){
        mRewardedVideoAd = new RewardedVideoController(this, this);
        listener = mRewardedVideoAd.listener(MainQuizRewardedVideoActivity.this);
        mRewardedVideoAd.initializer(this,MainQuizRewardedVideoActivity.this);

    }
    /**
     * Consumes the list front to back: it removes and dispatches the first label, passing the
     * shrunken list along to most loaders. An unrecognized label recurses on the rest, so
     * ["X","AdMob"] drops "X" and then calls callAdMob. A null or empty list ends the chain with
     * the progress dialog dismissed and an unavailable dialog.
     */
    public void loadAd(ArrayList<String> adlist) {
        Logger.e(TAG,"load ad main activity");
        if (adlist!=null && adlist.size()>0) {
            String adTypeFirst = adlist.get(0);
            // Removing here mutates the caller's list, so each recursion sees one fewer entry and
            // the recursion always terminates.
            adlist.remove(0);
            for (String ads : adlist) {
                Logger.i(TAG,ads);
            }
            // The AdMob branch is the only one that does not receive the remaining labels.
            switch (adTypeFirst) {
                case "AdMob":
                    callAdMob();
                    break;
                case "Unity":
                    callUnity(adlist);
                    break;
                case "Mobvista":
                    loadMobVistaAd(adlist);
                    break;
                case "Fan":
                    loadFanRewardAd(adlist);
                    break;
                case "IronSource":
                    loadIronSource(adlist);
                    break;
                default:
                    loadAd(adlist);
                    break;
            }
        }
        else {
            dismissProgress();
            // Guards against showing a dialog on a window that is already closing.
            if (!isFinishing()) {
                DialogVideoUnavailable dialog = new DialogVideoUnavailable(MainQuizRewardedVideoActivity.this);
                dialog.show();
            }
        }


    }
    private void loadIronSource(ArrayList<String> adlist) {

        mRewardedVideoAd.loadIronSource("rewardIronSourceSection",adlist,listener);
    }
    private void loadVungleAd(ArrayList<String> adlist){

        mRewardedVideoAd.loadVungleAd("miniQuizVungleSection",adlist);

    }

    private void callUnity(ArrayList<String> adlist) {
        mRewardedVideoAd.InstallRewardUnityAd(MainQuizRewardedVideoActivity.this,"miniQuizSection",listener,true,true,adlist);
    }

    private void callAdMob() {
        // Keeps the returned ad object and requests the ad unit id for the mini-quiz screen from
        // the controller.
        rewardedVideoAd = mRewardedVideoAd.InstallRewardAd("miniQuizAdMobSection", this,mRewardedVideoAd.getAdID(RewardedVideoController.ADScreen.APP_AdMOBREWARDED_MINIQUIZ,this), listener, true);
    }

    public void loadMobVistaAd(final ArrayList<String> adlist) {
        Logger.e(TAG,"loadMobVistaAd");
        mRewardedVideoAd.loadMobVistaRewardAd(MainQuizRewardedVideoActivity.this,"Q2_0_AftermainQuiz_Rewarded",listener,adlist);

    }

    private void loadFanRewardAd(ArrayList<String> adlist){
        Logger.e(TAG, "loadFanRewardAd");
        mRewardedVideoAd.loadFanRewardAd(MainQuizRewardedVideoActivity.this,"Q2_0_AftermainQuiz_Rewarded_Section",listener,adlist);
    }

    @Override
    public void rewardData(RewardItem loadedRewardData) {
        dismissProgress();
        // Without a connection the reward is not retried; the user just sees a toast.
        if(AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void rewardinMobiData(Object loadedRewardData) {
        dismissProgress();
        if(AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void rewardunityData(String loadedRewardData) {
        dismissProgress();
        if(AndroidUtils.isInternetOn(this)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void ironSourceClosed() {
        dismissProgress();
        // admobShown is true only if UpdateCoin already succeeded, so the toast confirms a credit
        // that went through; the screen finishes either way.
        if (!isFinishing() && admobShown){
            admobShown=false;
            Toast.makeText(this,getResources().getString(R.string.sdk_added_coin),Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Override
    public void adMobClosed() {
        dismissProgress();
        if (!isFinishing() && admobShown){
            admobShown=false;
            Toast.makeText(this,getResources().getString(R.string.sdk_added_coin),Toast.LENGTH_LONG).show();
        }
        finish();

    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adFanCompleted() {
        dismissProgress();
        Logger.e(TAG,"adFanCompleted");
        int MaxVideo = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        MaxVideo = MaxVideo + 1;
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos",MaxVideo);
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer",System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this)));

        if(AndroidUtils.isInternetOn(this)) {
            Logger.e(TAG,"Updating Coins");
            UpdateCoin(AppConstant.COIN_MULTIPLE);

        } else {
            Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void adFanClosed() {

    }

    @Override
    public void adUnityClosed() {
        dismissProgress();
        if (!isFinishing() && admobShown){
            admobShown=false;
            Toast.makeText(this,getResources().getString(R.string.sdk_added_coin),Toast.LENGTH_LONG).show();
        }
        finish();
    }

    @Override
    public void adVungleComplete() {
        dismissProgress();
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer",System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this)));
        int MaxVideo = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        MaxVideo = MaxVideo + 1;
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos",MaxVideo);
        if(AndroidUtils.isInternetOn(this)) {

            UpdateCoin(AppConstant.COIN_MULTIPLE);

        } else {
            Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void ironSourceComplete() {
        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer",System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this)));
        int MaxVideo = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        MaxVideo = MaxVideo + 1;
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos",MaxVideo);
        if(AndroidUtils.isInternetOn(this)) {

            UpdateCoin(AppConstant.COIN_MULTIPLE);

        } else {
            Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void adPokktCompleted() {

    }

    @Override
    public void adMobVistaCompleted() {

        dismissProgress();
        Logger.e(TAG,"adMobVistaCompleted");

        SharedPrefController.getSharedPreferencesController(this).setLongValue("AdWatchtimer",System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(AndroidUtils.getVideoTime(this)));
        int MaxVideo = SharedPrefController.getSharedPreferencesController(this).getInt("MaxVideos");
        MaxVideo = MaxVideo + 1;
        SharedPrefController.getSharedPreferencesController(this).setInt("MaxVideos",MaxVideo);
        if(AndroidUtils.isInternetOn(this)) {

            Logger.e(TAG,"Updating Coins");
            UpdateCoin(AppConstant.COIN_MULTIPLE);

        } else {
            Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void adMobTutorialClose() {

    }

    /**
     * Creates the dialog lazily and reuses it; it is made non-cancelable so the user cannot back
     * out mid-load, and it is shown only if not already visible.
     */
    public void showProgress() {
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(this, true);
        }
        if (!isFinishing()) {
            dialogProgress.setCancelable(false);
            if (!dialogProgress.isShowing()) {
                dialogProgress.show();
            }
        }
    }

    /**
     * Besides hiding the dialog, restores the click listeners that onClick removed, making the
     * watch buttons usable again.
     */
    public void dismissProgress() {
        if (dialogProgress != null) {
            dialogProgress.dismiss();
        }
        findViewById(R.id.ivWalletIcon).setOnClickListener(this);
        findViewById(R.id.tvWatchVideo).setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the clock check on every return to the screen, not only at creation.
        checkTime();
    }
    public void checkTime() {

        // Resets the shared flag first, so a stale true from an earlier check does not linger if
        // this request fails.
        TemporaryCache.getInstance().isIncorrectTime = false;
        // Captured before the request is sent, so network latency adds to the measured difference.
        final long systemTime = System.currentTimeMillis();
        ApiClient.ApiInterface apiService = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        Observable<Response<TimeData>> observable = apiService.getCurrentTime();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<TimeData>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<TimeData> response) {
                        try {
                            // Non-200 responses leave the flag false and show nothing.
                            if (response.code() == 200) {
                                TimeData responseObj = response.body();
                                // device clock more than two minutes off the server time
                                if (responseObj.getCurrentDateTime().getTime() - systemTime > 1000 * 60 * 2) {
                                    TemporaryCache.getInstance().isIncorrectTime = true;
                                } else {
                                    // Flags the clock when the device is more than two minutes
                                    // ahead; exactly 120,000 ms either way still counts as
                                    // correct, e.g. server minus device of -180,000 ms sets the
                                    // flag.
                                    TemporaryCache.getInstance().isIncorrectTime = !(responseObj.getCurrentDateTime().getTime() - systemTime >= -1 * 1000 * 60 * 2);

                                }

                                if (TemporaryCache.getInstance().isIncorrectTime)
                                    checkForIncorrectTime();
                            }
                        } catch (Exception e) {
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
     * Shows a non-cancelable warning whose dismissal exits the app, so the only way past an
     * incorrect clock is to leave.
     */
    void checkForIncorrectTime() {
        if (TemporaryCache.getInstance().isIncorrectTime) {
            DialogIncorrectTime dialog = new DialogIncorrectTime(MainQuizRewardedVideoActivity.this, "Warning: System time is incorrect :)");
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
     * Finishes this screen, sends the user to the home screen and then ends the whole process with
     * System.exit.
     */
    public void AppExit() {
        finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        System.exit(0);
    }

    /**
     * Posts the user id, coin amount as text, a fixed reason label and the app's service name to
     * the server; on a 200 reply it toasts, sets admobShown and stores the returned balance. Any
     * network failure clears admobShown, so close callbacks then skip the confirmation toast.
     */
    public void UpdateCoin(final int coins) {

        String userId = AndroidUtils.getUserId(MainQuizRewardedVideoActivity.this);
        ApiClient.ApiInterface apiService = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
        String appName =MainQuizRewardedVideoActivity.this.getString(R.string.sdk_app_name_service);
        Observable<Response<ResponseBody>> observable = apiService.UpdateCoinOnServer(userId, String.valueOf(coins),"Rewarded Videos-1", appName);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        try{
                            if (response.code() == 200) {
                                Toast.makeText(MainQuizRewardedVideoActivity.this,getResources().getString(R.string.sdk_added_coin),Toast.LENGTH_LONG).show();
                                admobShown=true;
                                // The body can be read only once, so it is kept in a local before
                                // parsing and display.
                                String responceObj = response.body().string();
                                // A non-numeric body throws and is swallowed by the catch, leaving
                                // the stored balance unchanged, although the toast and flag above
                                // have already happened. For a body of " 250" the trimmed 250 is
                                // stored while the TextView shows the untrimmed text.
                                if (responceObj != null && Long.parseLong(responceObj.trim()) >= 0) {
                                    SharedPrefController.getSharedPreferencesController(MainQuizRewardedVideoActivity.this).setLongValue("com.belmevik.library.Coins", Long.parseLong(responceObj.trim()));
                                    TextView coins_added_tv = (TextView)findViewById(R.id.coins_added_tv);
                                    coins_added_tv.setText(responceObj);
                                }
                            }
                        }catch (Exception e){}

                    }

                    @Override
                    public void onError(Throwable e) {
                        admobShown=false;

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Disposing pending subscriptions keeps late responses from touching views or dialogs of a
        // destroyed activity.
        disposables.clear();
        super.onDestroy();
    }
}
