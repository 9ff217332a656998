/*
 * Shows a full-screen alarm when a scheduled cricket match alarm fires. It wakes the display,
 * shows itself over the lock screen, loops the default ringtone while visible, and shows the
 * teams, the prize and a live countdown to the match start. The match and its start time arrive as
 * intent extras, and the match list comes from TemporaryCache. A 90-second timer closes the task
 * if the user does nothing, and Skip and Back also close it. Predict Now sets letsPlay, so
 * onDestroy opens the next prediction screen one second later.
 */
package com.belmevik.library.cricketprediction.cricketalarm;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.dashboard.BelmevikDashboardOpenHelper;
import com.belmevik.library.cricketprediction.fragment.FragmentCricketPredictions;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of cricket screen.
 */
public class CricketAlarmActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = CricketAlarmActivity.class.getSimpleName();

    Button btn_crickAlarmPredictNow;
    TextView btn_crickAlarmSkip;
    TextView tv_crickAlarmMatchPrize,tv_crickAlarmCountdown;

    ImageView iv_cricAlarmAppLogo,iv_alarmTeamA,iv_alarmTeamB,iv_cricAlarmCoins;

    TextView tvVerses,tv_alarmTeamA,tv_alarmTeamB;

    ImageView iv_AlarmTeamA;
    TextView tv_AlarmTeamA;

    RelativeLayout rl_doubleTeam,rl_singleTeam;

    /**
     * Match being announced, read from the MATCHINFO extra; when the intent has no extras it stays
     * null, setGameData leaves every view untouched and no match countdown runs.
     */
    Match match;
    ArrayList<Match> matches;
    /**
     * Match start as epoch milliseconds from the match_start_time extra; zero or a past time means
     * setTimer starts no countdown.
     */
    long matchStartTime;
    /**
     * Reset in onCreate and set to true on timeout, Skip and Back.
     */
    boolean skipFinish = false;
    private KeyguardManager mKeyguardManager;
    /**
     * Inactivity timer started in onCreate and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;
    /**
     * Countdown to match start, created only when the start lies in the future; onDestroy cancels
     * it so its onFinish cannot run on a destroyed screen.
     */
    CountDownTimer matchCountDownTimer;
    String coming_activity;
    /**
     * Set only by Predict Now; onDestroy reads it to decide whether to open a follow-up screen
     * after this one closes.
     */
    boolean letsPlay;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skipFinish = false;
        // requestWindowFeature has to be called before setContentView, so it comes ahead of the
        // layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // These flags let the window appear above the lock screen, dismiss a non-secure keyguard,
        // turn the display on and keep it on while the alarm is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_cricket_alarm);
        context =this;
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Alarm_Screen_Cricket");
        Belmevik.getInstance().getEventLogger().logGAEvents("Alarm_Screen_Cricket");


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            match = (Match) bundle.get(MatchInfoActivity.MATCHINFO);
            // Whenever extras exist, match_start_time must be among them: unboxing a missing
            // (null) value to long throws a NullPointerException here.
            matchStartTime = (long) bundle.get("match_start_time");
            // The match list comes from the shared cache, not from the intent; openDummyActivity
            // forwards it as the not_yet_played extra.
            matches = TemporaryCache.getInstance().getMatches();
            if(getIntent().hasExtra("coming_activity")) {
                coming_activity = getIntent().getStringExtra("coming_activity");
            }
        }

        // Records when the alarm screen appeared; CricketAlarmReciver reads timeOfCricket and
        // opens no further alarm screen within one hour of this moment.
        AppPreferenceManager.getManager().putLong("timeOfCricket", System.currentTimeMillis());

        // Kept for openDummyActivity, which asks it whether a secure lock screen is still showing.
        mKeyguardManager = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE));
        startCountDownTimer();
        initUi();
        // Must follow initUi, because it writes into the views that initUi looks up.
        setGameData();
    }
    public void finishActivity(){
        finish();
    }
    private void startCountDownTimer() {
        try{
               // The null check keeps a single timer instance, so a repeated call restarts the
               // same timer instead of creating a second one.
               if (countDownTimer==null){
                   // 90,000 ms total with 1,000 ms ticks, so the screen closes itself about 90
                   // seconds after opening if the user has not pressed a button.
                   countDownTimer = new CountDownTimer(90 * 1000 , 1 * 1000) {

                       @Override
                       public void onTick(long millisUntilFinished) {
                           long seconds = millisUntilFinished / 1000;

                       }

                       @Override
                       public void onFinish() {
                           skipFinish = true;

                           // finishAffinity also closes the activities below this one that share
                           // its affinity; on older platforms only this screen is finished.
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                               finishAffinity();
                           }else {
                               finish();
                           }



                       }
                   };
               }
            if (countDownTimer!=null){
                countDownTimer.start();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAlarmRingtone() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if ( audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 6, AudioManager.FLAG_SHOW_UI);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initUi(){
        iv_cricAlarmAppLogo = (ImageView)findViewById(R.id.iv_cricAlarmAppLogo);
        iv_alarmTeamA=(ImageView)findViewById(R.id.iv_alarmTeamA);
        tv_alarmTeamA=(TextView)findViewById(R.id.tv_alarmTeamA);
        iv_alarmTeamB = (ImageView)findViewById(R.id.iv_alarmTeamB);
        tv_alarmTeamB=(TextView)findViewById(R.id.tv_alarmTeamB);
        tv_crickAlarmCountdown = (TextView)findViewById(R.id.tv_crickAlarmCountdown);
        tv_crickAlarmMatchPrize = (TextView)findViewById(R.id.tv_crickAlarmMatchPrize);
        btn_crickAlarmPredictNow = (Button)findViewById(R.id.btn_crickAlarmPredictNow);
        btn_crickAlarmSkip = (TextView)findViewById(R.id.btn_crickAlarmSkip);
        iv_cricAlarmCoins= (ImageView)findViewById(R.id.iv_cricAlarmCoins);
        rl_doubleTeam=(RelativeLayout)findViewById(R.id.rl_doubleTeam);
        rl_singleTeam=(RelativeLayout)findViewById(R.id.rl_singleTeam);
        tv_AlarmTeamA=(TextView)findViewById(R.id.tv_AlarmTeamA);
        iv_AlarmTeamA=(ImageView)findViewById(R.id.iv_AlarmTeamA);

        // Both buttons are handled by onClick, which tells them apart by view id.
        btn_crickAlarmPredictNow.setOnClickListener(this);
        btn_crickAlarmSkip.setOnClickListener(this);
    }

    /**
     * A two-team row is shown unless the match is single-team, in which case a single row shows
     * only team A. Each flag and name is filled only when present. Prize money wins over coins:
     * coins, with the coin icon, appear only when prize money is zero and coins are non-null and
     * non-zero; if both are zero the prize view keeps its layout text.
     */
    private void setGameData() {
        if (match != null) {
            if (!match.isSingleTeam()) {
                rl_doubleTeam.setVisibility(View.VISIBLE);
                rl_singleTeam.setVisibility(View.GONE);
                if (match.getTeamA() != null && match.getTeamA().getFlagUrl() != null) {
                    GlideHelper.setImageWithURl(context, match.getTeamA().getFlagUrl(), iv_alarmTeamA);
                }
                if (match.getTeamB() != null && match.getTeamB().getFlagUrl() != null) {
                    GlideHelper.setImageWithURl(context, match.getTeamB().getFlagUrl(), iv_alarmTeamB);
                }
                if (match.getTeamA() != null && match.getTeamA().getName() != null) {
                    tv_alarmTeamA.setText(match.getTeamA().getName());
                    tv_alarmTeamA.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                }

                if (match.getTeamB() != null && match.getTeamB().getName() != null) {
                    tv_alarmTeamB.setText(match.getTeamB().getName());
                    tv_alarmTeamB.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                }

                    if (match.getPriceMoney()!=0){
                        // The prize goes through String.valueOf and Double.parseDouble to become a
                        // double for AndroidUtils.formatDoubleData, and the formatted text fills
                        // the sdk_price string; the coin icon is hidden because this is money, not
                        // coins.
                        tv_crickAlarmMatchPrize.setText(getString(R.string.sdk_price,AndroidUtils.formatDoubleData(Double.parseDouble(String.valueOf(match.getPriceMoney())))));
                        iv_cricAlarmCoins.setVisibility(View.GONE);
                    }else if (match.getCoins()!=null&&match.getCoins()!= 0) {
                        tv_crickAlarmMatchPrize.setText(AndroidUtils.formatDoubleData(Double.parseDouble(String.valueOf(match.getCoins()))));
                        iv_cricAlarmCoins.setVisibility(View.VISIBLE);
                    }

            } else {
                rl_doubleTeam.setVisibility(View.GONE);
                rl_singleTeam.setVisibility(View.VISIBLE);
                if (match.getTeamA() != null && match.getTeamA().getFlagUrl() != null) {
                    GlideHelper.setImageWithURl(context, match.getTeamA().getFlagUrl(), iv_AlarmTeamA);
                }
                if (match.getTeamA() != null && match.getTeamA().getName() != null) {
                    tv_AlarmTeamA.setText(match.getTeamA().getName());
                    tv_AlarmTeamA.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
                }
                    // Same prize rule as in the two-team branch.
                    if (match.getPriceMoney()!=0){
                        tv_crickAlarmMatchPrize.setText(getString(R.string.sdk_price,AndroidUtils.formatDoubleData(Double.parseDouble(String.valueOf(match.getPriceMoney())))));
                        iv_cricAlarmCoins.setVisibility(View.GONE);
                    }else if (match.getCoins()!=null&&match.getCoins()!= 0) {
                        tv_crickAlarmMatchPrize.setText(AndroidUtils.formatDoubleData(Double.parseDouble(String.valueOf(match.getCoins()))));
                        iv_cricAlarmCoins.setVisibility(View.VISIBLE);
                    }


            }

            tv_crickAlarmCountdown = (TextView) findViewById(R.id.tv_crickAlarmCountdown);

            // The countdown runs from the start time given in the intent, not from a time stored
            // on the Match.
            setTimer(matchStartTime);


        }
    }

    /**
     * Ticks once a second until dateToSet and shows the remaining time as HH:MM:SS in neon yellow.
     * When it reaches zero the screen finishes.
     */
    private void setTimer(long dateToSet) {

        if (dateToSet != 0) {
            try {
                // Example: a start 2 h 5 min 9 s away gives millisToStart = 7,509,000.
                long millisToStart = dateToSet - System.currentTimeMillis();
                if (millisToStart > 0) {
                    matchCountDownTimer = new CountDownTimer(millisToStart, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // For 7,509,000 ms: hours 2, minutes 125 % 60 = 5, seconds 7,509 % 60
                            // = 9, giving "02:05:09". Hours are not wrapped, so a start 100 or
                            // more hours away prints three hour digits.
                            String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                            if (hms != null && hms.length() > 0 && context != null) {
                                // The view is made visible on every tick, so the countdown appears
                                // from the first second onward.
                                tv_crickAlarmCountdown.setVisibility(View.VISIBLE);
                                tv_crickAlarmCountdown.setText("" + hms);
                                tv_crickAlarmCountdown.setTextColor(getResources().getColor(R.color.sdk_neon_yellow));
                            }
                        }

                        @Override
                        public void onFinish() {
                            try {
                                new CricketAlarmHelper(CricketAlarmActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The screen closes once the match starts, even if the 90-second timer
                            // is still running.
                            finish();
                        }
                    }.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }



    @Override
    public void onClick(View v) {
        // Skip stops the ringtone, logs the skip and closes the task (only this screen before
        // Jelly Bean); letsPlay stays false, so onDestroy opens nothing afterwards.
        if (v.getId()==R.id.btn_crickAlarmSkip) {
            stopBackGround();
            skipFinish =true;
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Alarm_Skip_Cricket");

            try {
                new CricketAlarmHelper(CricketAlarmActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Logger.d("autoLaunch", "Skip_Alarmscreen_finishAff");
                finishAffinity();
            }else {
                Logger.d("autoLaunch", "Skip_Alarmscreen_finish");
                finish();
            }

           }else if (v.getId()==R.id.btn_crickAlarmPredictNow){

            // Must be set before finish(), because onDestroy reads letsPlay to open the follow-up
            // screen.
            letsPlay =true;
            // Silences the ringtone at once instead of waiting for onStop.
            stopBackGround();

            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Alarm_Predict_Now");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the default handling, which finishes only this screen; letsPlay stays false,
        // so nothing opens after it.
        skipFinish = true;
        super.onBackPressed();
    }

    private void killBackgroundApp() {
        try {
            List<ApplicationInfo> packages;
            packages = getPackageManager().getInstalledApplications(0);
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ApplicationInfo packageInfo : packages) {
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
                if (packageInfo.packageName.equals(context.getPackageName())) continue;
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
            }
        } catch (SecurityException security) {
            security.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.e(TAG, "killBackgroundApp");
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled so neither onFinish can call finish or finishAffinity after
        // destruction.
        super.onDestroy();
        try {
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
            if(matchCountDownTimer!=null){
                matchCountDownTimer.cancel();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (letsPlay) {
            if (mKeyguardManager != null) {
                try {
                    // The Handler is created on the main thread, where onDestroy runs, so the
                    // follow-up screen opens there one second after this activity is destroyed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openDummyActivity();
                        }
                    },1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else Logger.e(TAG, "keyguard manager ");
        }
    }

    /**
     * Picks where Predict Now leads. While a secure lock screen is still shown,
     * DummyCricketActivity starts in a cleared new task with no transition animation. Otherwise
     * the dashboard opens on its cricket tab, and that choice is saved in preferences. Both
     * intents carry the cached match list, the match and FragmentCricketPredictions as the source
     * screen. Below Jelly Bean nothing is opened.
     */
    private void openDummyActivity() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                if (mKeyguardManager.isKeyguardSecure() && mKeyguardManager.inKeyguardRestrictedInputMode()){

                    // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK;
                    // CLEAR_TASK also removes any activities already in that task.
                    Intent intent = new Intent(Belmevik.getInstance().application, DummyCricketActivity.class);
                    intent.putParcelableArrayListExtra("not_yet_played", matches);
                    intent.putExtra(MatchInfoActivity.MATCHINFO, match);
                    intent.putExtra("coming_activity", FragmentCricketPredictions.class.getSimpleName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                }else {
                            Intent intent = new Intent(context, BelmevikDashboard.class);
                            intent.putParcelableArrayListExtra("not_yet_played", matches);
                            intent.putExtra(MatchInfoActivity.MATCHINFO, match);
                            intent.putExtra("coming_activity", FragmentCricketPredictions.class.getSimpleName());
                            // setFlags replaces all earlier flags, so NEW_TASK is added only
                            // afterwards; the reverse order would drop NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(BelmevikDashboardOpenHelper.TAG_OPEN_CRICKET_TAB, BelmevikDashboardOpenHelper.TAG_CRICKET);
                            saveStageOnOfDashboard();
                            startActivity(intent);
                            finish();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void saveStageOnOfDashboard(){
        // Stores the cricket tag under userPresentInDashboard, matching the tab the dashboard is
        // opened on.
        AppPreferenceManager.get(this).putString("userPresentInDashboard",BelmevikDashboardOpenHelper.TAG_CRICKET);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // The ringtone starts each time the screen becomes visible and stops in onStop, so it
        // plays only while the alarm is on screen.
        playInBackGround();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopBackGround();



    }

    /**
     * Player for the looping ringtone; a new one is created on every onStart and released by
     * stopBackGround.
     */
    private MediaPlayer backGroundMediaPlayer;

    public void playInBackGround(){
            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                // create returns a player that is already prepared, so the direct start below
                // begins playback; if the ringtone cannot be loaded it returns null, the next call
                // throws into the empty catch, and the alarm stays silent.
                backGroundMediaPlayer = MediaPlayer.create(getApplicationContext(), notification);

                backGroundMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                            backGroundMediaPlayer.setLooping(true);
                            backGroundMediaPlayer.start();
                    }
                });
                backGroundMediaPlayer.setLooping(true);
                backGroundMediaPlayer.start();
            }catch (Exception e){

            }

    }

    /**
     * Stops playback if it is running, then releases the player; exceptions, such as one from a
     * player that was already released, are swallowed.
     */
    public void stopBackGround(){
        try {
            if (backGroundMediaPlayer!=null){
                if (backGroundMediaPlayer.isPlaying()){
                    backGroundMediaPlayer.stop();
                }
                backGroundMediaPlayer.release();
            }
        }catch (Exception e){

        }
    }

}
