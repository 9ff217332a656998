/*
 * Shows a pop-up with a lollipop message and the start time of a given quiz, then turns that line
 * into a live countdown and fills an ad slot. A Handler reposts timeUpdateRunnable every second
 * once the quiz is five minutes from starting; onStart and onStop add and remove that callback so
 * it runs only while the dialog is visible. Ads come either straight from the AdMob back-fill
 * helper or from the ordered preference list, where each failure callback hands back the shrinking
 * list so loadAd can try the next network. When the list runs out, a video-unavailable dialog is
 * shown instead.
 */
package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.lollipop.LollipopActivity;
import com.belmevik.library.ad.AdMobNativeAdHelperWithFanBackFill;
import com.belmevik.library.ad.FanNativeAd;
import com.belmevik.library.ad.nativeadbanner.AdmobHelperBackFill;
import com.belmevik.library.ad.nativeadbanner.FanNativeAdHelper;
import com.belmevik.library.ad.nativeadbanner.onAdMobLoadListener;
import com.belmevik.library.ad.nativeadbanner.onFanAdLoadListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.helper.DateUtil;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.LollipopData;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DialogLollypop extends Dialog implements AdMobController.AdMobControllerListener,onFanAdLoadListener,onAdMobLoadListener {

    private static final String TAG = DialogLollypop.class.getSimpleName();
    /**
     * Bound to the Looper of the thread that builds the dialog, so the countdown runnable runs
     * there; onStart and onStop add and remove it.
     */
    private Handler handler = new Handler();
    private LollipopData lollipopData;
    private TextView lollypop_tv;
    private TextView next_quiz_tv;
    /**
     * Stored by the constructor but never read in this class; the label is built from the quiz
     * start time.
     */
    private String next_quiz_text;
    private Quiz quiz;
    Context context;
    ImageView iv_close;
    NativeAdLayout nativeAdLayout;
    /**
     * Each run of updateTime reposts this same runnable, so one removeCallbacks call stops the
     * whole chain.
     */
    Runnable timeUpdateRunnable = new Runnable() {

        @Override
        public void run() {
            updateTime();

        }
    };
    /**
     * Ordered ad networks still to try; loadAd removes the head each time, so this list shrinks as
     * fallbacks are used.
     */
    ArrayList<String> adPreference = new ArrayList<>();
    AdmobHelperBackFill admobHelperBackFill;

    public DialogLollypop(@NonNull Context context, LollipopData lollipopData, String next_quiz, Quiz quiz) {
        super(context);
        this.context = context;
        this.lollipopData = lollipopData;
        this.next_quiz_text = next_quiz;
        this.quiz = quiz;
    }
    private FanNativeAdHelper fanNativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sdk_lollypop);
        if(getWindow()!=null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if(getWindow()!=null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        AdMobController.initializer(context);
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Lollipop_Card_Appear");
        // Runs after setContentView because initUi looks up views from the dialog layout.
        initUi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing first keeps the runnable from being queued twice, since initUi has already
        // posted it during onCreate.
        handler.removeCallbacks(timeUpdateRunnable);
        postTimeUpdate();
    }

    @Override
    protected void onStop() {
        // Stops the one-second chain so it does not keep writing to the label after the dialog is
        // hidden.
        handler.removeCallbacks(timeUpdateRunnable);
        super.onStop();
    }

    private void initUi() {
        // A null quiz throws at getStartTime and is caught below, which skips the close handler
        // and ad loading as well as the time label.
        try {
            iv_close = (ImageView) findViewById(R.id.iv_close);
            lollypop_tv = (TextView) findViewById(R.id.lollypop_tv);
            next_quiz_tv = (TextView) findViewById(R.id.next_quiz_tv);
            nativeAdLayout = findViewById(R.id.native_ad_container);
            if(lollipopData != null) {
                String text = lollipopData.getText();
                lollypop_tv.setText("" + text);
            }

            long millis = quiz.getStartTime().getTime();
            // Shows the start time as a 12-hour clock with AM/PM, for example "08:30 PM".
            String startTimeText = DateUtil.getFormattedDate(new Date(millis), "hh:mm a");
            String time = context.getString(R.string.lollypop_for_quiz,"" + startTimeText);
            next_quiz_tv.setText(time);
            postTimeUpdate();
            closePopup();
            initAdPerference();
            FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            // The remote-config flag picks AdMob with its own back-fill; otherwise the preference
            // list starts with FAN.
            if(firebaseConfiguarationHelper.isShowAd()){
                loadAdMob();
            }else{
                loadAd(adPreference);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadAdmobNative(NativeAdLayout nativeAdLayout) {
        AdMobNativeAdHelperWithFanBackFill adMobNativeAdHelper = new AdMobNativeAdHelperWithFanBackFill(context);
        String navAdID  = AdMobController.getAdID(AdMobController.ADScreen.Q2_0_HS_Lollipop_popup_secondary,context);
        String fanID = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.Q2_0_HS_Lollipop_popup_secondary,context);
        adMobNativeAdHelper.initAd(navAdID);
        adMobNativeAdHelper.loadAd(this,nativeAdLayout,fanID);
    }

    private void closePopup(){
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * Schedules the first countdown tick for five minutes (300 000 ms) before the quiz starts. If
     * that moment has already passed, the delay is negative and the Handler runs the runnable at
     * once. Example: start at 10:00:00 and now 09:50:00 gives a delay of 300 000 ms, so the first
     * tick is at 09:55:00.
     */
    void postTimeUpdate() {
            if (quiz == null) {
                return;
            }
            long startTime = quiz.getStartTime().getTime();
            long alertTime = startTime - 300 * 1000;
            long currentTime = AndroidUtils.getMobileTimeInMillis();
            long delay = alertTime - currentTime;
            handler.postDelayed(timeUpdateRunnable, delay);

    }

    /**
     * Requires the context to be a LollipopActivity; any other Context type throws
     * ClassCastException at the isFinishing check.
     */
    public void updateTime() {

        if (quiz == null) {
            return;
        }
        if(context == null){
            return;
        }
        if(((LollipopActivity)context).isFinishing()){
            return;
        }

        Long startTime = quiz.getStartTime().getTime();
        Long dateTimeUTC = AndroidUtils.getMobileTimeInMillis();
        // Whole seconds left until the start. Example: 3725 gives hours 1, minutes 62 - 60 = 2 and
        // seconds 3725 - 3720 = 5, shown as "01:02:05".
        startTime = (startTime - dateTimeUTC) / 1000;
        long day = TimeUnit.SECONDS.toDays(startTime);
        // Total hours, not reduced by days, so a start 26 hours away shows "26:..".
        long hours = TimeUnit.SECONDS.toHours(startTime)
                ;
        long minutes = TimeUnit.SECONDS.toMinutes(startTime) -
                (TimeUnit.SECONDS.toHours(startTime) * 60);
        long second = TimeUnit.SECONDS.toSeconds(startTime) -
                (TimeUnit.SECONDS.toMinutes(startTime) * 60);

        StringBuilder build =new StringBuilder();
        build.append(hours > 9 ? "" + hours : "0" + hours);
        build.append(minutes > 9 ? ":" + minutes : ":0" + minutes);
        build.append(second > 9 ? ":" + second : ":0" + second);

        String nextGame = this.context.getString(R.string.sdk_next_game_starts_in,build+"");
        // While time remains, the label is refreshed and the runnable reposts itself each second;
        // once it goes negative, the chain stops and the label shows the quiz's live or next
        // state.
        if (second > -1) {
            next_quiz_tv.setText(nextGame);
            handler.postDelayed(timeUpdateRunnable, 1000);
        } else  {
            try{
                if (quiz != null  && quiz.isActive()) {
                    next_quiz_tv.setText(R.string.sdk_quiz_is_live_now);
                } else  if (quiz != null && !quiz.isActive()) {
                    next_quiz_tv.setText(R.string.next_quiz_at);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }

    @Override
    public void onNativeInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        Logger.e(TAG,"on Native load ");
        AdMobController.displayBannerAd(context,nativeAppInstallAd,findViewById(R.id.relativeAd));

    }
    /**
     * Sets FAN as the first network and AdMob as the fallback; it appends, so each call adds both
     * again.
     */
    public void initAdPerference(){
        adPreference.add("FANAD");
        adPreference.add("ADMOB");

    }
    /**
     * Pops the head of the list and dispatches on it, leaving the rest for the failure callbacks
     * to pass back. An empty or null list shows the video-unavailable dialog, unless the hosting
     * Activity is finishing; an unknown name does nothing.
     */
    public void loadAd(ArrayList<String> adPreference){
        try {
            if(adPreference != null && adPreference.size()>0){
                String mainPref = adPreference.get(0);
                adPreference.remove(0);
                for(String preference:adPreference){
                    Logger.i(TAG,preference);
                }
                switch (mainPref){
                    case "FANAD":
                        loadBackFill(nativeAdLayout);
                        break;
                    case "ADMOB":
                        loadAdMob();
                        break;
                }
            }else{
                if(context != null && !((Activity)context).isFinishing()) {
                    DialogVideoUnavailable dialogVideoUnavailable = new DialogVideoUnavailable(context, false);
                    dialogVideoUnavailable.show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void loadBackFill(NativeAdLayout nativeAdLayout){
        fanNativeAd = new FanNativeAdHelper(context, nativeAdLayout);
        FanNativeAd.initializer(context);
        fanNativeAd.setOnFANAdListener(this);
        String fanId =FanNativeAdHelper.getFANAdID(FanNativeAd.ADScreen.Q2_0_HS_Lollipop_popup_secondary,context);
        // Passes the already-shortened list so onFanAdError can return what remains to loadAd.
        fanNativeAd.loadNativeAd(fanId,adPreference);
    }
    @Override
    public void onFanAdLoad() {

    }

    @Override
    public void onFanAdError(ArrayList<String> adPreference) {
        // An empty list is ignored here, so the video-unavailable dialog from loadAd is not shown
        // after a FAN failure.
        if(adPreference.size()>0 ){
            loadAd(adPreference);
        }
    }
    private void loadAdMob(){
        admobHelperBackFill = new AdmobHelperBackFill(context);
        String navAdID  = AdMobController.getAdID(AdMobController.ADScreen.Q2_0_HS_Lollipop_popup_secondary,context);
        String fanID = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.Q2_0_HS_Lollipop_popup_secondary,context);
        admobHelperBackFill.initAd(navAdID);
        admobHelperBackFill.onAdmonAdListener(DialogLollypop.this);
        // Gets the full two-entry list when reached from the remote-config branch, or the
        // remaining entries when reached through loadAd.
        admobHelperBackFill.loadAd(adPreference);
    }

    @Override
    public void onAdMobLoad(NativeAppInstallAd nativeAppInstallAd) {
        AdMobController.displayBannerAd(context,nativeAppInstallAd,findViewById(R.id.relativeAd));

    }

    @Override
    public void onAdMobError(ArrayList<String> adPreference) {

    }
}
