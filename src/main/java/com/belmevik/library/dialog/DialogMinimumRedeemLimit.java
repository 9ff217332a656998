/*
 * Shows a fixed notice for a redemption below the minimum amount, with a banner ad in its own slot
 * and one action that closes the dialog. Both ad callbacks are empty, so a failed banner leaves
 * that slot blank.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.belmevik.library.R;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;

import java.util.ArrayList;

public class DialogMinimumRedeemLimit extends Dialog implements AdMobAdListener {
    Context context;

    public DialogMinimumRedeemLimit(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
        setContentView(R.layout.dialog_sdk_minimum_amount_redeem);

        MobileAds.initialize(context, "   ");
        AdMobController adMobController = new AdMobController(context, this, false);
        String id = AdMobController.getAdID(AdMobController.ADScreen.REDEMPTION_ERROR, context);
        // An empty preference list gives the controller no other network to fall back to after an
        // AdMob failure.
        adMobController.loadBannerAd((RelativeLayout) findViewById(R.id.relativeAd), new ArrayList<String>(), id);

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
    public void onAdError(ArrayList<String> adPreference) {
    }
}
