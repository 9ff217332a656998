package com.belmevik.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belmevik.library.model.User;
import com.belmevik.library.utils.AppPreferenceManager;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The user's way through the app for the tests: start it from its launch intent and follow the screens it opens. */
public final class AppFlow {

    private AppFlow() {
    }

    /** Leaves the preferences that registration leaves (user 1001 of the backend stand-in, English, sign-up done). */
    public static User registeredUser() {
        User user = new User();
        user.setId("1001");
        user.setFirstName("Asha");
        user.setDisplayName("Asha");
        user.setEmail("asha@mail.example");
        user.setMobileno("9876500001");
        user.setCity("Pune");
        AppPreferenceManager.getManager().putObject("Sdk_user", user);
        AppPreferenceManager.getManager().putString("selectedLanguage", "en");
        AppPreferenceManager.getManager().putInt("signUpStatus", 7);
        return user;
    }

    /** Starts the launcher activity from the launch intent, as a phone's launcher does, and runs it for a while. */
    public static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and resumes the activity an intent names, then runs the main looper for a while. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle(6000);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that the app started, opened as the system would, or null when none was started. */
    public static Activity follow() {
        Intent next = nextStarted();
        return next == null ? null : open(next);
    }

    /** Opens each activity the app starts, in turn, until one of the given class is open. */
    public static <T extends Activity> T followTo(Class<T> cls) {
        for (int i = 0; i < 10; i++) {
            Intent next = nextStarted();
            if (next == null) {
                break;
            }
            Activity opened = open(next);
            if (cls.isInstance(opened)) {
                return cls.cast(opened);
            }
        }
        throw new AssertionError("the app did not open " + cls.getSimpleName());
    }

    /** The next started activity's intent, or null. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Taps a view and runs the main looper. */
    public static void tap(View view) {
        view.performClick();
        idle(2000);
    }

    /** Runs the main looper for the given time, with the app's background work and network replies arriving. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
