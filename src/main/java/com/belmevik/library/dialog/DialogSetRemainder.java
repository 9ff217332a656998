/*
 * Reminder confirmation dialog with a close icon and a native ad (AdMob with FAN backfill).
 * onCreate sets up the window, initializes MobileAds and AdMobController, wires the close icon and
 * loads its image. The ad is requested in onStart, not onCreate, so every time the dialog is shown
 * a new helper and a new request are made.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.belmevik.library.R;
import com.belmevik.library.ad.AdMobNativeAdHelperWithFanBackFill;
import com.belmevik.library.ad.FanNativeAd;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.utils.Logger;

public class DialogSetRemainder extends Dialog implements AdMobController.AdMobControllerListener  {

    private String TAG = DialogSetRemainder.class.getSimpleName();
    private AdMobController adMobController;
    Context context;

    public DialogSetRemainder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_set_reminder);
        MobileAds.initialize(context, "   ");
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        adMobController = AdMobController.initializer(context);
        // The close listener is attached here and the icon image is set in initUI; both look up
        // the same iv_close view.
        closePopUp();
        initUI();

    }

    private void closePopUp() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initUI() {
        ImageView ivClose = findViewById(R.id.iv_close);
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_close_black, ivClose);
    }

     @Override
    protected void onStart() {
        super.onStart();
        initAd();
    }

    private void initAd() {
        loadAdmobNative((NativeAdLayout) findViewById(R.id.native_ad_container));
    }

    /**
     * Uses the set-reminder screen's AdMob and FAN unit ids; initAd must run on the helper before
     * loadAd, and this dialog receives the AdMob callback.
     */
    private void loadAdmobNative(NativeAdLayout fanUiView) {
        AdMobNativeAdHelperWithFanBackFill adMobNativeAdHelperWithFanBackFill = new AdMobNativeAdHelperWithFanBackFill(context);
        String adMobUnitId = AdMobController.getAdID(AdMobController.ADScreen.APP_DIALOG_SET_REM, context);
        String fanAdUnitId = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.APP_DIALOG_SET_REM, context);
        adMobNativeAdHelperWithFanBackFill.initAd(adMobUnitId);
        adMobNativeAdHelperWithFanBackFill.loadAd(this, fanUiView, fanAdUnitId);
    }


    @Override
    public void onNativeInstallAdLoaded(NativeAppInstallAd nativeInstalledAd) {
        Logger.e(TAG, "on Native load ");
        AdMobController.displayBannerAd(context, nativeInstalledAd, (RelativeLayout) findViewById(R.id.relativeAd));
    }


}
