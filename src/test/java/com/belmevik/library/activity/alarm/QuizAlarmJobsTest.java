package com.belmevik.library.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.dashboard.BelmevikDashboardOpenHelper;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.DialogCalendar;
import com.belmevik.library.helper.quiztwominutesnotification.QuizTwoMinutesNotificationHelper;
import com.belmevik.library.launchQuizGame.GameLaunchService;
import com.belmevik.library.launchQuizGame.GameStartReciever;
import com.belmevik.library.model.NavDrawerItem;
import com.belmevik.library.utils.AppPreferenceManager;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Backend;
import stubserver.StubServer;

/** The live quiz's reminders, alarm screen and launch, from the alarms the dashboard sets. */
@RunWith(AppTestRunner.class)
public class QuizAlarmJobsTest {

    private static final long EVENING = 11;
    private Long placedBefore;
    private long start;

    private static Backend backend() {
        return StubServer.get().backend();
    }

    /** Makes the evening quiz (REGULAR, prize 10000, alarm on) the next live one, starting at the given time. */
    private void placeEvening(long startMillis) {
        start = startMillis;
        long before = backend().placeLiveQuiz(EVENING, startMillis, 0);
        if (placedBefore == null) {
            placedBefore = before;
        }
    }

    @After
    public void restore() {
        if (placedBefore != null) {
            backend().placeLiveQuiz(EVENING, placedBefore, 0);
        }
    }

    /** The reminder switches as sign-up leaves them: all on. */
    private static void remindersOn() {
        for (String key : new String[] {"allGameOn", "MiniQuiz", "megaQuiz", "dailyGame"}) {
            AppPreferenceManager.getManager().putBoolean(key, true);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The pending alarm that the given receiver would get. */
    private static ScheduledAlarm alarmFor(Class<? extends BroadcastReceiver> receiver) {
        AlarmManager manager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            if (saved.getComponent() != null && receiver.getName().equals(saved.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Fires an alarm as the alarm manager does: its pending intent is sent, to the receiver the manifest declares. */
    private static void fire(ScheduledAlarm alarm) throws Exception {
        alarm.operation.send();
        AppFlow.idle(1500);
    }

    /** The user leaves the app: its resumed screens pause and stop. */
    private static void leaveApp() {
        List<Activity> resumed = new ArrayList<>(
                ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED));
        for (Activity activity : resumed) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        }
        AppFlow.idle(500);
    }

    /**
     * A registered user's start up to the dashboard (reminders on, as sign-up leaves them); then the evening quiz is set
     * to start after the given time and the user taps the live quiz tab, which loads it.
     */
    private BelmevikDashboard openLiveQuizTab(long startsInMillis) {
        AppFlow.registeredUser();
        remindersOn();
        BelmevikDashboard dashboard = AppFlow.dashboard();
        placeEvening(System.currentTimeMillis() + startsInMillis);
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(0).select();
        AppFlow.idle(1000);
        return dashboard;
    }

    /** The next activity of the given class that the app started (the ones started before it are passed over). */
    private static Intent started(Class<? extends Activity> cls) {
        for (Intent next = AppFlow.nextStarted(); next != null; next = AppFlow.nextStarted()) {
            if (cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("the app did not start " + cls.getSimpleName());
    }

    private static void sleepUntil(long wallMillis) throws InterruptedException {
        while (System.currentTimeMillis() < wallMillis) {
            Thread.sleep(100);
        }
    }

    @Test
    public void reminderRingsAndLeadsIntoTheQuiz() throws Exception {
        openLiveQuizTab(15000);

        ScheduledAlarm ring = alarmFor(QuizAlarmReceiver.class);
        ScheduledAlarm early = alarmFor(BeforeQuizAlarm.class);
        assertNotNull("no alarm for the quiz", ring);
        assertEquals(QuizAlarmReceiver.ACTION_FOR_ALARM, shadowOf(ring.operation).getSavedIntent().getAction());
        long delay = ring.triggerAtTime - start;
        assertTrue("alarm " + delay + " ms after the start", delay >= 1000 && delay < 13000);
        assertEquals(ring.triggerAtTime - 120000, early.triggerAtTime);

        // the user leaves the app; the early alarm (already due) starts the launch service, which counts down to the start
        leaveApp();
        shadowOf(app()).clearStartedServices();
        fire(early);
        Intent launch = shadowOf(app()).getNextStartedService();
        while (launch != null && !GameLaunchService.class.getName().equals(launch.getComponent().getClassName())) {
            launch = shadowOf(app()).getNextStartedService();
        }
        assertNotNull("the early alarm started no launch service", launch);
        GameLaunchService service = Robolectric.buildService(GameLaunchService.class, launch).create().startCommand(0, 1).get();
        AppFlow.idle(5000);
        List<String> actions = new ArrayList<>();
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            actions.add(sent.getAction());
        }
        assertTrue(actions.toString(), actions.contains(GameStartReciever.START_GAME));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // the alarm rings once the quiz is live: the alarm screen shows it
        sleepUntil(ring.triggerAtTime);
        fire(ring);
        Intent alarmScreen = started(QuizAlarmActivity.class);
        ActivityController<QuizAlarmActivity> alarm = Robolectric.buildActivity(QuizAlarmActivity.class, alarmScreen).setup();
        AppFlow.idle(1500);
        assertFalse(alarm.get().isFinishing());
        assertEquals(alarm.get().getString(R.string.sdk_Rs_extra, "10000"),
                ((TextView) alarm.get().findViewById(R.id.tv_amount)).getText().toString());
        assertEquals(new SimpleDateFormat("hh:mm a").format(new Date(start)),
                ((TextView) alarm.get().findViewById(R.id.tvGameTime)).getText().toString());

        // "Let's play" leads into the dashboard's live quiz tab
        AppFlow.tap(alarm.get().findViewById(R.id.tvLetsPlay));
        assertTrue(alarm.get().isFinishing());
        alarm.pause().stop().destroy();
        AppFlow.idle(1500);
        Intent dashboard = started(BelmevikDashboard.class);
        assertEquals(BelmevikDashboardOpenHelper.TAG_QUIZ, dashboard.getStringExtra(BelmevikDashboardOpenHelper.TAG_OPEN_TAB));
        // a second ring within two minutes closes its screen at once
        assertTrue(Robolectric.buildActivity(QuizAlarmActivity.class, alarmScreen).setup().get().isFinishing());
        // the dashboard opens on the live quiz tab and launches the quiz that is on
        AppFlow.open(dashboard);
        started(QuizRoomActivity.class);
    }

    @Test
    public void earlyAlarmNotifiesOfAQuizAtOneOfTheSlots() throws Exception {
        long day = 24 * 60 * 60 * 1000L;
        // the evening quiz at tomorrow's 09:00 UTC slot, the mini quiz a day later
        long slot = (System.currentTimeMillis() / day + 1) * day + 32400000L;
        long mini = backend().placeLiveQuiz(12, slot + day, 10);
        try {
            new QuizTwoMinutesNotificationHelper(null).saveUserEnterTime(System.currentTimeMillis() - day);
            AppFlow.registeredUser();
            remindersOn();
            BelmevikDashboard dashboard = AppFlow.dashboard();
            placeEvening(slot);
            ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(0).select();
            AppFlow.idle(1000);
            fire(alarmFor(BeforeQuizAlarm.class));
            assertNotNull("no notification", alarmFor(AfterQuizRemoveNotificationReciever.class));
        } finally {
            backend().placeLiveQuiz(12, mini, 10);
        }
    }

    /** The screens the app started since the last look. */
    private static List<String> startedScreens() {
        List<String> names = new ArrayList<>();
        for (Intent next = AppFlow.nextStarted(); next != null; next = AppFlow.nextStarted()) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void noAlarmScreenWhileTheAppIsOpenOrWithRemindersOff() throws Exception {
        BelmevikDashboard dashboard = openLiveQuizTab(10 * 60 * 1000L);
        startedScreens();
        fire(alarmFor(QuizAlarmReceiver.class));
        assertFalse(startedScreens().contains(QuizAlarmActivity.class.getName()));

        // the user turns every reminder off in the menu's dialog: the alarm is set again without its action
        ListView menu = dashboard.findViewById(R.id.left_drawer);
        for (int p = 0; p < menu.getAdapter().getCount(); p++) {
            if (((NavDrawerItem) menu.getAdapter().getItem(p)).getId() == 150) {
                menu.performItemClick(menu.getChildAt(0), p, p);
            }
        }
        AppFlow.idle(1000);
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.switch_AllGames));
        assertFalse(AppPreferenceManager.getManager().getBoolean("dailyGame"));
        ScheduledAlarm ring = alarmFor(QuizAlarmReceiver.class);
        assertNull(shadowOf(ring.operation).getSavedIntent().getAction());
        leaveApp();
        fire(ring);
        assertFalse(startedScreens().contains(QuizAlarmActivity.class.getName()));
    }

    /** The device's calendar (the calendar app's provider): keeps the events and reminders written to it. */
    public static class CalendarProvider extends ContentProvider {
        final List<ContentValues> events = new ArrayList<>();
        final List<ContentValues> reminders = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = uri.equals(CalendarContract.Events.CONTENT_URI) ? events : reminders;
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void setReminderWritesTheNinePmQuizIntoTheCalendar() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        BelmevikDashboard dashboard = openLiveQuizTab(10 * 60 * 1000L);
        AppFlow.tap(dashboard.findViewById(R.id.btnSetReminder));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogCalendar && dialog.isShowing());
        // the user turns the 9 PM reminder on and confirms: a week of 9 PM events, each with its alert 5 minutes before
        AppFlow.tap(dialog.findViewById(R.id.switch9Pm));
        AppFlow.tap(dialog.findViewById(R.id.tvSetRemainder));
        assertFalse(dialog.isShowing());
        assertEquals(7, calendar.events.size());
        assertEquals("Open Belmevik App & Play at 9 PM", calendar.events.get(6).getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals(7, calendar.reminders.size());
        assertEquals(Integer.valueOf(5), calendar.reminders.get(6).getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    @Test
    public void setReminderWithoutCalendarPermissionClaimsNothing() {
        CalendarProvider calendar = Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        BelmevikDashboard dashboard = openLiveQuizTab(10 * 60 * 1000L);
        AppFlow.tap(dashboard.findViewById(R.id.btnSetReminder));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the switch turns back off, so the button keeps offering the update; the tap writes nothing and closes nothing
        AppFlow.tap(dialog.findViewById(R.id.switch9Pm));
        assertEquals(dashboard.getString(R.string.sdk_btn_update), ((TextView) dialog.findViewById(R.id.tvSetRemainder)).getText().toString());
        AppFlow.tap(dialog.findViewById(R.id.tvSetRemainder));
        assertTrue(dialog.isShowing());
        assertEquals(0, calendar.events.size());
    }

    @Test
    public void twoMinuteNoticeGoesToBigQuizzesForRecentOrActivePlayers() {
        long now = System.currentTimeMillis();
        long hour = 60 * 60 * 1000L;
        Quiz big = new Quiz();
        big.setPrizeMoney(10000);
        Quiz small = new Quiz();
        small.setPrizeMoney(500);
        QuizTwoMinutesNotificationHelper notice = new QuizTwoMinutesNotificationHelper(big);
        // registered a day ago (the register screen's time)
        notice.saveUserEnterTime(now - 24 * hour);
        assertTrue(notice.isShowNotificationRequired());
        assertFalse(new QuizTwoMinutesNotificationHelper(small).isShowNotificationRequired());
        // four days after registering: only while the user played within three days
        notice.saveUserEnterTime(now - 96 * hour);
        assertFalse(notice.isShowNotificationRequired());
        notice.saveQuizPlayedTime(now - 24 * hour);
        assertTrue(notice.isShowNotificationRequired());
        // a user from the tutorial hears nothing in the first two days
        notice.saveNewUserStatus(true);
        notice.saveTimeOfRegistration(now - 24 * hour);
        assertFalse(notice.isShowNotificationRequired());
        notice.saveTimeOfRegistration(now - 50 * hour);
        assertTrue(notice.isShowNotificationRequired());
    }
}
