package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belmevik.library.R;

import java.util.concurrent.TimeUnit;

/**
 * Shows a mm:ss countdown until the next rewarded video may be watched, as DialogComingVideo does,
 * and dismisses itself when it ends. delayInMillis is the time left, not an absolute time.
 */
public class DialogRewardVideoDelay extends Dialog implements View.OnClickListener {

    Context context;
    private final long delayInMillis;
    private TextView timer;
    private CountDownTimer countDownTimer;

    public DialogRewardVideoDelay(Context context, long delayInMillis) {
        super(context);
        this.context = context;
        this.delayInMillis = delayInMillis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_reward_video_delay);
        timer = findViewById(R.id.timer);
        findViewById(R.id.iv_closeDialog).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        timer.setText(format(Math.max(delayInMillis, 0)));

        countDownTimer = new CountDownTimer(Math.max(delayInMillis, 0), 1000) {
            public void onTick(long millisUntilFinished) {
                timer.setText(format(millisUntilFinished));
            }

            public void onFinish() {
                try {
                    if (isShowing()) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static String format(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes);
        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
