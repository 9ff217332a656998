/*
 * Shows a screen where the user must install a listed campaign app or open an app wall before
 * joining an exam prep quiz. onCreate reads the ExamPrepNew extra and builds the presenter, then
 * init binds views and asks the presenter for campaigns, whose list comes back through
 * showCampaign while showProgress and dismissProgress toggle the spinner. Tapping an app wall item
 * plays a coin animation, and a Handler callback 4800 ms later stops it and opens the app wall.
 * Opening the wall sets preference flags, cancels alarm 10002 and, when quiz data exists,
 * schedules a broadcast to ExamPrepNewNotificationReceiver two minutes ahead. onDestroy drops the
 * pending callback so it cannot fire after the screen is gone.
 */
package com.belmevik.library.examPrepNew;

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
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.examPrepNew.receiver.ExamPrepNewNotificationReceiver;
import com.belmevik.library.model.GameDetailData;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.WhorlView;

import java.util.ArrayList;

public class ExamPrepNewQuizActivity extends AppCompatActivity
        implements EarnCoinContract.EarnCoinView, AdapterCampaignInstall.InstallDialogDismissListener, View.OnClickListener {
    NestedScrollView scrollView;
    RelativeLayout relative_1;
    TextView tvSubmitToParticipate;
    ArrayList<String> adPreference;
    RelativeLayout rl_bgInstallApp;
    ExamPrepNew examPrepNewDetailData;
    GameDetailData gameDetailData;
    AnimationDrawable frameAnimation;
    /**
     * Guard shared by all four app wall click listeners: set when an animation starts and cleared
     * in the delayed callback, so taps during the 4800 ms wait are ignored instead of queuing a
     * second app wall.
     */
    boolean isAppWallOpen = false;
    /**
     * Created fresh on each accepted tap; because of the isAppWallOpen guard, at most one delayed
     * callback is pending through it at a time.
     */
    private Handler handler;

    @Override
    protected void onDestroy() {
        // The handler is null until the first app wall tap, so a screen closed without tapping has
        // nothing to clear.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private DialogProgress dialogPprivate;
    private WhorlView progressBar;
    /**
     * The tag is taken from InstallAppBrainActivity, so log lines from this screen appear under
     * that class's simple name.
     */
    private String TAG = InstallAppBrainActivity.class.getSimpleName();
    private TextView tvWatchInstallAndEarn;
    private ImageView ivItemWatchAppWall;
    private ImageView ivItemWatchAppWallTop;
    private RecyclerView rvInstall;
    private TextView tvCoinEarned;
    private Context context;
    private EarnCoinPresenter earnCoinPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_app_hourly_quiz);
        context = this;
        Bundle bundle = getIntent().getExtras();
        // Without extras examPrepNewDetailData stays null: the title is then not set here and
        // openAppWall schedules no reminder.
        if (bundle != null) {

            examPrepNewDetailData = (ExamPrepNew) bundle.get(getString(R.string.ARG_EXAM_PREP_NEW_EXTRA));

        }
        // The presenter must exist before init, which reads the user's coins and requests
        // campaigns through it.
        earnCoinPresenter = new EarnCoinPresenter(this, context);
        earnCoinPresenter.setEarnCoinPresenter(earnCoinPresenter);
        scrollView = findViewById(R.id.scrollView);
        // init assigns tvWatchInstallAndEarn, so it has to run before the title is written below.
        init();
        if (examPrepNewDetailData != null) {
            String quizName = examPrepNewDetailData.getName();

            // The quiz name is substituted into the formatted title resource.
            String title = context.getString(R.string.bg_install_participate_in_hourly_quiz, quizName);
            tvWatchInstallAndEarn.setText(title);
        }
    }


    /**
     * Binds the views, starts the campaign request and picks the app wall panel: none when the
     * presenter disables the app wall, otherwise exactly one of the top or bottom panels.
     */
    @Override
    public void init() {
        tvCoinEarned = (TextView) findViewById(R.id.tvCoinEarned);
        // The concatenation turns the coin value into a String before it reaches setText; the view
        // is then hidden right away.
        tvCoinEarned.setText("" + earnCoinPresenter.getUserCoin());
        tvCoinEarned.setVisibility(View.GONE);
        tvWatchInstallAndEarn = (TextView) findViewById(R.id.tvWatchInstallAndEarn);
        ivItemWatchAppWall = (ImageView) findViewById(R.id.ivItemWatchAppWall);
        ivItemWatchAppWallTop = (ImageView) findViewById(R.id.ivItemWatchAppWallTop);
        rvInstall = (RecyclerView) findViewById(R.id.rvWatchInstall);
        relative_1 = (RelativeLayout) findViewById(R.id.relative_1);
        tvSubmitToParticipate = (TextView) findViewById(R.id.tvSubmitToParticipate);
        progressBar = (WhorlView) findViewById(R.id.progressbar);
        gameDetailData = AndroidUtils.getGameDetails(context);

        // The request is asynchronous from this screen's view; its result is delivered to
        // showCampaign.
        getCampaignList();

        boolean showMobvistaAppWall = earnCoinPresenter.showMobvistaAppWall();

        if (!showMobvistaAppWall) {
            findViewById(R.id.relativeAppWall).setVisibility(View.GONE);
            findViewById(R.id.relativeAppWallTop).setVisibility(View.GONE);
        } else {
            boolean showTopMobvistaAppWall = earnCoinPresenter.showTopMobvistaAppWall();
            if (showTopMobvistaAppWall) {
                findViewById(R.id.relativeAppWallTop).setVisibility(View.VISIBLE);
                findViewById(R.id.relativeAppWall).setVisibility(View.GONE);
            } else {
                findViewById(R.id.relativeAppWall).setVisibility(View.VISIBLE);
                findViewById(R.id.relativeAppWallTop).setVisibility(View.GONE);
            }
        }

        // Each panel has two tap targets (the row and its button), and each target animates the
        // image in its own panel.
        findViewById(R.id.relativeAppWallClickTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppWallOpen) {
                    setFrameAnimation(ivItemWatchAppWallTop);
                }
            }
        });

        findViewById(R.id.relativeAppWallClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppWallOpen) {
                    setFrameAnimation(ivItemWatchAppWall);
                }
            }
        });
        findViewById(R.id.btnItemAppWall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppWallOpen) {
                    setFrameAnimation(ivItemWatchAppWall);
                }
            }
        });
        findViewById(R.id.btnItemAppWallTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAppWallOpen) {
                    setFrameAnimation(ivItemWatchAppWallTop);
                }
            }
        });

    }


    private void getCampaignList() {
        earnCoinPresenter.getAllCampaigns();
    }

    /**
     * Marks the wall as opening, then puts a transparent image in front so the animation-list
     * background is what shows.
     */
    private void setFrameAnimation(ImageView ivFrame) {
        isAppWallOpen = true;
        ivFrame.setImageResource(R.color.sdk_transparent_coin);
        ivFrame.setBackgroundResource(R.drawable.animationlistcoin);
        setFrameAnimationObject(ivFrame);
    }

    /**
     * The cast works only because setFrameAnimation has just set an animation-list as the
     * background. The first toggle starts the animation; the delayed callback toggles it again to
     * stop it.
     */
    private void setFrameAnimationObject(final ImageView ivFrame) {
        frameAnimation = (AnimationDrawable) ivFrame.getBackground();
        startStopAniamtionFrame();
        // Stop the coin animation after a delay and then open the app wall
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The guard is cleared before stopping so the next tap can start a new cycle.
                isAppWallOpen = false;
                startStopAniamtionFrame();
                // Both callers pass one of these two images, so with the current calls this check
                // passes every time.
                if (ivFrame.getId() == R.id.ivItemWatchAppWall || ivFrame.getId() == R.id.ivItemWatchAppWallTop) {
                    openAppWall();
                }
            }
        }, 4800);
    }

    /**
     * Toggle rather than separate start and stop: the call from setFrameAnimationObject finds it
     * idle and starts it, the delayed call finds it running and stops it. It uses frameAnimation
     * from the last setFrameAnimationObject call. setOneShot(false) keeps the frames looping until
     * that stop.
     */
    private void startStopAniamtionFrame() {
        if (!frameAnimation.isRunning()) {
            frameAnimation.start();
            frameAnimation.setOneShot(false);
        } else {
            frameAnimation.stop();
        }
    }

    private void openAppWall() {
        // The SDK is initialised right before the wall of type EXAMPREP is opened.
        MobvistaAppWallHelper mobvistaAppWallHelper = new MobvistaAppWallHelper(context);
        MobvistaAppWallHelper.initMobvistaSdk();
        mobvistaAppWallHelper.openAppWall(MobvistaAppWallIdHelper.AppWallType.EXAMPREP.getType());
        // These flags and the cancelled alarm are applied even when examPrepNewDetailData is null; only
        // the new reminder needs it.
        AppPreferenceManager.getManager().putBoolean("ISEXAMPREPNEWSTARTED", true);
        AppPreferenceManager.getManager().putBoolean("isMatchStarted", true);
        QuizAlarmHelper alarmHelper = new QuizAlarmHelper(context);
        // Clears whatever alarm QuizAlarmHelper keeps under id 10002 before the two-minute
        // reminder is set.
        alarmHelper.cancelAlarm(10002);
        if (examPrepNewDetailData != null) {
            // Two minutes from now
            long rightOneTime = System.currentTimeMillis() + 120000L;
            setAlarmWithTime2Minutes(rightOneTime, examPrepNewDetailData.getId());
        }

    }

    /**
     * The PendingIntent uses request code 10203 with FLAG_UPDATE_CURRENT, so repeated calls reuse
     * one PendingIntent with the newest quiz id, and AlarmManager replaces an alarm already set
     * for it rather than adding another.
     */
    private void setAlarmWithTime2Minutes(long rightOneTime, long examPrepNewId) {
        Logger.d(TAG, "SETTING---" + rightOneTime);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(ALARM_SERVICE);
        Intent recurringReminder = new Intent(context, ExamPrepNewNotificationReceiver.class);
        recurringReminder.putExtra(ExamPrepNewNotificationReceiver.EXAM_PREP_ID_TAG, examPrepNewId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10203, recurringReminder, PendingIntent.FLAG_UPDATE_CURRENT);

        // API 23 and up use calls that can fire during device idle, 19 to 22 use setExact, and
        // older versions use set, which was still exact there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(rightOneTime, pendingIntent);
            // getSystemService can return null, so each branch checks before scheduling.
            if (alarmManager != null) {
                alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, rightOneTime, pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, rightOneTime, pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, rightOneTime, pendingIntent);
            }
        }
    }

    /**
     * Empty: clicks on this screen are handled by the anonymous listeners registered in init.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Empty: the presenter is kept in earnCoinPresenter from onCreate instead.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    /**
     * CampaignUtils turns the raw list into the campaigns to show. A non-empty result fills the
     * install list; a null or empty result still shows an empty list when the app wall is enabled,
     * otherwise only a toast appears. Every shown list registers this activity for the install
     * dialog's dismiss callback.
     */
    @Override
    public void showCampaign(ArrayList<Campaign> campaignList) {
        try {
            ArrayList<Campaign> result = new CampaignUtils(campaignList, context).getCampaign();
            // A null result is handled like an empty one, but its toast text differs.
            if (result == null) {

                if (earnCoinPresenter.showMobvistaAppWall()) {
                    AdapterCampaignInstall mAdapter = new AdapterCampaignInstall(context, new ArrayList<Campaign>(), 4, gameDetailData);
                    mAdapter.setExamPrepNew(examPrepNewDetailData);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    rvInstall.setAdapter(mAdapter);
                    rvInstall.setLayoutManager(mLayoutManager);
                    mAdapter.setInstallDialogDismissListener(ExamPrepNewQuizActivity.this);
                    relative_1.setVisibility(View.VISIBLE);
                    tvSubmitToParticipate.setText(getResources().getString(R.string.bg_please_install_use_app_to_participate));
                } else {
                    Toast.makeText(context, "show movista app wall", Toast.LENGTH_SHORT).show();
                }
            } else if (result.size() > 0) {
                AdapterCampaignInstall mAdapter = new AdapterCampaignInstall(context, result, 4, gameDetailData);
                mAdapter.setExamPrepNew(examPrepNewDetailData);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                rvInstall.setAdapter(mAdapter);
                rvInstall.setLayoutManager(mLayoutManager);
                mAdapter.setInstallDialogDismissListener(ExamPrepNewQuizActivity.this);
                relative_1.setVisibility(View.VISIBLE);
                tvSubmitToParticipate.setText(getResources().getString(R.string.bg_please_install_use_app_to_participate));
            } else if (result.size() == 0) {
                if (earnCoinPresenter.showMobvistaAppWall()) {
                    AdapterCampaignInstall mAdapter = new AdapterCampaignInstall(context, new ArrayList<Campaign>(), 4, gameDetailData);
                    mAdapter.setExamPrepNew(examPrepNewDetailData);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    rvInstall.setAdapter(mAdapter);
                    rvInstall.setLayoutManager(mLayoutManager);
                    // Only the empty-list branch turns off nested scrolling of the list inside the
                    // scroll view.
                    rvInstall.setNestedScrollingEnabled(false);
                    mAdapter.setInstallDialogDismissListener(ExamPrepNewQuizActivity.this);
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

    /**
     * The show flag is not read: every call starts the spinner if it is idle, and a finishing
     * activity is skipped. The cast holds because context is this activity.
     */
    @Override
    public void showProgress(boolean show) {
        try {
            if (context != null && !((Activity) context).isFinishing()) {
                if (progressBar != null) {
                    // Checking isCircling keeps repeated calls from restarting the spinner.
                    if (!progressBar.isCircling()) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.start();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissProgress() {
        try {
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
        earnCoinPresenter.getAllCampaigns();
    }

    /**
     * Reached through the dismiss listener registered on the adapter in showCampaign; dismissing
     * closes this screen.
     */
    @Override
    public void onDismissProgress() {
        finish();
    }
}
