package com.belmevik.library.cricketprediction.cricketalarm;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.dashboard.BelmevikDashboardOpenHelper;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

/**
 * Cricket twin of activity.alarm.DummyActivity: shown over a locked screen, it waits for a touch,
 * an unlock broadcast, or a new intent while unlocked, then opens the dashboard on the cricket tab
 * with the match extras it was started with, and closes.
 */
public class DummyCricketActivity extends AppCompatActivity {
    private static final String TAG = DummyCricketActivity.class.getSimpleName();
    public static final String SCREEN_UNLOCK_RECEIVER = "com.belmevik.screenUnlock";

    public BroadcastReceiver screenUnlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                redirectToCricket();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_dummy);
        findViewById(R.id.content_body).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    redirectToCricket();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // The same window flags as DummyActivity: show when locked, turn the screen on, keep it on.
        int windowFlags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setFlags(windowFlags, windowFlags);
    }

    /**
     * Forwards the match extras of the starting intent to the dashboard's cricket tab.
     */
    public synchronized void redirectToCricket() {
        AppPreferenceManager.get(this).putString("userPresentInDashboard", BelmevikDashboardOpenHelper.TAG_CRICKET);
        Intent intent = new Intent(this, BelmevikDashboard.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BelmevikDashboardOpenHelper.TAG_OPEN_CRICKET_TAB, BelmevikDashboardOpenHelper.TAG_CRICKET);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!isPhoneLocked()) {
            redirectToCricket();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            IntentFilter routeIntent = new IntentFilter(SCREEN_UNLOCK_RECEIVER);
            routeIntent.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(screenUnlockReceiver, routeIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        try {
            unregisterReceiver(screenUnlockReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    private boolean isPhoneLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        }
        Logger.e(TAG, "keyguard locked " + keyguardManager.isKeyguardLocked());
        return keyguardManager.isKeyguardLocked();
    }
}
