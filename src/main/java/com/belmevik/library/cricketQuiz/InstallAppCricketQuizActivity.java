/*
 * Shows the install-to-participate screen for a cricket quiz. onCreate reads the CricketQuiz from
 * the launching intent and builds an EarnCoinPresenter; init then binds the views, asks the
 * presenter for campaigns and picks which app-wall block to show. The presenter calls back into
 * showProgress, dismissProgress and showCampaign. showCampaign fills the RecyclerView with an
 * AdapterCampaignInstall that takes this activity as its dismiss listener, so onDismissProgress
 * closes the screen. Tapping an app-wall control plays a coin frame animation for 4800 ms, then
 * opens the Mobvista app wall, stores two started flags and schedules a broadcast alarm two
 * minutes later that carries the quiz id.
 */
package com.belmevik.library.cricketQuiz;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.BasePresenter;
import com.belmevik.library.R;
import com.belmevik.library.activity.alarm.QuizAlarmHelper;
import com.belmevik.library.activity.earncoins.EarnCoinContract;
import com.belmevik.library.activity.earncoins.EarnCoinPresenter;
import com.belmevik.library.ad.mobvista.MobvistaAppWallHelper;
import com.belmevik.library.ad.mobvista.MobvistaAppWallIdHelper;
import com.belmevik.library.brainGames.activity.InstallAppBrainActivity;
import com.belmevik.library.campaign.AdapterCampaignInstall;
import com.belmevik.library.campaign.Campaign;
import com.belmevik.library.campaign.CampaignUtils;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.cricketQuiz.receiver.CricketQuizMovistaNotificationReceiver;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.model.GameDetailData;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.WhorlView;

import java.util.ArrayList;

public class InstallAppCricketQuizActivity extends AppCompatActivity implements EarnCoinContract.EarnCoinView, AdapterCampaignInstall.InstallDialogDismissListener, View.OnClickListener {
    private String TAG = InstallAppBrainActivity.class.getSimpleName();

    private EarnCoinPresenter earnCoinPresenter;
    private Context context;
    private RecyclerView rvInstall;
    private WhorlView progressBar;
    GameDetailData gameDetailData;
    private DialogProgress dialogPprivate;
    private TextView tvCoinEarned, tvSubmitToParticipate;
    RelativeLayout relative_1,rl_bgInstallApp;
    ArrayList<String> adPreference;
    private TextView tvWatchInstallAndEarn;
    NestedScrollView scrollView;
    private ImageView ivItemWatchAppWall;
    AnimationDrawable frameAnimation;
    private ImageView ivItemWatchAppWallTop;
    /**
     * True from an app-wall tap until the delayed runnable runs; every click listener checks it,
     * so taps during the 4800 ms animation are ignored.
     */
    boolean isAppWallOpen = false;
    /**
     * A new handler is created on each accepted app-wall tap; it is kept in this field so
     * onDestroy can drop its pending runnable.
     */
    private Handler handler;

    @Override
    protected void onDestroy() {
        // Removes the pending app-wall runnable, so it cannot open the wall or schedule the alarm
        // after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * The quiz from the launching intent; it stays null when no extras were passed, and then the
     * prompt text keeps its layout value and no alarm is scheduled.
     */
    CricketQuiz cricketDetailData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_app_hourly_quiz);
        context = (Context) this;
        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            // The cast assumes the extra stored under this key is a CricketQuiz; a missing key
            // gives null.
            cricketDetailData =(CricketQuiz) bundleExtra.get(getString(R.string.ARG_CRIC_QUIZ_EXTRA));
        }
        // The presenter must exist before init runs, because init reads the coin count and the
        // app-wall flags from it and asks it for campaigns.
        earnCoinPresenter = new EarnCoinPresenter(this, context);
        earnCoinPresenter.setEarnCoinPresenter(earnCoinPresenter);
        scrollView = findViewById(R.id.scrollView);
        init();
        if (cricketDetailData != null) {
            String name = cricketDetailData.getName();
            // Puts the quiz name into the participate prompt.
            String watchInstallAndEarnTxt = getString(R.string.bg_install_participate_in_hourly_quiz, name);
            tvWatchInstallAndEarn.setText(watchInstallAndEarnTxt);
        }
    }

    @Override
    public void init() {
        tvCoinEarned = findViewById(R.id.tvCoinEarned);
        tvCoinEarned.setText(earnCoinPresenter.getUserCoin() + "");
        tvCoinEarned.setVisibility(View.GONE);
        tvWatchInstallAndEarn = findViewById(R.id.tvWatchInstallAndEarn);
        ivItemWatchAppWall = findViewById(R.id.ivItemWatchAppWall);
        ivItemWatchAppWallTop = findViewById(R.id.ivItemWatchAppWallTop);
        rvInstall = findViewById(R.id.rvWatchInstall);
        relative_1 = findViewById(R.id.relative_1);
        tvSubmitToParticipate = findViewById(R.id.tvSubmitToParticipate);
        progressBar = (WhorlView) findViewById(R.id.progressbar);
        gameDetailData = AndroidUtils.getGameDetails(context);
        // Campaign loading starts here, and the results come back later through showCampaign.
        getCampaignList();

        // There are three cases: with the app wall off, both blocks are hidden; with top
        // placement, only the top block is shown; otherwise only the bottom block is shown.
        if (!earnCoinPresenter.showMobvistaAppWall()) {
            findViewById(R.id.relativeAppWall).setVisibility(View.GONE);
            findViewById(R.id.relativeAppWallTop).setVisibility(View.GONE);
        } else if (earnCoinPresenter.showTopMobvistaAppWall()) {
            findViewById(R.id.relativeAppWallTop).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeAppWall).setVisibility(View.GONE);
        } else {
            findViewById(R.id.relativeAppWall).setVisibility(View.VISIBLE);
            findViewById(R.id.relativeAppWallTop).setVisibility(View.GONE);
        }

        // The card and the button of each block start the same animation: the top controls animate
        // the top image and the others animate the bottom image, so the frames play in the block
        // that was tapped.
        findViewById(R.id.relativeAppWallClickTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppWallOpen)
                    setFrameAnimation(ivItemWatchAppWallTop);
            }
        });
        findViewById(R.id.relativeAppWallClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppWallOpen)
                    setFrameAnimation(ivItemWatchAppWall);
            }
        });
        findViewById(R.id.btnItemAppWall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppWallOpen)
                    setFrameAnimation(ivItemWatchAppWall);
            }
        });
        findViewById(R.id.btnItemAppWallTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppWallOpen)
                    setFrameAnimation(ivItemWatchAppWallTop);
            }
        });
    }


    private void getCampaignList() {
        earnCoinPresenter.getAllCampaigns();
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    /**
     * @param ivFrame image view whose background gets the animated coin frames
     */
    private void setFrameAnimation(final ImageView ivFrame) {
        // Set before the animation starts, so further taps are ignored until the delayed runnable
        // clears it.
        isAppWallOpen = true;
        // Makes the foreground transparent so the animation-list background shows through.
        ivFrame.setImageResource(R.color.sdk_transparent_coin);
        ivFrame.setBackgroundResource(R.drawable.animationlistcoin);
        setFrameAnimationObject(ivFrame);
    }

    private void setFrameAnimationObject(final ImageView ivFrame) {
        // getBackground returns the animation-list that setFrameAnimation just set, and this cast
        // relies on that resource being an animation list.
        frameAnimation = (AnimationDrawable) ivFrame.getBackground();

        // The animation is not running at this point, so the toggle starts it.
        startStopAniamtionFrame();
        handler = new android.os.Handler();
        // After 4800 ms the runnable clears the flag, toggles the running animation off and opens
        // the wall; both ids passed in by the click listeners satisfy the id check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAppWallOpen = false;
                startStopAniamtionFrame();
                if (ivFrame.getId() == R.id.ivItemWatchAppWall || ivFrame.getId() == R.id.ivItemWatchAppWallTop)
                    openAppWall();
            }
        }, 4800);
    }


    /**
     * A toggle: it stops a running animation and otherwise starts it in looping mode, so callers
     * depend on start and stop calls alternating.
     */
    private void startStopAniamtionFrame() {
        if (frameAnimation.isRunning()) {
            frameAnimation.stop();
        } else {
            frameAnimation.start();
            frameAnimation.setOneShot(false);
        }
    }


    private void openAppWall() {
        // The SDK is initialised before the wall is opened with the cricket-quiz wall type.
        MobvistaAppWallHelper appWallHelper = new MobvistaAppWallHelper(context);
        MobvistaAppWallHelper.initMobvistaSdk();
        appWallHelper.openAppWall(MobvistaAppWallIdHelper.AppWallType.CRICKETQUIZ.getType());
        // Both flags are stored as true under these preference keys before the alarm is handled.
        AppPreferenceManager.getManager().putBoolean("isCricketQuizStarted", true);
        AppPreferenceManager.getManager().putBoolean("isMatchStarted", true);
        QuizAlarmHelper alarmHelper= new QuizAlarmHelper(context);
        // Cancels the alarm with request code 10001 before the new one is scheduled.
        alarmHelper.cancelAlarm(10001);
        // Without a quiz there is no id to send, so no alarm is set; otherwise the trigger time is
        // now plus 2*60*1000 = 120000 ms.
        if (null!=cricketDetailData)
        setAlarmWithTime2Minutes(System.currentTimeMillis()+2*60*1000,cricketDetailData.getId());
    }

        /**
         * Schedules a one-off RTC_WAKEUP broadcast to CricketQuizMovistaNotificationReceiver at
         * millis, with the quiz id as an extra.
         */
        private void setAlarmWithTime2Minutes(long millis, long cricketId) {
            Logger.d(TAG,"SETTING---"+millis);
            AlarmManager am = (AlarmManager)context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, CricketQuizMovistaNotificationReceiver.class);
            i.putExtra(CricketQuizMovistaNotificationReceiver.Cricket_ID_TAG,cricketId);
            // The fixed request code 10203 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a
            // later call updates its id extra and replaces the earlier alarm instead of adding
            // another.
            PendingIntent pi = PendingIntent.getBroadcast(context, 10203,i,PendingIntent.FLAG_UPDATE_CURRENT);
            // From API 23 the same PendingIntent is set both as an alarm clock and as an exact
            // alarm allowed while idle; API 19 to 22 use setExact, and older releases use set,
            // which is exact on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(millis, pi);
                if (am!=null) {
                    am.setAlarmClock(info,pi);
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, millis, pi);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (am!=null)
                    am.setExact(AlarmManager.RTC_WAKEUP, millis, pi);
            } else {
                if (am!=null)
                    am.set(AlarmManager.RTC_WAKEUP, millis, pi);
            }

    }


    @Override
    public void showCampaign(ArrayList<Campaign> campaigns) {
        // An IllegalStateException raised while building the list is printed, and the screen is
        // left as it is.
        try {
            // CampaignUtils reduces the raw list to the campaigns to show; a null or empty result
            // still installs an empty adapter when the app wall is enabled, and otherwise shows a
            // toast.
            ArrayList<Campaign> campaignArrayList = new CampaignUtils(campaigns, context).getCampaign();
            if (campaignArrayList == null) {
                if (earnCoinPresenter.showMobvistaAppWall()) {
                    AdapterCampaignInstall adapterCampaignInstall = new AdapterCampaignInstall(context, new ArrayList<Campaign>(), 5, gameDetailData);
                    adapterCampaignInstall.setCricketQuiz(cricketDetailData);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    rvInstall.setAdapter(adapterCampaignInstall);
                    rvInstall.setLayoutManager(linearLayoutManager);
                    adapterCampaignInstall.setInstallDialogDismissListener(this);
                    relative_1.setVisibility(View.VISIBLE);
                    tvSubmitToParticipate.setText(getResources().getString(R.string.bg_please_install_use_app_to_participate));
                } else {
                    Toast.makeText(context, "show movista app wall", Toast.LENGTH_SHORT).show();
                }
            } else if (campaignArrayList.size() > 0) {
                // With campaigns present, the adapter gets them and the quiz, and this activity
                // becomes its dismiss listener so that onDismissProgress can finish the screen.
                AdapterCampaignInstall adapterCampaignInstall = new AdapterCampaignInstall(context, campaignArrayList, 5, gameDetailData);
                adapterCampaignInstall.setCricketQuiz(cricketDetailData);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                rvInstall.setAdapter(adapterCampaignInstall);
                rvInstall.setLayoutManager(linearLayoutManager);
                adapterCampaignInstall.setInstallDialogDismissListener(this);
                relative_1.setVisibility(View.VISIBLE);
                tvSubmitToParticipate.setText(getResources().getString(R.string.bg_please_install_use_app_to_participate));
            } else if (campaignArrayList.size() == 0) {
                if (earnCoinPresenter.showMobvistaAppWall()) {
                    AdapterCampaignInstall adapterCampaignInstall = new AdapterCampaignInstall(context, new ArrayList<Campaign>(), 5, gameDetailData);
                    adapterCampaignInstall.setCricketQuiz(cricketDetailData);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    rvInstall.setAdapter(adapterCampaignInstall);
                    rvInstall.setLayoutManager(linearLayoutManager);
                    // Nested scrolling is turned off only in this branch, so here the list scrolls
                    // with the enclosing NestedScrollView.
                    rvInstall.setNestedScrollingEnabled(false);
                    adapterCampaignInstall.setInstallDialogDismissListener(this);
                    relative_1.setVisibility(View.VISIBLE);
                    tvSubmitToParticipate.setText(getResources().getString(R.string.bg_please_install_use_app_to_participate));
                } else {
                    Toast.makeText(context, "campaign size 0", Toast.LENGTH_SHORT).show();
                }
            } else {
                tvSubmitToParticipate.setText(getResources().getString(R.string.bg_please_install_use_app_to_participate));
                Toast.makeText(context, "Do something", Toast.LENGTH_SHORT).show();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void showProgress(boolean b) {
        try {
            // The boolean argument is not read; the spinner is started only while the activity is
            // not finishing and is not already circling.
            if (context != null && !((Activity) context).isFinishing()) {
                if (progressBar != null && !progressBar.isCircling()) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismissProgress() {
        try {
            // Stops and hides the spinner unless the activity is finishing; any exception is
            // printed and swallowed.
            if (progressBar != null && context != null && !((Activity) context).isFinishing()) {
                progressBar.stop();
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getCampagins() {
        // Requests campaigns from the presenter again; the results arrive through showCampaign as
        // before.
        earnCoinPresenter.getAllCampaigns();
    }

    @Override
    public void onDismissProgress() {
        // Reached through the install adapter's dismiss listener, and closes this screen.
        finish();
    }

    @Override
    public void onClick(View view) {

    }
}
