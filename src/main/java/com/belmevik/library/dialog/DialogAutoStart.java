/*
 * Shows a non-cancelable dialog that asks for the manufacturer's auto-start permission, with a
 * banner ad. onCreate builds a localized title, logs a screen event and wires Next, which logs an
 * event, dismisses the dialog and then calls the AutoStartListener. The ad order starts as a list
 * of provider tags, and each load step drops its own tag before the next provider gets the rest. A
 * FAN banner that fails falls back to AdMob through onFanAdError.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.autostartpermission.AutoStartListener;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class DialogAutoStart extends Dialog implements AdMobAdListener, FanNativeBannerListener {
    private String TAG = DialogAutoStart.class.getSimpleName();
    private AutoStartListener autoStartListener;
    private String Manufacturer;
    private TextView tvAutoStart, tvAutoStartInfo, tvNext;
    private String Language;
    /**
     * A shared queue of provider tags. loadAdMob and initAd remove entries from this same list
     * object, so the removals add up across calls.
     */
    private ArrayList<String> adList = new ArrayList<>();
    private Context context;

    public DialogAutoStart(Context context, String Manufacturer, AutoStartListener autoStartListener) {
        super(context);
        this.context = context;
        this.Manufacturer = Manufacturer;
        this.autoStartListener = autoStartListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_auto_start_permission);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        tvNext = (TextView) findViewById(R.id.tvNext);
        Language = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        String title = "";
        // In English the manufacturer follows the title string, for example "<title> Samsung".
        // Other languages put it first, as "Samsung <title>".
        if ("en".equals(Language)) {
            title = context.getString(R.string.sdk_auto_start_title) + " " + Manufacturer;
        } else {
            title = Manufacturer + " " + context.getString(R.string.sdk_auto_start_title);
        }
        tvAutoStart = (TextView) findViewById(R.id.tvAutoStart);
        tvAutoStart.setText(title);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Next_Auto_Start_Screen");
                // The dialog is dismissed before the listener runs, so the listener can open the
                // next screen without this dialog on top.
                dismiss();
                autoStartListener.onAutoStartClick();
            }
        });
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Auto_Start_Screen");
        // Back and outside touches are ignored, so Next is the only exit this class provides.
        setCancelable(false);
        initAd();
    }


    /**
     * Appends to the list and does not reset it, so calling it again would add duplicate tags.
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void initAd() {
        initAdPreference();
        // Drops "FANAD", leaving ["ADMOB"] for whichever provider is tried first.
        adList.remove(0);
        FirebaseConfiguarationHelper configuarationHelper = new FirebaseConfiguarationHelper(context);
        configuarationHelper.initFirebaseConfigurationSetting();
        // When the remote configuration allows it, AdMob is loaded directly. Otherwise FAN goes
        // first and AdMob is its fallback.
        if (configuarationHelper.isShowAd()) {
            loadAdMob(adList);
        } else {
            loadFanAd(adList);
        }
    }

    private void loadAdMob(ArrayList<String> adList) {
        // Drops "ADMOB", so AdMob's helper receives an empty list. Trace: ["FANAD","ADMOB"]
        // becomes ["ADMOB"] in initAd, then [] here, on either path.
        adList.remove(0);
        String adMobAdID = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_DIALOG_AUTO_START, context);
        AdMobBannerHelper adMobBanner = new AdMobBannerHelper(context, adMobAdID);
        adMobBanner.setAdMobAdListener(this);
        adMobBanner.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), adList);
    }

    private void loadFanAd(ArrayList<String> adList) {
        String fanAdID = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_DIALOG_AUTO_START, context);
        FanBannerAdHelper helper = new FanBannerAdHelper(context, fanAdID);
        // The listener is set only after loading has started, so a callback fired before this line
        // would not reach this dialog.
        helper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adList);
        helper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + adList.size());
    }

    @Override
    public void onAdError(ArrayList<String> adList) {

    }

    @Override
    public void onFanAdError(ArrayList<String> adList) {
        // Falls back to AdMob with the list FAN received, which still holds "ADMOB" until
        // loadAdMob removes it.
        loadAdMob(adList);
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
