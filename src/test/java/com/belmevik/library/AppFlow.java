package com.belmevik.library;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.model.NavDrawerItem;
import com.belmevik.library.model.User;
import com.belmevik.library.service.MasterDataService;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AppPreferenceManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    /**
     * A registered user's start up to the dashboard, with the start-up work that the system runs for the app on a phone
     * (the master data and wallet services, the key exchange job).
     */
    public static BelmevikDashboard dashboard() {
        registeredUser();
        start();
        runStartedServices(MasterDataService.class, WalletIntentService.class);
        runScheduledJobs();
        return followTo(BelmevikDashboard.class);
    }

    /**
     * Keeps the work that the app enqueues for the given job services, which Robolectric's job scheduler drops: it goes
     * through JobIntentService's own pre-O queue instead (a started service), where runStartedServices runs it.
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static void keepWork(Class<? extends JobIntentService>... classes) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Constructor<?> compat = Class.forName(JobIntentService.class.getName() + "$CompatWorkEnqueuer")
                    .getDeclaredConstructor(Context.class, ComponentName.class);
            compat.setAccessible(true);
            Field field = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
            field.setAccessible(true);
            Map<ComponentName, Object> enqueuers = (Map<ComponentName, Object>) field.get(null);
            for (Class<? extends JobIntentService> cls : classes) {
                ComponentName name = new ComponentName(app, cls);
                enqueuers.put(name, compat.newInstance(app, name));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the services of the given classes that the app started, as the system would (Robolectric only records a
     * started service): a job service's kept work (see keepWork) on a worker thread while the main looper runs. The
     * other started services are dropped. Returns whether any ran.
     */
    @SafeVarargs
    public static boolean runStartedServices(Class<? extends Service>... classes) {
        List<Class<? extends Service>> wanted = Arrays.asList(classes);
        Application app = RuntimeEnvironment.getApplication();
        boolean ran = false;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            for (Class<? extends Service> cls : wanted) {
                if (started.getComponent() != null && cls.getName().equals(started.getComponent().getClassName())) {
                    ran = true;
                    if (JobIntentService.class.isAssignableFrom(cls)) {
                        runWork(Robolectric.buildService(cls, started).create().get(), started);
                    } else {
                        Robolectric.buildService(cls, started).create().startCommand(0, 1);
                    }
                }
            }
        }
        idle(1500);
        return ran;
    }

    /** Runs a job service's work on a worker thread, as the job scheduler does, with the main looper going on. */
    private static void runWork(Service service, Intent work) {
        Throwable[] failed = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, work);
            } catch (ReflectiveOperationException e) {
                failed[0] = e;
            }
        });
        worker.start();
        while (worker.isAlive()) {
            idle(100);
        }
        if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
    }

    /** Runs the work of the job services the app scheduled, as the system's job scheduler does when the job is due. */
    public static void runScheduledJobs() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            try {
                Class<?> cls = Class.forName(job.getService().getClassName());
                if (JobIntentService.class.isAssignableFrom(cls)) {
                    Service service = Robolectric.buildService(cls.asSubclass(Service.class)).create().get();
                    Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                    work.setAccessible(true);
                    work.invoke(service, new Intent(app, cls));
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            scheduler.cancel(job.getId());
        }
        idle(1500);
    }

    /** Lets the app's bindService reach the service's own binder, as the system hands it on. */
    public static void bindAsSystem(Class<? extends Service> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, cls);
        IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
    }

    /** Taps the dashboard's menu item of the given id. */
    public static void menu(BelmevikDashboard dashboard, int itemId) {
        ListView drawer = dashboard.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((NavDrawerItem) drawer.getItemAtPosition(i)).getId() == itemId) {
                drawer.performItemClick(null, i, i);
                break;
            }
        }
    }

    /** Opens a timed quiz's screen as the system would, with its music service bound, and waits for the first question. */
    public static <T extends FragmentActivity> ActivityController<T> startTimedQuiz(Class<T> cls,
            Class<? extends Service> music, Intent intent) {
        bindAsSystem(music);
        ActivityController<T> quiz = Robolectric.buildActivity(cls, intent).setup();
        step(2000);
        return quiz;
    }

    /**
     * Answers a timed quiz (see answer), then pauses the finished quiz as the system would, which stops the quiz clock
     * (its unbindService calls no onServiceDisconnected there).
     */
    public static <T extends FragmentActivity> T playTimedQuiz(ActivityController<T> quiz,
            Class<? extends Fragment> questionType, String... answers) {
        answer(quiz.get(), questionType, answers);
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        quiz.pause();
        return quiz.get();
    }

    /** Picks a timed quiz's options by letter, one question after the other (the quiz clock runs 90 s). */
    public static void answer(FragmentActivity quiz, Class<? extends Fragment> questionType, String... answers) {
        for (String letter : answers) {
            Fragment question = quiz.getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(questionType.isInstance(question));
            int option = letter.equals("A") ? R.id.radioBtn_optionOne
                    : letter.equals("B") ? R.id.radioBtn_optionTwo : R.id.radioBtn_optionThree;
            question.getView().findViewById(option).performClick();
            step(3000);
        }
        step(2000);
    }

    /**
     * A start a few minutes ahead within today (the device's day), for what the app lists only for today: ten minutes
     * ahead, or halfway to midnight; in the day's last five minutes it first waits for the next day.
     */
    public static long laterToday() {
        long now = System.currentTimeMillis();
        long midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        if (midnight - now < 5 * 60 * 1000L) {
            try {
                Thread.sleep(midnight - now + 1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return laterToday();
        }
        return now + Math.min(10 * 60 * 1000L, (midnight - now) / 2);
    }

    /** Taps a view and runs the main looper. */
    public static void tap(View view) {
        view.performClick();
        idle(2000);
    }

    /**
     * Runs the main looper in short steps, so that the app's clock advances little more than real time (for screens
     * that time themselves by the wall clock, like the quizzes).
     */
    public static void step(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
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
