/*
 * Shows a popup with a close icon, a green tick icon and two native ad slots. onCreate strips the
 * title bar, inflates the layout, sizes the window, then loads the icons, starts an AdMob/FAN
 * native ad in native_ad_container and wires the close button. Each onStart also asks the supplied
 * AdMobController for a native ad. That ad comes back through onNativeInstallAdLoaded and is drawn
 * into relativeAd.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class DialogAlreadyJoined extends Dialog implements AdMobController.AdMobControllerListener {
    Context context;
    /**
     * Supplied by the caller and used unconditionally in onStart, so it must be non-null before
     * the dialog is shown.
     */
    private final AdMobController adMobController;
    private String TAG = DialogAlreadyJoined.class.getSimpleName();

    public DialogAlreadyJoined(Context context, AdMobController adMobController) {
        super(context);
        this.context = context;
        this.adMobController = adMobController;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the framework rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        // initUI, initAd and closePopup all look up views in this layout, so they stay after this
        // call.
        setContentView(R.layout.dialog_sdk_already_joined);
        MobileAds.initialize(context, "   ");
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // The dialog spans the screen width and its height follows the content.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        initUI();
        initAd();
        closePopup();
    }

    private void closePopup() {
        // Tapping the close icon is the dialog's own way to dismiss itself.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initUI() {
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_close_black, (ImageView) findViewById(R.id.iv_close));
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_green_circle_tick, (ImageView) findViewById(R.id.iv_greenTick));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a dialog that is hidden and shown again asks for a new ad each
        // time. The result arrives through onNativeInstallAdLoaded.
        adMobController.loadNativeAdvance(this, AdMobController.getAdID(AdMobController.ADScreen.APP_DIALOG_ALREADY_JOINED, context));
    }

    private void initAd() {
        loadAdmobNative((NativeAdLayout) findViewById(R.id.native_ad_container));
    }

    private void loadAdmobNative(NativeAdLayout nativeAdLayout) {
        // The helper gets both the AdMob ID and the FAN ID for this screen and fills
        // native_ad_container, which is separate from the relativeAd slot that the controller path
        // uses.
        AdMobNativeAdHelperWithFanBackFill adView = new AdMobNativeAdHelperWithFanBackFill(context);
        String adMobID = AdMobController.getAdID(AdMobController.ADScreen.APP_DIALOG_ALREADY_JOINED, context);
        String fanAdID = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.APP_DIALOG_ALREADY_JOINED, context);
        adView.initAd(adMobID);
        adView.loadAd(this, nativeAdLayout, fanAdID);
    }

    @Override
    public void onNativeInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        Logger.e(TAG, "on Native load ");
        // Renders the controller's ad into the relativeAd container.
        AdMobController.displayBannerAd(context, nativeAppInstallAd, (RelativeLayout) findViewById(R.id.relativeAd));
    }

}
