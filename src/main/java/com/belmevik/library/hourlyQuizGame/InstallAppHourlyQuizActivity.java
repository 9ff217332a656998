/*
 * Lists install campaigns for the HourlyQuiz passed in the launching Intent and offers a Mobvista
 * app wall next to them, at the top, at the bottom or not at all. The EarnCoinPresenter loads
 * campaigns and reports back through the EarnCoinView callbacks, chiefly showCampaign. Tapping an
 * app-wall control sets isAppWallOpen and plays a coin frame animation. After 4.8 seconds a
 * Handler runnable stops the animation, opens the app wall, writes quiz-state flags to preferences
 * and schedules a broadcast to HourlyQuizNotificationReceiver two minutes later. The campaign
 * adapter's dismiss callback closes the activity.
 */
package com.belmevik.library.hourlyQuizGame;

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
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.hourlyQuizGame.receiver.HourlyQuizMovistaNotificationReceiver;
import com.belmevik.library.model.GameDetailData;
import com.belmevik.library.reciever.HourlyQuizNotificationReceiver;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.WhorlView;

import java.util.ArrayList;

public class InstallAppHourlyQuizActivity extends AppCompatActivity implements EarnCoinContract.EarnCoinView,
        AdapterCampaignInstall.InstallDialogDismissListener, View.OnClickListener {
    private String TAG = InstallAppBrainActivity.class.getSimpleName();
    private Context context;
    private DialogProgress dialogPprivate;
    private WhorlView progressBar;
    private TextView tvCoinEarned;
    private TextView tvWatchInstallAndEarn;
    private ImageView ivItemWatchAppWall;
    private ImageView ivItemWatchAppWallTop;
    private RecyclerView rvInstall;
    private EarnCoinPresenter earnCoinPresenter;
    RelativeLayout relative_1;
    RelativeLayout rl_bgInstallApp;
    NestedScrollView scrollView;
    ArrayList<String> adPreference;
    AnimationDrawable frameAnimation;
    /**
     * Quiz read from the launching Intent; stays null without extras, in which case the default
     * title is kept and no alarm is scheduled.
     */
    HourlyQuiz hourlyDetailData;
    /**
     * Set on the first app-wall tap and cleared by the delayed runnable; while true, further taps
     * are ignored, so only one animation and one app-wall launch are pending at a time.
     */
    boolean isAppWallOpen = false;
    TextView tvSubmitToParticipate;
    GameDetailData gameDetailData;
    /**
     * Replaced on each accepted tap; holds the delayed runnable that onDestroy clears.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_app_hourly_quiz);
        context = InstallAppHourlyQuizActivity.this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            hourlyDetailData = (HourlyQuiz) bundle.get(getString(R.string.ARG_HOURLY_QUIZ_EXTRA));
        }
        // The presenter must exist before init(), which reads the coin count and requests
        // campaigns through it.
        earnCoinPresenter = new EarnCoinPresenter(this, context);
        earnCoinPresenter.setEarnCoinPresenter(earnCoinPresenter);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        init();

        // Runs after init() because tvWatchInstallAndEarn is only looked up there.
        if (hourlyDetailData != null) {
            String hourlvQuizName = hourlyDetailData.getName();
            String title = getString(R.string.bg_install_participate_in_hourly_quiz, hourlvQuizName);
            tvWatchInstallAndEarn.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks keeps the 4800 ms runnable from opening the app wall and
        // setting an alarm after the activity is gone; handler is still null if no control was
        // tapped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void init() {
        tvCoinEarned = (TextView) findViewById(R.id.tvCoinEarned);
        // The coin count is filled in but the view is hidden right after.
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


        // The list arrives later through showCampaign.
        getCampaignList();

        // If the app wall is disabled, both panels are hidden; otherwise only the top or only the
        // bottom panel is shown, as the presenter decides.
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


        // The top area and top button animate the top image; the bottom area and bottom button
        // animate the bottom image.
        findViewById(R.id.relativeAppWallClickTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAppWallOpen)
                    setFrameAnimation(ivItemWatchAppWallTop);

            }
        });

        findViewById(R.id.relativeAppWallClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAppWallOpen)
                    setFrameAnimation(ivItemWatchAppWall);

            }
        });

        findViewById(R.id.btnItemAppWall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAppWallOpen)
                    setFrameAnimation(ivItemWatchAppWall);

            }
        });
        findViewById(R.id.btnItemAppWallTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAppWallOpen)
                    setFrameAnimation(ivItemWatchAppWallTop);

            }
        });
    }

    private void getCampaignList() {
        earnCoinPresenter.getAllCampaigns();
    }

    private void setFrameAnimation(ImageView ivFrameAnimation) {
        isAppWallOpen = true;
        // A transparent foreground leaves the animated background visible.
        ivFrameAnimation.setImageResource(R.color.sdk_transparent_coin);
        ivFrameAnimation.setBackgroundResource(R.drawable.animationlistcoin);
        setFrameAnimationObject(ivFrameAnimation);
    }

    private void setFrameAnimationObject(final ImageView ivFrame) {
        // The cast relies on the background set just before being an AnimationDrawable.
        frameAnimation = (AnimationDrawable) ivFrame.getBackground();
        // Not yet running here, so this toggle starts it.
        startStopAniamtionFrame();
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag first lets the controls accept taps again once the wall is
                // opened.
                isAppWallOpen = false;
                // The animation is still running, so this second toggle stops it.
                startStopAniamtionFrame();

                // Both callers pass one of these two images, so the app wall opens after every
                // animation they start.
                if (ivFrame.getId() == R.id.ivItemWatchAppWall || ivFrame.getId() == R.id.ivItemWatchAppWallTop) {
                    openAppWall();
                }

            }
        }, 4800);
    }

    private void startStopAniamtionFrame() {
        // Acts as a toggle; setOneShot(false) makes the frames loop until the stop branch runs.
        if (!frameAnimation.isRunning()) {
            frameAnimation.start();
            frameAnimation.setOneShot(false);
        } else {
            frameAnimation.stop();
        }
    }

    private void openAppWall() {
        MobvistaAppWallHelper mobvistaAppWallHelper = new MobvistaAppWallHelper(context);
        // The SDK is initialised before the wall for the HourlyQuiz type is opened.
        MobvistaAppWallHelper.initMobvistaSdk();
        mobvistaAppWallHelper.openAppWall(MobvistaAppWallIdHelper.AppWallType.HourlyQuiz.getType());
        // Marks the hourly quiz as started and a match as not started for code that reads these
        // preference keys.
        AppPreferenceManager.getManager().putBoolean("isHourlyQuizStarted", true);
        AppPreferenceManager.getManager().putBoolean("isMatchStarted", false);
        QuizAlarmHelper alarmHelper = new QuizAlarmHelper(context);
        // Cancels alarm 10001 through QuizAlarmHelper before the two-minute alarm is set.
        alarmHelper.cancelAlarm(10001);
        // 120 * 1000 = 120000 ms, so the alarm fires two minutes from now, carrying the quiz id.
        if (hourlyDetailData != null)
            setAlarmWithTime2Minutes(System.currentTimeMillis() + 120 * 1000, hourlyDetailData.getId());

    }

    private void setAlarmWithTime2Minutes(long timeToAlarmStart, long hourlyQuizId) {
        Logger.d(TAG, "SETTING---" + timeToAlarmStart);
        AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, HourlyQuizNotificationReceiver.class);
        intent.putExtra(HourlyQuizMovistaNotificationReceiver.Hourly_ID_TAG, hourlyQuizId);
        // A fixed request code 10203 with FLAG_UPDATE_CURRENT yields the same PendingIntent each
        // time, with updated extras, so a later schedule replaces the pending alarm instead of
        // adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10203, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // API 23+ registers an alarm clock and an exact idle-allowed wakeup, API 19–22 an exact
        // wakeup, and older versions a plain set, which the system may deliver late.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(timeToAlarmStart, pendingIntent);
            if (alarmManager != null) {
                alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeToAlarmStart, pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (alarmManager != null)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeToAlarmStart, pendingIntent);
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, timeToAlarmStart, pendingIntent);
            }
        }
    }


    @Override
    public void showCampaign(ArrayList<Campaign> campaignList) {
        try {
            // CampaignUtils filters the presenter's list; a null result and an empty result are
            // treated alike.
            CampaignUtils campaignUtils = new CampaignUtils(campaignList, context);
            ArrayList<Campaign> campaignArrayList = campaignUtils.getCampaign();
            if (campaignArrayList == null) {
                if (earnCoinPresenter.showMobvistaAppWall()) {
                    // With no campaigns the adapter still gets an empty list in mode 3 when the
                    // app wall is enabled, so the install section stays visible.
                    AdapterCampaignInstall adapterInstall = new AdapterCampaignInstall(context, new ArrayList<Campaign>(), 3, gameDetailData);
                    adapterInstall.setHourlyQuiz(hourlyDetailData);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    rvInstall.setAdapter(adapterInstall);
                    rvInstall.setLayoutManager(layoutManager);
                    adapterInstall.setInstallDialogDismissListener(InstallAppHourlyQuizActivity.this);
                    relative_1.setVisibility(View.VISIBLE);
                    tvSubmitToParticipate.setText(getResources().getString(R.string.bg_please_install_use_app_to_participate));
                } else {
                    Toast.makeText(context, "show movista app wall", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A non-empty filtered list is bound with the same mode, quiz and dismiss
                // listener.
                if (campaignArrayList.size() > 0) {
                    AdapterCampaignInstall adapterInstall = new AdapterCampaignInstall(context, campaignArrayList, 3, gameDetailData);
                    adapterInstall.setHourlyQuiz(hourlyDetailData);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    rvInstall.setAdapter(adapterInstall);
                    rvInstall.setLayoutManager(layoutManager);
                    adapterInstall.setInstallDialogDismissListener(InstallAppHourlyQuizActivity.this);
                    relative_1.setVisibility(View.VISIBLE);
                    tvSubmitToParticipate.setText(getResources().getString(R.string.bg_please_install_use_app_to_participate));
                } else if (campaignArrayList.size() == 0) {
                    if (earnCoinPresenter.showMobvistaAppWall()) {
                        AdapterCampaignInstall adapterInstall = new AdapterCampaignInstall(context, new ArrayList<Campaign>(), 3, gameDetailData);
                        adapterInstall.setHourlyQuiz(hourlyDetailData);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        rvInstall.setAdapter(adapterInstall);
                        rvInstall.setLayoutManager(layoutManager);
                        rvInstall.setNestedScrollingEnabled(false);
                        adapterInstall.setInstallDialogDismissListener(InstallAppHourlyQuizActivity.this);
                        relative_1.setVisibility(View.VISIBLE);
                        tvSubmitToParticipate.setText(getResources().getString(R.string.bg_please_install_use_app_to_participate));
                    } else {
                        Toast.makeText(context, "campaign size 0", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    tvSubmitToParticipate.setText(getResources().getString(R.string.bg_please_install_use_app_to_participate));
                    Toast.makeText(context, "Do something", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showProgress(boolean show) {
        try {
            // The spinner starts only while the activity is not finishing and only if it is not
            // already circling, so repeated calls do not restart it.
            if ((context != null && !((Activity) context).isFinishing())) {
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
            // Stops and hides the spinner unless the activity is finishing.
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
        // Requests the campaign list again; results arrive through showCampaign.
        earnCoinPresenter.getAllCampaigns();
    }


    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public void onDismissProgress() {
        // Called when the campaign adapter's install dialog is dismissed; this closes the screen.
        finish();
    }

    @Override
    public void onClick(View v) {

    }
}
