package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.belmevik.library.R;
import com.belmevik.library.utils.AppPreferenceManager;

/**
 * Asks whether the user likes the app. Yes opens the rate-us dialog; No stamps
 * "lowRatingPopUpTime", which keeps RatingHelper quiet for a day, and opens the feedback dialog.
 */
public class DialogLikeBelmevik extends Dialog implements View.OnClickListener {

    Context context;

    public DialogLikeBelmevik(Context context) {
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
        setContentView(R.layout.dialog_sdk_like_app);
        findViewById(R.id.tvYes).setOnClickListener(this);
        findViewById(R.id.tvNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (v.getId() == R.id.tvYes) {
            new DialogRateUs(context).show();
        } else {
            AppPreferenceManager.getManager().putLong("lowRatingPopUpTime", System.currentTimeMillis());
            new DialogFeedback(context).show();
        }
    }
}
