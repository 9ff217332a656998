/*
 * Shows a dialog asking the user to turn off battery optimisation, records when it was shown, and
 * places a banner ad under it. onCreate styles the window and fills the icon and logs the screen
 * through initUI, then wires both buttons to onClick and starts the ad. Either button logs its own
 * event and closes the dialog. The disable button first opens the system battery optimisation
 * settings and shows a toast. The ad order is kept in adList, which is trimmed before and during
 * loading, and a FAN failure falls back to AdMob.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.helper.AppToastView;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DialogDisableBatteryOptimization extends Dialog implements AdMobAdListener, View.OnClickListener, FanNativeBannerListener {

    private String TAG = DialogDisableBatteryOptimization.class.getSimpleName();
    Context context;
    /**
     * Ad network order, filled by initAdPreference. initAd and loadAdMob each drop the first entry
     * of the list they get before passing it on.
     */
    private ArrayList<String> adList = new ArrayList<>();

    public DialogDisableBatteryOptimization(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_disable_battery_optimization);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Widening to MATCH_PARENT after setContentView makes the dialog span the screen
            // width, while its height follows the content.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initUI();

        // Both buttons share onClick, which tells them apart by view id.
        findViewById(R.id.btn_disableNow).setOnClickListener(this);
        findViewById(R.id.btn_later).setOnClickListener(this);
        // Ads start last, after the layout is set, because loading looks up R.id.relativeAd or
        // R.id.native_ad_container in it.
        initAd();
    }



    private void initUI() {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Battery_Optimisation_Screen");
        // Stores the time the screen was shown, in epoch milliseconds, under
        // batteryOptimizationTime each time the dialog is created.
        AppPreferenceManager.getManager().putLong("batteryOptimizationTime", System.currentTimeMillis());
        GlideHelper.setImageDrawable(context, R.drawable.sdk_icon, (ImageView) findViewById(R.id.iv_Belmevik));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_disableNow) {
            // If the settings screen cannot be started, the exception is dropped and the toast,
            // event and dismiss below still run.
            try {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                context.startActivity(intent);
            } catch (Exception e) {

            }
            new AppToastView(context).showBatterOptimizationText(R.layout.dialog_dont_optimize_belmevik);
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("DisableNow_Battery_Optimisation");
        } else if (id == R.id.btn_later) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Later_Battery_Optimisation");
        }
        // Any click that reaches here closes the dialog, including a view that matches neither id.
        dismiss();
    }



    /**
     * Appends rather than resets: each call adds both names again, so calling it twice gives four
     * entries.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void initAd() {
        initAdPreference();
        // Trace: adList goes from [FANAD, ADMOB] to [ADMOB]. loadAdMob then removes ADMOB and
        // passes an empty list, while the FAN path keeps [ADMOB] for its fallback.
        adList.remove(0);

        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();

        // If isShowAd is true, AdMob is chosen directly; if false, FAN is tried first.
        if(firebaseConfiguarationHelper.isShowAd()) {
            loadAdMob(adList);
        } else  {
            loadFanAd(adList);
        }

    }

    /**
     * Removes the first entry, so the list needs at least one entry. What is left goes to the
     * banner helper as the remaining fallback order.
     */
    private void loadAdMob(ArrayList<String> nextAdAdapterList) {
        nextAdAdapterList.remove(0);
        String adId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_DIALOG_DISABLE_BATTERY, context);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, adId);
        adMobBannerHelper.setAdMobAdListener(this);
        adMobBannerHelper.loadBannerAd(((RelativeLayout) findViewById(R.id.relativeAd)), nextAdAdapterList);
    }



    private void loadFanAd(ArrayList<String> nextAdAdapterList) {
        String adId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_DIALOG_DISABLE_BATTERY, context);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, adId);
        fanBannerAdHelper.loadBannerAd(((LinearLayout) findViewById(R.id.native_ad_container)), nextAdAdapterList);
        // The listener is set after loadBannerAd is called, so loading has already begun when this
        // dialog is registered.
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + nextAdAdapterList.size());
    }

    @Override
    public void onFanAdError(ArrayList<String> nextAdAdapterList) {
        // On a FAN failure this falls back to AdMob with the list the FAN helper reports, and
        // loadAdMob then drops that list's first entry.
        loadAdMob(nextAdAdapterList);
    }

    @Override
    public void onAdError(ArrayList<String> nextAdAdapterList) {

    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }


}
