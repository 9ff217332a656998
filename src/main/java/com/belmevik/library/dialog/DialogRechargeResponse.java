/*
 * Shows a message with one button that dismisses the dialog, and fills a banner slot with an ad.
 * initAd asks the AdMob helper for a banner in relativeAd, passing a preference list naming both
 * networks. If that load fails, onAdError reads remote configuration and loads a Fan banner into a
 * second container when isShowAd returns false. The success callbacks do nothing.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.views.AppTextView;

import java.util.ArrayList;

public class DialogRechargeResponse extends Dialog implements AdMobAdListener, FanNativeBannerListener {

    private String message;
    Context context;
    private String TAG = DialogRechargeResponse.class.getSimpleName();
    /**
     * Network preference order, filled by initAdPreference and passed to the AdMob helper.
     */
    private ArrayList<String> adList = new ArrayList<>();

    public DialogRechargeResponse(@NonNull Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_minimum_amount_redeem);
        MobileAds.initialize(context, "   ");
        ((AppTextView) findViewById(R.id.tvMessage)).setText(message);
        initAd();
        findViewById(R.id.tvAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> adList) {
        // A configuration helper is created and initialised on each error before isShowAd is read.
        FirebaseConfiguarationHelper configuarationHelper = new FirebaseConfiguarationHelper(context);
        configuarationHelper.initFirebaseConfigurationSetting();
        // The Fan banner loads only when isShowAd is false; otherwise nothing replaces the failed
        // AdMob banner.
        if (!configuarationHelper.isShowAd()) {
            loadFanAd(adList);
        }

    }

    @Override
    public void onFanAdError(ArrayList<String> adList) {

    }

    @Override
    public void onFanAdLoadded() {

    }

    /**
     * Each call appends both entries, so calling it again on the same instance duplicates them in
     * the list.
     */
    public void initAdPreference() {
        adList.add("ADMOB");
        adList.add("FANAD");

    }

    private void initAd() {
        initAdPreference();
        String adMobBannerId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.REDEMPTION_ERROR, context);
        AdMobBannerHelper adMobHelper = new AdMobBannerHelper(context, adMobBannerId);
        adMobHelper.setAdMobAdListener(this);
        adMobHelper.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), adList);
    }

    private void loadFanAd(ArrayList<String> adList) {
        String adFanBannerId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.REDEMPTION_ERROR, context);
        Logger.e(TAG, "fan ad id " + adFanBannerId);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, adFanBannerId);
        // The Fan banner goes into native_ad_container, a separate view from relativeAd used by
        // AdMob, and is loaded with the list handed back by the AdMob error.
        fanBannerAdHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adList);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adList.size());
    }

}
