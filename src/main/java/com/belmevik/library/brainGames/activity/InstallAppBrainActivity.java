/*
 * Offers install campaigns and a Mobvista app wall as ways to take part in a brain-game contest.
 * At creation, an EarnCoinPresenter is built with this activity as its view, and init binds views,
 * reads the saved game details, requests the campaign list and picks which app-wall panel to show.
 * showCampaign fills the install list once campaigns are delivered, with adapter mode 2 and the
 * game details. Tapping an app-wall control plays a coin animation for 4.8 seconds, then opens the
 * wall and schedules a contest alarm one minute ahead. The isAppWallOpen flag blocks further taps
 * during the animation, and onDestroy cancels the pending open.
 */
package com.belmevik.library.brainGames.activity;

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
import com.belmevik.library.campaign.AdapterCampaignInstall;
import com.belmevik.library.campaign.Campaign;
import com.belmevik.library.campaign.CampaignUtils;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.model.GameDetailData;
import com.belmevik.library.reciever.ContestNotificationReciever;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.WhorlView;

import java.util.ArrayList;

public class InstallAppBrainActivity extends AppCompatActivity implements EarnCoinContract.EarnCoinView, AdapterCampaignInstall.InstallDialogDismissListener, View.OnClickListener {
    private WhorlView progressBar;
    private EarnCoinPresenter earnCoinPresenter;
    private Context context;
    private DialogProgress dialogPprivate;
    private TextView tvCoinEarned;
    private TextView tvWatchInstallAndEarn;
    /**
     * Taken from the tapped image's background each time, so it always refers to the most recently
     * animated view.
     */
    AnimationDrawable frameAnimation;

    private ImageView ivItemWatchAppWall;
    private ImageView ivItemWatchAppWallTop;
    private RecyclerView rvInstall;
    NestedScrollView scrollView;
    RelativeLayout relative_1;
    TextView tvSubmitToParticipate;
    /**
     * Log tag; only the alarm setup writes with it.
     */
    private String TAG = InstallAppBrainActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_app_brain);
        context = this;
        // The presenter is passed to itself through setEarnCoinPresenter before init runs, because
        // init immediately asks it for the coin count and the campaign list.
        earnCoinPresenter = new EarnCoinPresenter(this,context);
        earnCoinPresenter.setEarnCoinPresenter( earnCoinPresenter);
        scrollView = (NestedScrollView)findViewById(R.id.scrollView);
        init();

    }

    @Override
    protected void onDestroy() {
        // Drops the delayed app-wall runnable so the wall does not open, and no alarm is set,
        // after the activity is gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Get All Campaigns
     */
    @Override
    public void getCampagins() {
        earnCoinPresenter.getAllCampaigns();
    }

    @Override
    public void init() {
        tvCoinEarned = (TextView)findViewById(R.id.tvCoinEarned);
        // The coin count is filled in but the view is hidden straight away, so it is not shown on
        // this screen.
        tvCoinEarned.setText(""+ earnCoinPresenter.getUserCoin());
        tvCoinEarned.setVisibility(View.GONE);

        tvWatchInstallAndEarn = (TextView)findViewById(R.id.tvWatchInstallAndEarn);
        ivItemWatchAppWall = (ImageView) findViewById(R.id.ivItemWatchAppWall);
        ivItemWatchAppWallTop = (ImageView)findViewById(R.id.ivItemWatchAppWallTop);
        rvInstall = (RecyclerView) findViewById( R.id.rvWatchInstall);
        relative_1 = (RelativeLayout)findViewById(R.id.relative_1);
        tvSubmitToParticipate = (TextView)findViewById(R.id.tvSubmitToParticipate);

        progressBar = (WhorlView) findViewById( R.id.progressbar );

        // May be null; the contest title and the alarm are then skipped, and the adapters receive
        // null.
        gameDetailData  = AndroidUtils.getGameDetails( context);

        if(gameDetailData !=null){
            String name = gameDetailData.getContestName();

            // The contest name is inserted into the resource's format string to build the heading.
            String text = getString(R.string.bg_install_participate_in_contest, name);
            tvWatchInstallAndEarn.setText(text);

        }



        getCampaignList();
        // Three layouts follow: with the app wall disabled, both panels are hidden. With it
        // enabled and the top placement chosen, only the top panel shows. Otherwise only the lower
        // panel shows.
        if(!earnCoinPresenter.showMobvistaAppWall()){
            findViewById( R.id.relativeAppWall).setVisibility( View.GONE);

            findViewById( R.id.relativeAppWallTop).setVisibility( View.GONE);

        }else if(earnCoinPresenter.showTopMobvistaAppWall()){

            findViewById( R.id.relativeAppWallTop).setVisibility( View.VISIBLE);
            findViewById( R.id.relativeAppWall).setVisibility( View.GONE);
        }else{
            findViewById( R.id.relativeAppWall).setVisibility( View.VISIBLE);
            findViewById( R.id.relativeAppWallTop).setVisibility( View.GONE);
        }





        findViewById( R.id.relativeAppWallClickTop).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores the tap while an animation is already counting down, so only one delayed
                // open is scheduled at a time.
                if(!isAppWallOpen ){
                    setFrameAnimation(ivItemWatchAppWallTop);
                }
            }
        } );

        findViewById( R.id.relativeAppWallClick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isAppWallOpen) {
                    setFrameAnimation(ivItemWatchAppWall);
                }
            }
        });

        findViewById( R.id.btnItemAppWall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAppWallOpen) {
                    setFrameAnimation(ivItemWatchAppWall);
                }
            }
        });

        findViewById( R.id.btnItemAppWallTop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isAppWallOpen) {
                    setFrameAnimation(ivItemWatchAppWallTop);
                }
            }
        });
    }
    ArrayList<String> adPreference;
    /**
     * Saved contest details; openAppWall reads the contest id from it for the alarm.
     */
    GameDetailData gameDetailData;

    private void setFrameAnimation(ImageView ivFrame) {

        // Set before the animation starts and cleared in the delayed runnable, so every click
        // handler is blocked for the full 4.8 seconds.
        isAppWallOpen = true;
        // The foreground is set to a transparent colour so the animation-list background can be
        // seen through it.
        ivFrame.setImageResource(R.color.sdk_transparent_coin);
        ivFrame.setBackgroundResource(R.drawable.animationlistcoin);
        setFrameAnimationObject(ivFrame);
    }

    /**
     * Shared guard between the four click handlers and the delayed runnable.
     */
    boolean isAppWallOpen = false;
    /**
     * Recreated on each accepted tap; the isAppWallOpen guard ensures only one runnable is pending
     * when onDestroy clears it.
     */
    private Handler handler;

    private void setFrameAnimationObject(final ImageView ivFrame) {



        // The cast works because setFrameAnimation has just set an animation-list drawable as the
        // background.
        frameAnimation = (AnimationDrawable) ivFrame.getBackground();

        // The first toggle starts the animation; the second toggle, in the runnable, stops it,
        // assuming nothing else started it in between.
        startStopAniamtionFrame();

        // Let the coin animation play before opening the app wall
        handler = new Handler();
        handler.postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          isAppWallOpen = false;

                                          startStopAniamtionFrame();
                                          // The wall opens only when the animated view is one of
                                          // the two app-wall images.
                                          if (ivFrame.getId() == R.id.ivItemWatchAppWall || ivFrame.getId() == R.id.ivItemWatchAppWallTop) {
                                                      openAppWall();
                                          }

                                      }
                                  },
                4800);
    }

    private void startStopAniamtionFrame() {
        if (!frameAnimation.isRunning()) {
            frameAnimation.start();
            // Switching off one-shot makes the coin animation loop until the second toggle stops
            // it.
            frameAnimation.setOneShot(false);
        } else {
            frameAnimation.stop();
        }
    }



    private void openAppWall() {
        MobvistaAppWallHelper appWallHelper = new MobvistaAppWallHelper(context);
        // The SDK is initialised immediately before each open, using the brain-game wall type.
        MobvistaAppWallHelper.initMobvistaSdk();
        appWallHelper.openAppWall(MobvistaAppWallIdHelper.AppWallType.BrainGame.getType());

        // Records in app preferences that a match has started, for code that reads
        // "isMatchStartedd".
        AppPreferenceManager.getManager().putBoolean( "isMatchStartedd", true );

        QuizAlarmHelper alarmHelper = new QuizAlarmHelper(context);


        // Any earlier alarm with request code 10203, the same code the new PendingIntent uses, is
        // cancelled before a fresh one is set.
        alarmHelper.cancelAlarm(10203);

        AppPreferenceManager.getManager().putBoolean( "isMatchStartedd", true );

        if (gameDetailData != null) {
            // Fires 60000 ms (one minute) after the wall opens. The contest id is narrowed to int
            // here and then widened back to a long parameter.
            setAlarmWithTime2Minutes(System.currentTimeMillis() + 60000,gameDetailData.getId().intValue());
        }
    }


    private void setAlarmWithTime2Minutes(long time, long id) {
        Logger.d(TAG, "SETTING---" + time);
        Context viewContext = context;
        AlarmManager alarmManager = (AlarmManager) viewContext.getApplicationContext().getSystemService(ALARM_SERVICE);
        Intent intents = new Intent(viewContext, ContestNotificationReciever.class);
        // The id goes in as a long extra, so the receiver has to read it as a long.
        intents.putExtra(ContestNotificationReciever.Contest_ID_TAG, id);

        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and replaces its extras, so
        // a later contest id overwrites an earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(viewContext, 10203,
                intents, PendingIntent.FLAG_UPDATE_CURRENT);

        // API 23+ uses alarm-clock and exact-while-idle scheduling so the alarm can fire during
        // Doze. API 19–22 needs setExact because plain set is inexact from 19 onward. Older
        // versions are exact with set.
        if (Build.VERSION.SDK_INT >= 23) {
            AlarmManager.AlarmClockInfo clockInfo = new AlarmManager.AlarmClockInfo(time, pendingIntent);

            if (alarmManager != null) {
                alarmManager.setAlarmClock(clockInfo, pendingIntent);
                alarmManager.setExactAndAllowWhileIdle
                        (AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            if (alarmManager != null) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        } else {
            if (alarmManager != null) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        }

    }

    /**
     * Get Campaigns List
     */
    private void getCampaignList() {
        // The same presenter request as getCampagins; init calls this private form.
        earnCoinPresenter.getAllCampaigns();
    }


    @Override
    public void showCampaign(ArrayList<Campaign> campaignList) {

try {
    CampaignUtils campaignUtils = new CampaignUtils(campaignList, context);
    // CampaignUtils derives the list actually displayed from what the presenter returned; a null
    // result is handled separately from an empty one.
    ArrayList<Campaign> campaignArrays = campaignUtils.getCampaign();

    // With no campaigns and the app wall enabled, an empty adapter is still attached, presumably
    // so the adapter can offer its app-wall entry; otherwise a debug toast is shown.
    if (campaignArrays == null) {

        if (earnCoinPresenter.showMobvistaAppWall()) {
            AdapterCampaignInstall adapter = new AdapterCampaignInstall(context, new ArrayList<Campaign>(), 2, gameDetailData);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

            rvInstall.setAdapter(adapter);
            rvInstall.setLayoutManager(linearLayoutManager);
            adapter.setInstallDialogDismissListener(this);

            relative_1.setVisibility(View.VISIBLE);


            tvSubmitToParticipate.setText(getResources().getString( R.string.bg_please_install_use_app_to_participate));
        }else {
            Toast.makeText(context,"show movista app wall", Toast.LENGTH_SHORT).show();
        }
    } else if (campaignArrays.size() > 0) {

        AdapterCampaignInstall adapter = new AdapterCampaignInstall(context, campaignArrays, 2, gameDetailData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);


        rvInstall.setAdapter(adapter);
        rvInstall.setLayoutManager(linearLayoutManager);
        // Nested scrolling is disabled so the list scrolls together with the enclosing
        // NestedScrollView instead of inside it.
        rvInstall.setNestedScrollingEnabled( false);
        adapter.setInstallDialogDismissListener(this);

        relative_1.setVisibility(View.VISIBLE);

        tvSubmitToParticipate.setText(getResources().getString( R.string.bg_please_install_use_app_to_participate));
    } else if (campaignArrays.size() == 0) {

        // An empty campaign list is handled the same way as a null one, except that nested
        // scrolling is disabled here.
        if (earnCoinPresenter.showMobvistaAppWall()) {

            AdapterCampaignInstall adapter = new AdapterCampaignInstall(context, campaignArrays,2, gameDetailData);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

            rvInstall.setAdapter(adapter);
            rvInstall.setLayoutManager(linearLayoutManager);
            rvInstall.setNestedScrollingEnabled( false);
            adapter.setInstallDialogDismissListener(this);

            relative_1.setVisibility(View.VISIBLE);
            tvSubmitToParticipate.setText(getResources().getString( R.string.bg_please_install_use_app_to_participate));

        } else{
            Toast.makeText(context,"campaign size 0", Toast.LENGTH_SHORT).show();
        }
    } else {
        tvSubmitToParticipate.setText(getResources().getString( R.string.bg_please_install_use_app_to_participate));
        Toast.makeText(context,"Do something", Toast.LENGTH_SHORT).show();
    }
}catch (IllegalStateException e)
{
    // Only IllegalStateException is caught; other exceptions from the adapter or CampaignUtils
    // still propagate.
    e.printStackTrace();
}

        // Runs after every branch, so the prompt text is set but the view ends up hidden in each
        // case.
        tvSubmitToParticipate.setVisibility( View.GONE);
    }



    @Override
    public void showProgress(boolean isShow) {
        // isShow is not read; the spinner starts whenever the activity is not finishing and the
        // spinner is not already circling.
        try {
            if (context != null && !((Activity) context).isFinishing()) {
                if (progressBar != null && !progressBar.isCircling()) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.start();
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void dismissProgress() {
        try {
            // Any exception here, for example from a missing view, is printed and swallowed, and
            // the spinner is then left as it was.
            findViewById(R.id.btnItemVideo).setOnClickListener(this);
            if (progressBar != null && context != null && !((Activity) context).isFinishing()) {

                progressBar.stop();
                progressBar.setVisibility(View.GONE);
            }
        }catch (Exception e){e.printStackTrace();}

    }

    @Override
    public void onDismissProgress() {

        // When an install dialog from the adapter is dismissed, this screen closes and control
        // returns to the caller.
        finish();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }
}
