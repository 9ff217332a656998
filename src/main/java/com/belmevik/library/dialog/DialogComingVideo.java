/*
 * Shows a countdown dialog that closes itself when time runs out, or when the close icon or the
 * watch-later button is tapped. The countdown length comes from a stored end time read when the
 * host is one of the three coin screens, or from the minute count passed in when none is stored.
 * The timer is built in onCreate, started in onStart and cancelled in onStop, and each tick writes
 * the remaining time as mm:ss.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.earncoins.EarnCoinActivity;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.activity.wallet.CoinWalletActivity;
import com.belmevik.library.utils.SharedPrefController;

import java.util.concurrent.TimeUnit;

@SuppressWarnings({"FieldCanBeLocal"})
public class DialogComingVideo extends Dialog implements View.OnClickListener {

    TextView timer, btn_comingVideo;

    ImageView iv_closeDialog;

    Context context;
    // Countdown length in minutes, used only when no stored end time is found.
    int time;

    CountDownTimer countDownTimer;

    public DialogComingVideo(@NonNull Context context, int time) {
        super(context);
        this.context = context;
        this.time = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_coming_video);
        timer = findViewById(R.id.timer);
        btn_comingVideo = findViewById(R.id.btn_comingVideo);
        iv_closeDialog = findViewById(R.id.iv_closeDialog);
        iv_closeDialog.setOnClickListener(this);
        btn_comingVideo.setOnClickListener(this);

        // Stays 0 for any other host context, which selects the minute count below.
        long adWatchTimer = 0l;

        if (context instanceof EarnCoinInstallCampaignActivity) {
            // The stored value is an absolute end time in milliseconds, as the subtraction from
            // the current time below shows.
            adWatchTimer = SharedPrefController.getSharedPreferencesController(context).getLongValue("AdWatchtimer");

        } else if (context instanceof EarnCoinActivity) {
            adWatchTimer = SharedPrefController.getSharedPreferencesController(context).getLongValue("AdWatchtimer");

        } else if (context instanceof CoinWalletActivity) {
            adWatchTimer = SharedPrefController.getSharedPreferencesController(context).getLongValue("AdWatchtimer");
        }


        // Example: a stored end time 90,000 ms ahead gives 90,000 ms, and with none stored and
        // time 2 the length is 120,000 ms. If the end time has already passed, the value is zero
        // or less, and CountDownTimer then calls onFinish as soon as it starts.
        Long remainingMillis = adWatchTimer == 0 ? TimeUnit.MINUTES.toMillis(time) : adWatchTimer - System.currentTimeMillis();

        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows whole minutes, then the seconds left over after those minutes: 125,000 ms
                // shows as 02:05.
                timer.setText("" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            // The timer is cancelled when the dialog stops. Dismiss only while the dialog is
            // still showing.
            public void onFinish() {
                try {
                    if ((context != null) && isShowing()) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // CountDownTimer.start counts from the full length computed in onCreate, so each start of
        // the dialog runs the countdown again from that length.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onStop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        if ((context != null) && isShowing()) {
            if (view.getId() == R.id.btn_comingVideo) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("WatchLater_Video");
            }
            dismiss();
        }


    }

}
