/*
 * Runs a one-time onboarding screen: a pager with positions 0 to 3, driven by Previous, Next and
 * Skip controls, and a watch-video fragment that replaces it. On the first creation it records
 * preferences, schedules a registration alarm one hour ahead, cancels two others, starts the
 * wallet service and stores the registration time. Any later creation finishes at once. A
 * RewardedVideoController reports ad results back through the listener methods. Depending on the
 * callback, these credit coins on the server through UpdateCoin, close the screen through
 * saveTutorialSdkStage, or do both.
 */
package com.belmevik.library.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.tutorial.TutorialAdapter;
import com.belmevik.library.activity.tutorial.TutorialWatchVideoFragment;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.helper.quiztwominutesnotification.QuizTwoMinutesNotificationHelper;
import com.belmevik.library.notification.NotificationHandler;
import com.belmevik.library.notification.NotificationModel;
import com.belmevik.library.notification.NotificationSdkManager;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.widget.circleindicator.CircleIndicator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TutorialActivity extends AppCompatActivity implements RewardedVideoController.RewardeVideosListener {
    private ViewPager viewpager;
    private TextView tvPrevious;
    private TextView tvNext;
    private ImageView ivNext;
    private TextView tvSkip;
    private Context context;
    private String TAG = TutorialActivity.class.getSimpleName();
    private RewardedVideoController mRewardedVideoAd;
    /**
     * Weak listener handle obtained from the controller in intializeAds and passed to every ad
     * load call.
     */
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private RewardedVideoAd rewardedVideoAd;
    private AppPreferenceManager appPreferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_tutorial);
        this.context = this;
        init();
        appPreferenceManager = AppPreferenceManager.getManager();
        appPreferenceManager.putBoolean("firstLaunchOnGames", true);
        intializeAds();
        // The flag is set on the first creation only. Any later onCreate sees true and finishes,
        // so the alarm, service and user-status steps run once.
        if (!appPreferenceManager.getBoolean("tutorialVisteddonotOpen")) {
            appPreferenceManager.putBoolean("tutorialVisteddonotOpen", true);
        } else {
            finish();
            return;
        }
        setAlarmReferal();
        cancelRegistrationAlarm();
        WalletIntentService.startService(true);
        saveUserStatus();
    }

    /**
     * Marks the user as new and stores the registration time in epoch milliseconds.
     */
    private void saveUserStatus(){
        long time = System.currentTimeMillis();
        QuizTwoMinutesNotificationHelper notificationHelper = new QuizTwoMinutesNotificationHelper(null);
        notificationHelper.saveNewUserStatus(true);
        notificationHelper.saveTimeOfRegistration(time);
    }

    private void init() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tvPrevious = (TextView) findViewById(R.id.tvPrevious);
        TutorialAdapter tutorialAdapter = new TutorialAdapter(getSupportFragmentManager());
        viewpager.setAdapter(tutorialAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tvPrevious.setVisibility(View.GONE);
                    nextVisibility();
                } else if (position == 1) {
                    tvPrevious.setVisibility(View.VISIBLE);
                    nextVisibility();
                } else if (position == 2) {
                    tvPrevious.setVisibility(View.VISIBLE);
                    nextGone();
                } else if (position == 3) {
                    tvPrevious.setVisibility(View.VISIBLE);
                    nextGone();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvSkip = (TextView) findViewById(R.id.tvSkip);
        tvNext = (TextView) findViewById(R.id.tvNext);
        // The pager starts at position 0 and onPageSelected is not fired for that first page, so
        // the position 0 state is applied by hand here and by nextVisibility below.
        tvPrevious.setVisibility(View.GONE);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment();
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
        tvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPreviousClick();
            }
        });

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewpager);
        nextVisibility();
    }

    /**
     * A stored value of 0 counts as no visit recorded, so the alarm is scheduled only once. For
     * example, at 1,000,000 ms the visit time is saved and the alarm date is 1,000,000 + 3,600,000
     * = 4,600,000 ms, one hour later.
     */
    private void setAlarmReferal(){
        SharedPrefController controller = SharedPrefController.getSharedPreferencesController(this);
        long alarmTime = controller.getLongValue("tutorialVistTime");
        if (alarmTime == 0){
            long currentTime = System.currentTimeMillis();
            controller.setLongValue("tutorialVistTime",currentTime);
            NotificationSdkManager managerSdk = new NotificationSdkManager(this);
            long userReferalTime = currentTime + 60 * 60 * 1000;
            managerSdk.setRegistrationAlarm(new Date(userReferalTime), 2206);
        }
    }

    private void cancelRegistrationAlarm(){
        NotificationSdkManager manager = new NotificationSdkManager(getApplicationContext());
        // Cancels the alarms registered under ids 2204 and 2205. The alarm scheduled above uses
        // 2206.
        manager.cancelRegistrationAlarm(2204);
        manager.cancelRegistrationAlarm(2205);
    }

    /**
     * Advances 0 to 1 and 1 to 2. On 2 it opens the video fragment instead of paging, and on 3 it
     * does nothing.
     */
    private void onNextClick() {
        int i = viewpager.getCurrentItem();
        if (i != 3) {
            if (i == 2) {
                setFragment();
            } else if (i == 1) {
                viewpager.setCurrentItem(2);
            } else {
                viewpager.setCurrentItem(1);
            }
        }
    }

    /**
     * Steps back one page from 1, 2 or 3, and does nothing on 0.
     */
    private void onPreviousClick() {
        int i = viewpager.getCurrentItem();
        if (i == 3) {
            viewpager.setCurrentItem(2);

        } else if (i == 2) {
            viewpager.setCurrentItem(1);
        } else if (i == 1) {
            viewpager.setCurrentItem(0);
        }

    }

    /**
     * Underlines the whole label by spanning 0 to its length. A flags value of 0 is passed for the
     * span.
     */
    private void nextGone() {
        String content = getString(R.string.let_start);
        SpannableString spanString = new SpannableString(content);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        tvNext.setText(spanString);
        tvSkip.setVisibility(View.GONE);
    }


    private void nextVisibility() {

        String content = getString(R.string.sdk_next);
        SpannableString spanString = new SpannableString(content);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        tvNext.setText(spanString);
        tvSkip.setVisibility(View.VISIBLE);

    }

    private void sendInvitationNotifiation() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 30 * 1000);
    }

    private void send2MinutesNotification() {
        try {
            NotificationModel notification = new NotificationModel();
            notification.setCategory("sdkBelmevikStartTwoMin");
            NotificationHandler.onHandleNotification(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Swaps the top pager area for the bottom container, then loads the watch-video fragment into
     * it under the tag "TAG".
     */
    public void setFragment() {
        findViewById(R.id.relativeBottomFragment).setVisibility(View.VISIBLE);
        findViewById(R.id.relativeTop).setVisibility(View.GONE);
        fragmentcall(TutorialWatchVideoFragment.newInstance(), "TAG");
    }


    /**
     * The finishing check avoids starting a transaction on a closing activity.
     * commitAllowingStateLoss does not throw if state is already saved, but the change can then be
     * lost on restore. Adding to the back stack lets a back press pop the fragment.
     */
    public void fragmentcall(Fragment cardFragment, String fragTag) {
        if (context != null && !((TutorialActivity) context).isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.container, cardFragment, fragTag).addToBackStack(fragTag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so a back press pops the video fragment if one is stacked.
        // saveTutorialSdkStage then finishes the activity regardless, so every back press ends the
        // tutorial.
        super.onBackPressed();
        saveTutorialSdkStage();

    }

    public void saveTutorialSdkStage() {
        // Zero animations before and after finish suppress the exit transition.
        this.overridePendingTransition(0, 0);
        AppPreferenceManager appPreferenceManager = AppPreferenceManager.getManager();
        appPreferenceManager.putBoolean("isTutorialLetsFinish", true);
        finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * Asks the controller to pick and load an ad for the "tutorialSectionWatchVideo" section. The
     * second argument is passed as null.
     */
    public void watchVideoClick() {
        mRewardedVideoAd.initAdPreference("tutorialSectionWatchVideo", null);

    }

    private void intializeAds() {
        // The activity serves as both the context and the listener for the controller.
        mRewardedVideoAd = new RewardedVideoController(this, this);
        listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(this, this);
    }

    /**
     * The callbacks fall into three groups: credit only (InMobi data, FAN completion), close only
     * (AdMob closes, FAN close, ironSource completion), or credit and close (reward data, Unity
     * close, Vungle, MobVista, Pokkt). Each credit calls UpdateCoin with
     * AppConstant.COIN_MULTIPLE.
     */
    @Override
    public void rewardData(RewardItem rewardItem) {
        UpdateCoin(AppConstant.COIN_MULTIPLE);
        saveTutorialSdkStage();
    }

    @Override
    public void rewardinMobiData(Object o) {
        UpdateCoin(AppConstant.COIN_MULTIPLE);
    }

    @Override
    public void adinMobiClosed() {

    }

    @Override
    public void adMobClosed() {
        saveTutorialSdkStage();
    }

    @Override
    public void adMobTutorialClose() {
        saveTutorialSdkStage();
    }

    @Override
    public void adFanCompleted() {
        UpdateCoin(AppConstant.COIN_MULTIPLE);
    }

    @Override
    public void adFanClosed() {
        saveTutorialSdkStage();
    }

    @Override
    public void ironSourceClosed() {
    }


    @Override
    public void adUnityClosed() {
        UpdateCoin(AppConstant.COIN_MULTIPLE);
        saveTutorialSdkStage();
    }

    @Override
    public void adVungleComplete() {
        UpdateCoin(AppConstant.COIN_MULTIPLE);
        saveTutorialSdkStage();
    }

    @Override
    public void ironSourceComplete() {
        saveTutorialSdkStage();
    }

    @Override
    public void adMobVistaCompleted() {
        UpdateCoin(AppConstant.COIN_MULTIPLE);
        saveTutorialSdkStage();

    }


    @Override
    public void rewardunityData(String placementId) {
    }

    @Override
    public void adPokktCompleted() {
        UpdateCoin(AppConstant.COIN_MULTIPLE);
        saveTutorialSdkStage();
    }

    private void callFanSd(ArrayList<String> list) {
        // The list holds the remaining network names after loadAd removed the first one.
        mRewardedVideoAd.loadFanRewardAd(context, "tutorialPatternSection", listener, list);
    }


    /**
     * Does nothing if the user id is null or empty. The request runs on the io scheduler and
     * results arrive on the main thread. Network failures reach onError, which ignores them.
     */
    public void UpdateCoin(int coins) {
        String userId = AndroidUtils.getUserId(this);
        if (userId != null && userId.length() > 0) {
            ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            String appName = getString(R.string.sdk_app_name_service);
            apiInterface.UpdateCoinOnServer(userId, String.valueOf(coins), "Rewarded Videos-1", appName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBody) {
                            try {
                                // Only HTTP 200 counts as success. The toast shows before the body
                                // is parsed, so it appears even if parsing later fails.
                                if (responseBody.code() == 200) {
                                    Toast.makeText(Belmevik.getInstance().application, getResources().getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                                    String serverRespose = responseBody.body().string().trim();
                                    // The trimmed body is read as the new coin balance. For
                                    // example, " 150 " becomes 150 and is stored. Non-numeric
                                    // text, or a value beyond the int range, throws
                                    // NumberFormatException, which the catch below prints.
                                    if (serverRespose != null && Integer.parseInt(serverRespose) >= 0) {
                                        SharedPrefController.getSharedPreferencesController(TutorialActivity.this).setLongValue("com.belmevik.library.Coins", Long.parseLong(serverRespose.trim()));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    public void loadMobvistaAd(ArrayList<String> list) {
        mRewardedVideoAd.loadMobVistaRewardAd(context, "Word_Power_Unlock_Section", listener, list);
    }

    public void loadAdMobRewardedAd(ArrayList<String> list) {
        // The ad unit id is looked up for the Watch_Video_Tutorial screen. The returned ad is kept
        // in rewardedVideoAd.
        rewardedVideoAd = mRewardedVideoAd.InstallRewardAd("tutorialRewardAdMobSection", context, mRewardedVideoAd.getAdID(RewardedVideoController.ADScreen.Watch_Video_Tutorial, context), listener,false);

    }

    /**
     * Takes the head of the caller's list as the network to try and removes it from that same
     * list, so the rest travels on as fallbacks. For example, ["Fan","AdMob"] loads FAN with
     * ["AdMob"]. A null or empty list does nothing.
     */
    public void loadAd(ArrayList<String> networkList) {
        Logger.e(TAG, "list" + networkList);
        if (networkList != null && networkList.size() > 0) {
            String networkName = networkList.get(0);
            networkList.remove(0);
            for (String name : networkList) {
                Logger.i(TAG, name);
            }
            // A name other than "Fan" or "AdMob" matches no case and loads nothing.
            switch (networkName) {
                case "Fan":
                    callFanSd(networkList);
                    break;
                case "AdMob":
                    loadAdMobRewardedAd(networkList);
                    break;
            }
        }
    }
}
