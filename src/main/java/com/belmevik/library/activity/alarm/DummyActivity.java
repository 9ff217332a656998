/*
 * Shows a screen that can appear over the lock screen and wake the display, then forwards the user
 * to the dashboard's quiz tab when a trigger occurs: a touch on the content area, an unlock or the
 * custom broadcast while the activity is started, or a new intent arriving while the device
 * reports unlocked. Each trigger calls redirectToQuiz, which records the quiz tab in preferences,
 * launches the dashboard and finishes this activity. The receiver is registered in onStart and
 * unregistered in onStop, so it only listens while the activity is visible.
 */
package com.belmevik.library.activity.alarm;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.dashboard.BelmevikDashboardOpenHelper;
import com.belmevik.library.utils.AppPreferenceManager;

public class DummyActivity extends AppCompatActivity {
    private static final String TAG = DummyActivity.class.getSimpleName();
    public static final String SCREEN_UNLOCK_RECEIVER = "com.belmevik.screenUnlock";
    /**
     * Handles both the custom action and ACTION_USER_PRESENT, which the system sends once the user
     * unlocks; errors are printed so the receiver does not throw.
     */
    public  BroadcastReceiver screenUnlockReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            try {Log.i(TAG,"------------------------screenUnlockReceiver");
                redirectToQuiz();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"onCreate------------------------");
        setContentView(R.layout.activity_sdk_dummy);
        findViewById(R.id.content_body).setOnTouchListener(new View.OnTouchListener() {
            // Returning false leaves the touch unconsumed; the redirect runs on the first event
            // delivered, whatever its action.
            @Override public boolean onTouch(View v, MotionEvent event) {
                try {Log.i(TAG,"content_body------------------------");
                    redirectToQuiz();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // These flags let the window show above the keyguard, switch the screen on and keep it on
        // while this activity is in front.
        int windowFlags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setFlags(windowFlags, windowFlags);
    }

   /**
    * The preference is written before the dashboard starts; CLEAR_TOP with NEW_TASK removes
    * activities above an existing dashboard in its task, and the extra selects the quiz tab.
    */
   public synchronized void redirectToQuiz() {
        saveStageOnOfDashboard();
        Intent intent = new Intent(this, BelmevikDashboard.class);
       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BelmevikDashboardOpenHelper.TAG_OPEN_TAB, BelmevikDashboardOpenHelper.TAG_QUIZ);
        startActivity(intent);
        finish();
    }

    private void saveStageOnOfDashboard() {
        AppPreferenceManager.get(this)
                .putString("userPresentInDashboard", BelmevikDashboardOpenHelper.TAG_QUIZ);
    }

    @Override protected void onResume() {
        super.onResume();
        Log.i(TAG,"onResume------------------------");

    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // isPhoneLocked returns true when locked, so this redirect runs only when it returns
        // false.
        if(!isPhoneLocked()) {
            redirectToQuiz();
            Log.i(TAG,"onNewIntent------------------------");

            finish();
        }
        Log.i(TAG,"onNewIntent------------------------");


    }

    @Override protected void onStart() {
        super.onStart();
        try {Log.i(TAG,"onStart------------------------");
            IntentFilter unlockFilter = new IntentFilter(SCREEN_UNLOCK_RECEIVER);
            unlockFilter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(screenUnlockReceiver,unlockFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unregistering throws if registration failed in onStart, so the catch keeps onStop from
     * failing before super.onStop runs.
     */
    @Override protected void onStop() {
        try {Log.i(TAG,"onStop------------------------");

            unregisterReceiver(screenUnlockReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

     /**
      * Returns false only when the keyguard service exists, the API level is at least 16 and
      * isKeyguardLocked reports false; every other path, including a missing service or an older
      * API, returns true.
      */
     private boolean isPhoneLocked() {
        KeyguardManager keyguardManager =
                (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            Log.e(TAG, "device Secured with locked " + keyguardManager.isKeyguardSecure());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (keyguardManager.isKeyguardLocked()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (keyguardManager.isDeviceLocked()) {
                            Log.e(TAG, "is PHone locked isDeviceLocked");
                            return true;
                        } else {
                            Log.e(TAG, "is PHone locked LOLLIPOP_MR1");

                            return true;
                        }
                    } else {
                        Log.e(TAG, "is PHone locked isKeyguardLocked");
                        return true;
                    }
                } else {
                    Log.e(TAG, "is PHone locked it is not locked");

                    return false;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
