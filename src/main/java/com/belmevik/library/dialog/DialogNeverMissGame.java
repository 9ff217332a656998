/*
 * Lets the user turn quiz reminder alarms on or off for each game type, and shows a banner ad
 * below them. Three switches mirror the MiniQuiz, dailyGame and megaQuiz preferences. A fourth
 * switch is checked only while all three are on, and its state is also saved as allGameOn. Each
 * toggle writes preferences, re-syncs that master switch, then asks the local cache for the live
 * quiz and reschedules its alarm. The ad loads through AdMob first, and on error it may fall back
 * to an Audience Network banner in a separate container.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.belmevik.library.R;
import com.belmevik.library.activity.alarm.QuizAlarmHelper;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DialogNeverMissGame extends Dialog implements AdMobAdListener, CompoundButton.OnCheckedChangeListener, FanNativeBannerListener {

    private String TAG = DialogNeverMissGame.class.getName();
    Context context;
    /**
     * Set while a handler changes switches itself, so the onCheckedChanged calls those changes
     * raise return at once instead of writing preferences again.
     */
    boolean isEditing;

    ///FOR AD
    private ArrayList<String> adList = new ArrayList<>();
    AppPreferenceManager appPreferenceManager;

    Switch switchOne, switchTwo, switchThree, switchFour;
    TextView statusOne, statusTwo, statusThree, statusFour;

    public static boolean isSwitchOn = true;

    public DialogNeverMissGame(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_sdk_never_miss_game);

        String appId = "   ";
        MobileAds.initialize(context, appId);

        // Assigned before initUI, which reads the saved switch states through it.
        appPreferenceManager = AppPreferenceManager.getManager();
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        initUI();
        initAd();
    }

    private void setOnCheckChangeListener() {
        switchOne.setOnCheckedChangeListener(this);
        switchTwo.setOnCheckedChangeListener(this);
        switchThree.setOnCheckedChangeListener(this);
        switchFour.setOnCheckedChangeListener(this);

    }

    private void initUI() {
        // The close icon only dismisses; switch changes are saved as they happen, so nothing is
        // pending on close.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_close_black, (ImageView) findViewById(R.id.iv_close));
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_bell, (ImageView) findViewById(R.id.iv_BelmevikAlarm));
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_coin_stack, (ImageView) findViewById(R.id.iv_coinGames));
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_coin_alarm, (ImageView) findViewById(R.id.iv_moneyGames));
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_alarm_money, (ImageView) findViewById(R.id.iv_megaGames));
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_alarm_money_coin, (ImageView) findViewById(R.id.iv_allGames));


        // This mapping holds throughout: switchOne is all games, switchTwo is MiniQuiz,
        // switchThree is dailyGame and switchFour is megaQuiz.
        switchOne = findViewById(R.id.switch_AllGames);
        switchTwo = findViewById(R.id.switch_CoinGames);
        switchThree = findViewById(R.id.switch_MoneyGames);
        switchFour = findViewById(R.id.switch_MegaGames);


        statusOne = findViewById(R.id.tv_statusOne);
        statusTwo = findViewById(R.id.tv_statusTwo);
        statusThree = findViewById(R.id.tv_statusThree);
        statusFour = findViewById(R.id.tv_statusFour);


        // Counts how many of the three game preferences are on; the all-games switch starts
        // checked only when the count is 3.
        int switchOn = 0;
        if (appPreferenceManager.getBoolean("MiniQuiz")) {
            switchTwo.setChecked(true);
            switchOn += 1;
        } else {
            switchTwo.setChecked(false);
        }

        if (appPreferenceManager.getBoolean("dailyGame")) {
            switchOn += 1;
            switchThree.setChecked(true);
        } else {
            switchThree.setChecked(false);
        }
        if (appPreferenceManager.getBoolean("megaQuiz")) {
            switchOn += 1;
            switchFour.setChecked(true);
        } else {
            switchFour.setChecked(false);
        }
        if (switchOn == 3) {
            switchOne.setChecked(true);
        } else {
            switchOne.setChecked(false);
        }
        // Listeners go on last, so the initial setChecked calls above neither write preferences
        // nor schedule alarms.
        setOnCheckChangeListener();

    }

    /**
     * Called when the AdMob ad fails; falls back to the FAN ad
     */
    @Override
    public void onAdError(ArrayList<String> adList) {
        // A new helper is built and initialised on each error before its isShowAd flag is read.
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        // The FAN fallback runs only when the list passed back is non-empty and the remote
        // configuration's isShowAd returns false.
        if (adList.size() > 0 && !firebaseConfiguarationHelper.isShowAd()) {
            loadFanAd(adList);
        }
    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isEditing) {
            return;
        }
        // Master switch: all three preferences are written first, then setAllAlarmGame checks
        // switchOne to match. The three child switches are set while isEditing is still true, so
        // their callbacks return without repeating the work.
        if (compoundButton.getId() == R.id.switch_AllGames) {
            isEditing = true;
            if (isChecked) {
                appPreferenceManager.putBoolean("MiniQuiz", isChecked);
                appPreferenceManager.putBoolean("dailyGame", isChecked);
                appPreferenceManager.putBoolean("megaQuiz", isChecked);
                setAllAlarmGame();
                loadQuizFromDb();
                switchTwo.setChecked(true);
                switchThree.setChecked(true);
                switchFour.setChecked(true);


            } else {
                // This runs while isEditing is set, so any callback it raises returns early.
                switchOne.setChecked(false);
                appPreferenceManager.putBoolean("MiniQuiz", false);
                appPreferenceManager.putBoolean("dailyGame", false);
                appPreferenceManager.putBoolean("megaQuiz", false);
                setAllAlarmGame();
                loadQuizFromDb();
                switchTwo.setChecked(false);
                switchThree.setChecked(false);
                switchFour.setChecked(false);
            }
            isEditing = false;
        } else if (compoundButton.getId() == R.id.switch_CoinGames) {
            isEditing = true;
            if (isChecked) {
                appPreferenceManager.putBoolean("MiniQuiz", isChecked);
            } else {
                appPreferenceManager.putBoolean("MiniQuiz", false);
            }
            // Each single-switch branch saves its one preference, then re-syncs the master switch
            // and reschedules the live quiz alarm.
            setAllAlarmGame();
            loadQuizFromDb();
            isEditing = false;
        } else if (compoundButton.getId() == R.id.switch_MoneyGames) {
            isEditing = true;
            if (isChecked) {
                appPreferenceManager.putBoolean("dailyGame", isChecked);
            } else {
                appPreferenceManager.putBoolean("dailyGame", false);
            }
            setAllAlarmGame();
            loadQuizFromDb();
            isEditing = false;
        } else if (compoundButton.getId() == R.id.switch_MegaGames) {
            isEditing = true;
            if (isChecked) {
                appPreferenceManager.putBoolean("megaQuiz", isChecked);
            } else {
                appPreferenceManager.putBoolean("megaQuiz", false);
            }
            setAllAlarmGame();
            loadQuizFromDb();
            isEditing = false;
        }
    }


    /**
     * The lock covers only issuing the request. The cache answers through the callback, so the
     * alarm is set after this returns. Only onQuiz acts, and noQuiz leaves alarms as they were.
     */
    private synchronized void loadQuizFromDb() {
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {

            @Override
            public void noQuiz() {

            }

            @Override
            public void onQuiz(Quiz quiz) {
                Logger.e(TAG, "we got quiz" + quiz.toString());
                setAlarmForQuiz(quiz);
            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onQuizList(List<Quiz> quizList) {

            }

            @Override
            public void onTotalPrizeMoney(Long prizeMoney) {
            }
        });
    }



    private void setAlarmForQuiz(Quiz nextLiveQuiz) {

        // A quiz whose end time has already passed gets no alarm.
        if (nextLiveQuiz.getEndTime().getTime() < System.currentTimeMillis()) {
            Logger.e(TAG, "nextLiveQuiz.getEndTime().getTime()" + nextLiveQuiz.getEndTime().getTime());
            return;
        }
        QuizAlarmHelper quizAlarmHelper = new QuizAlarmHelper(context, nextLiveQuiz);
        Logger.e(TAG, "cancelAlarm" + nextLiveQuiz.getEndTime().getTime());

        // Clears any alarm held under request code 2203 before setAlarm schedules one for this
        // quiz.
        quizAlarmHelper.cancelAlarm(2203);
        quizAlarmHelper.setAlarm();
    }

    /**
     * Derives both the master switch and the allGameOn preference from the three game preferences;
     * they become true only when MiniQuiz, dailyGame and megaQuiz are all true.
     */
    private void setAllAlarmGame() {

        if (appPreferenceManager.getBoolean("dailyGame") && appPreferenceManager.getBoolean("megaQuiz")
                && appPreferenceManager.getBoolean("MiniQuiz")) {
            switchOne.setChecked(true);
            appPreferenceManager.putBoolean("allGameOn", true);
        } else {
            switchOne.setChecked(false);
            appPreferenceManager.putBoolean("allGameOn", false);
        }
    }


    /**
     * fills the ad network preference list
     */
    public void initAdPreference() {
        // Appends on every call, so calling this again would repeat both entries.
        adList.add("ADMOB");
        adList.add("FANAD");
    }

    /**
     * set up Adview
     */
    private void initAd() {
        // The listener is registered before loading, so a failed request reaches onAdError.
        initAdPreference();
        String adID = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_DIALOG_ALARM, context);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, adID);
        adMobBannerHelper.setAdMobAdListener(DialogNeverMissGame.this);
        adMobBannerHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), adList);
    }


    /**
     * this method call when admob fail and we load fb mob
     */
    private void loadFanAd(ArrayList<String> adList) {
        {
            // Loads into native_ad_container, a different view from the relativeAd container used
            // for AdMob.
            String adID = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_DIALOG_ALARM, context);
            FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, adID);
            fanBannerAdHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adList);
            fanBannerAdHelper.setFanAdListener(this);
            Logger.e(TAG, "onAdError " + adList.size());
        }
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }

    @Override
    public void onFanAdLoadded() {
        //not using here
    }

    @Override
    public void onFanAdError(ArrayList<String> adList) {
        //not using here
    }
}
