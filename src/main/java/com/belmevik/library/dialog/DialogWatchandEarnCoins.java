package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belmevik.library.R;
import com.belmevik.library.activity.earncoins.EarnCoinActivity;

/**
 * Launch pop-up that offers coins for watching videos. Watch opens the earn-coins screen.
 */
public class DialogWatchandEarnCoins extends Dialog implements View.OnClickListener {

    Context context;

    public DialogWatchandEarnCoins(Context context) {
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
        setContentView(R.layout.dialog_sdk_watch_and_earn_coins);
        findViewById(R.id.tvWatchVideo).setOnClickListener(this);
        findViewById(R.id.tvClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvWatchVideo) {
            context.startActivity(new Intent(context, EarnCoinActivity.class));
        }
        dismiss();
    }
}
