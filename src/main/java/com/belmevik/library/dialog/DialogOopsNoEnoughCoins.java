/*
 * Tells the user they lack the coins to enter a game and offers a way to earn more. The Watch Now
 * button logs an analytics event, opens the earn-coins install campaign screen and dismisses the
 * dialog; the close icon only dismisses. A banner ad loads into relativeAd through AdMobController
 * with an empty list, and both ad callbacks here do nothing.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.MobileAds;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.helper.glideHelper.GlideHelper;

import java.util.ArrayList;

public class DialogOopsNoEnoughCoins extends Dialog implements AdMobAdListener {

    Context context;

    public DialogOopsNoEnoughCoins(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features cannot be added after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setContentView(R.layout.dialog_sdk_oops_no_enough_coins);

        String appId = "   ";
        MobileAds.initialize(context, appId);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs after setContentView, because it looks up relativeAd in the inflated layout.
        initAdMob();
        findViewById(R.id.btn_watchNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Now_Coin_EntryGame");
                // The activity is started before dismiss, so the dialog closes only after the
                // navigation is requested.
                Intent intent =  new Intent(context, EarnCoinInstallCampaignActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });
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

    private void initUI(){
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_sad, (ImageView) findViewById(R.id.iv_oops_sadSmiley));
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_close_black, (ImageView) findViewById(R.id.iv_close));

    }
    private void initAdMob() {
        // The controller gets this dialog as its listener, and the ad ID is looked up for the
        // coin-entry game screen.
        AdMobController mMobController = new AdMobController(context, this, false);
        RelativeLayout rlAdContainer = findViewById(R.id.relativeAd);
        mMobController.loadBannerAd(rlAdContainer, new ArrayList<>(), AdMobController.getAdID(AdMobController.ADScreen.APP_DIALOG_COINENTRY_GAME, context));
    }


    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> adList) {

    }
}
