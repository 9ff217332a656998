/*
 * Asks the user to rate the app with a star bar and acts on the first rating change. A rating
 * above 3 opens the app's store listing and stores a flag meant to stop the prompt. A rating of 3
 * or less stores the current time and opens the feedback dialog. The dialog dismisses itself after
 * either branch, and "Not now" just dismisses.
 */
package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belmevik.library.R;
import com.belmevik.library.utils.AppPreferenceManager;

public class DialogRateUs extends Dialog implements RatingBar.OnRatingBarChangeListener {
    private RatingBar reatingBar;
    private TextView tvNotNow;
    Context context;

    public DialogRateUs(@NonNull Context context) {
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
        setContentView(R.layout.dialog_sdk_rate_us);
        reatingBar = findViewById(R.id.reatingBar);
        reatingBar.setOnRatingBarChangeListener(this);
        tvNotNow = findViewById(R.id.tvNotNow);
        tvNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The comparison is strict: 4 stars opens the store, 3 stars goes to feedback.
        if(ratingBar.getRating()>3){
            openAppRating();
            AppPreferenceManager.getManager().putBoolean("doNotShowRatingPO", true);
        }else{
            // The time is stored in epoch milliseconds from System.currentTimeMillis.
            AppPreferenceManager.getManager().putLong("lowRatingPopUpTime", System.currentTimeMillis());
            DialogFeedback dialogFeedback = new DialogFeedback(context);
            // The cast requires an Activity context; feedback is shown only while that activity is
            // not finishing.
            if (context != null && !((Activity) context).isFinishing()) {
                dialogFeedback.show();
            }
        }
        // Dismissal follows either branch, so a single rating change ends this dialog.
        dismiss();
    }

    private void openAppRating() {
        // The market scheme is handled by an installed store app. startActivity throws
        // ActivityNotFoundException if none can handle it; the store's web page opens instead.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            this.context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
