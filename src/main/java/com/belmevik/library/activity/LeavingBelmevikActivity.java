/*
 * Shows a leaving screen that closes itself one second after each resume, with a fade. A pause
 * cancels the pending close, so it only finishes after a full uninterrupted second in the
 * foreground.
 */
package com.belmevik.library.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.belmevik.library.R;

public class LeavingBelmevikActivity extends AppCompatActivity {
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_leaving_belmevik);
    }

    Runnable activityFinishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
            // Called right after finish so the fade animations replace the default exit
            // transition.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        if (handler!=null){
            // Posted on every resume, so coming back after a pause restarts the full 1000 ms wait.
            handler.postDelayed(activityFinishRunnable, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if(handler!=null){
                // Removing the callback keeps the activity from finishing while it is not in the
                // foreground.
                handler.removeCallbacks(activityFinishRunnable);
            }
        } catch (Exception ex) {
           ex.printStackTrace();
        }
    }
}
