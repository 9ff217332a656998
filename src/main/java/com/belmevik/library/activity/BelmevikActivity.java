/*
 * Base activity that keeps the window in sticky immersive fullscreen and applies the app locale.
 * onCreate sets the language and hides the status bar. A visibility listener hides the bar again
 * whenever it reappears. Focus gains and volume keys post this Runnable to the shared handler with
 * a delay, and onStop cancels anything still pending. Subclasses get the locale through
 * attachBaseContext before any resources load.
 */
package com.belmevik.library.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belmevik.library.Belmevik;
import com.belmevik.library.helper.LocaleHelper;

public class BelmevikActivity extends AppCompatActivity implements Runnable {
    /**
     * Created with the activity, so delayed posts run on the looper of the thread that constructed
     * it; this instance is the only Runnable ever posted here.
     */
    private Handler _handler = new Handler();
    boolean isNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Belmevik.getInstance().setLanguageLocale();
        setImmersiveMode();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // re-apply immersive mode once the status bar becomes visible
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    setImmersiveMode();
                }
            }
        });
    }

    public static boolean isFragmentAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT /*= 19*/;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Cancelling first means repeated focus events leave at most one pending re-hide.
            _handler.removeCallbacks(this);
            _handler.postDelayed(this, 300);
        } else {
            _handler.removeCallbacks(this);
        }
    }

    public void onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // A volume key press restarts the timer, so the bars are hidden again 500 ms after the
            // last press.
            _handler.removeCallbacks(this);
            _handler.postDelayed(this, 500);
        }
    }

    @Override
    public void onStop() {
        // Drops a pending re-hide so it does not run against a stopped window.
        _handler.removeCallbacks(this);
        super.onStop();
    }

    public void run() {
        setImmersiveMode();
    }

    public void setImmersiveMode() {
        setImmersiveMode(this);
    }

    public void setImmersiveMode(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the context before any resources are read, so layouts and strings use the locale
        // chosen by LocaleHelper.
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    public void showNavigation() {

    }


}
