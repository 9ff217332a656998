/*
 * Process-wide entry point that starts the Belmevik quiz library and the analytics SDKs when the
 * app process starts, then acts as the library's event logger. onCreate stores the singleton and
 * gives Belmevik the server URLs plus the registration and language screens. It then applies the
 * saved language and brings up Crashlytics, Firebase Analytics, Singular and Google Analytics. The
 * log and subscribe methods forward library events to those services. All of them except
 * logApsalarEvent catch and print their exceptions.
 */
package belmevik.live.game.sports;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.alarm.AppUrls;
import com.belmevik.library.helper.EventLogger;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.singular.sdk.Singular;

import io.fabric.sdk.android.Fabric;

import belmevik.live.game.sports.register.RegisterActivity;

import sports.quiz.qureka.R;

public class BelmevikApplication extends MultiDexApplication implements EventLogger {

    public static String TAG = BelmevikApplication.class.getSimpleName();
    /**
     * Set at the very start of onCreate; getApplication() returns null before that.
     */
    private static BelmevikApplication application;
    /**
     * Created in onCreate; it stays null if that creation, or an earlier step in the outer try,
     * throws.
     */
    private static GoogleAnalytics sAnalytics;
    /**
     * Single shared tracker, built lazily by getDefaultTracker and reused by every later screen
     * hit.
     */
    private static Tracker sTracker;
    FirebaseAnalytics firebaseAnalytics;
    Activity activity;

    public static BelmevikApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Assigned before any other step so that getApplication() already returns this
            // instance while the rest of startup runs.
            application = BelmevikApplication.this;
            Logger.e(TAG, "");
            initBelmevik(application);
            // Runs after initBelmevik so that its Belmevik.getInstance() calls come after
            // Belmevik.initialize.
            setLanguage();
            Fabric.with(this, new Crashlytics());
            Logger.e(TAG, "Belmevik application");
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Singular and Google Analytics each get their own try, so a failure in one does not
            // skip the other. An exception in the earlier outer steps still skips both.
            try {
                Singular.init(getApplicationContext(), AppConstant.APPSALARKEY, AppConstant.APPSALARSECRET);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                sAnalytics = GoogleAnalytics.getInstance(this);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies each server URL from ConstantFlavor into an AppUrls object and initializes the
     * library with it, passing this instance as the EventLogger. It then tells the library which
     * activities to open for registration and for language choice.
     */
    private void initBelmevik(Application application) {
        Logger.e(TAG, "Belmevik initBelmevik");
        AppUrls urls = new AppUrls();
        urls.setREGISTRATION_URL(ConstantFlavor.REGISTRATION_URL);
        urls.setBASE_URL(ConstantFlavor.BASE_URL);
        urls.setENCRYPTION_URL(ConstantFlavor.ENCRYPTION_URL);
        urls.setENCRYPTION_VERSION_THIRD_URL(ConstantFlavor.ENCRYPTION_VERSION_THIRD_URL);
        urls.setENCRYPTION_VERSION_FOURTH_URL(ConstantFlavor.ENCRYPTION_VERSION_FOURTH_URL);
        urls.setHOURLY_QUIZ_BASE_URL(ConstantFlavor.HOURLY_QUIZ_BASE_URL);
        urls.setHOURLY_QUIZ_V2_URL(ConstantFlavor.HOURLY_QUIZ_V2_URL);
        urls.setBASE_URL_OLD(ConstantFlavor.BASE_URL_OLD);
        urls.setBASE_URL_V4(ConstantFlavor.BASE_URL_V4);
        urls.setBASE_URL_V5(ConstantFlavor.BASE_URL_V5);
        urls.setHOURLY_QUIZ_V3_URL(ConstantFlavor.HOURLY_QUIZ_V3_URL);


        Belmevik.initialize(application, this, urls);
        Belmevik belmevik = Belmevik.getInstance();
        belmevik.setRegistrationClass(RegisterActivity.class);
        belmevik.setLanguageClass(LanguageActivity.class);
    }

    /**
     * Pushes the stored "selectedLanguage" code to the SDK. Null, meaning nothing chosen yet,
     * becomes "en". The codes bn, kn, ta and te, compared case-insensitively, become the SDK's
     * ENGLISH code. Any other value, such as the HINDI code that LanguageActivity stores, passes
     * through unchanged. Called from onCreate and again after each language pick.
     */
    public void setLanguage() {
        try {
            String selectedlang = AppPreferenceManager.getManager().getString("selectedLanguage");
            if (selectedlang == null) {
                Belmevik.getInstance().setSDKLanguage("en");
            } else if (selectedlang.equalsIgnoreCase("bn")
                    || selectedlang.equalsIgnoreCase("kn") || selectedlang.equalsIgnoreCase("ta") || selectedlang.equalsIgnoreCase("te")) {
                // these languages fall back to English in the SDK
                Belmevik.getInstance().setSDKLanguage(Belmevik.BelmevikLanguage.ENGLISH.codeStr);
            } else {
                Belmevik.getInstance().setSDKLanguage(selectedlang);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs the screen name as a Firebase event with no parameters. If onCreate failed before
     * firebaseAnalytics was set, the resulting exception is caught here.
     */
    @Override
    public void logFirebaseEvent(String screenName) {
        try {
            firebaseAnalytics.logEvent(screenName, new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one screen-view hit tagged with the screen name and the stored language. It then asks
     * Google Analytics to dispatch queued hits now rather than on its own schedule.
     */
    @Override
    public void logGAEvents(String screenName) {
        try {
            Tracker sTracker = getDefaultTracker();
            sTracker.setScreenName(screenName);
            sTracker.setLanguage(AppPreferenceManager.getManager().getString("selectedLanguage"));
            sTracker.send(new HitBuilders.ScreenViewBuilder().build());
            if (sAnalytics != null) {
                sAnalytics.dispatchLocalHits();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the shared tracker from the global_tracker XML once and turns on advertising-ID
     * collection. It is synchronized so that concurrent first calls create only one tracker. If
     * sAnalytics is null, the NullPointerException reaches the caller, which logGAEvents catches.
     */
    public synchronized Tracker getDefaultTracker() {
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
            sTracker.enableAdvertisingIdCollection(true);
        }
        return sTracker;
    }

    /**
     * Forwards the event name to Singular without a try, so any exception reaches the caller.
     */
    @Override
    public void logApsalarEvent(String belmevikEvent) {
        Singular.event(belmevikEvent);
    }

    /**
     * Subscribes this device to a Firebase Cloud Messaging topic. subscribeToTopic returns an
     * asynchronous task, so the SUBSCRIBED log means only that the request was issued.
     */
    @Override
    public void subscribeToChannel(String channelName) {
        try {
            Logger.e(TAG, "Belmevik subscribeToChannel");
            FirebaseMessaging.getInstance().subscribeToTopic(channelName);
            Logger.d("CHANNEL_BELMEVIK", "SUBSCRIBED");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a refreshed push token to the library, printing any failure instead of propagating it.
     */
    public void onFirebaseToken(String refreshedToken) {
        try {
            Belmevik.getInstance().onFirebaseToken(refreshedToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs MultiDex here, before onCreate runs, so classes kept in secondary dex files can
     * load during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
