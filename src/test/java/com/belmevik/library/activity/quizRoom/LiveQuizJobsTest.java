package com.belmevik.library.activity.quizRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.dashboard.QuizDashboardFragment;
import com.belmevik.library.activity.quizRoom.fragments.QuizCorrectAnswerFragment;
import com.belmevik.library.activity.quizRoom.fragments.QuizQuestionFragment;
import com.belmevik.library.activity.quizRoom.fragments.QuizQuestionResultFragment;
import com.belmevik.library.activity.quizRoom.quizHelper.MediaControllerService;
import com.belmevik.library.activity.winner.winnercompat.WinnerCompatActivity;
import com.belmevik.library.quizService.FinalSubmissionService;
import com.belmevik.library.quizService.LiveUserCountService;
import com.belmevik.library.quizService.QuizAnswerStatsService;
import com.belmevik.library.quizService.QuizJoinedService;
import com.belmevik.library.quizService.SingleQuestionService;
import com.belmevik.library.service.WinnerListBindService;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.dialog.DialogOopsNoEnoughCoins;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.dialog.DialogSuperbGameJoined;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubserver.Backend;
import stubserver.StubServer;

/** The live quiz, from the dashboard's first tab to the room, results and reminders. */
@RunWith(AppTestRunner.class)
public class LiveQuizJobsTest {

    private static final long MINI = 12;
    private Long placedBefore;

    private Backend backend() {
        return StubServer.get().backend();
    }

    /** Makes the mini quiz the next live one, starting at the given offset from now. */
    private void placeMini(long offsetMillis, long entry) {
        long before = backend().placeLiveQuiz(MINI, System.currentTimeMillis() + offsetMillis, entry);
        if (placedBefore == null) {
            placedBefore = before;
        }
    }

    /**
     * The app's database and preferences are process-wide singletons, which outlive a test here as a long-lived process
     * would: forget the mini quiz and the list's refresh time, as a fresh install has them.
     */
    @Before
    public void freshQuizState() throws InterruptedException {
        AppFlow.registeredUser();
        AppPreferenceManager.getManager().putLong("quiz_list_last_refreshed_key", 0L);
        Thread t = new Thread(() -> {
            LocalCacheManager.getInstance().getAppDatabase().getQuizDao().onDeleteQuizById(MINI);
            LocalCacheManager.getInstance().getAppDatabase().getQuizDataDao().onDeleteByQuizId(MINI);
        });
        t.start();
        t.join();
    }

    @After
    public void restore() {
        if (placedBefore != null) {
            backend().placeLiveQuiz(MINI, placedBefore, 10);
        }
    }

    private QuizDashboardFragment openDashboard() {
        AppFlow.registeredUser();
        AppFlow.start();
        BelmevikDashboard dashboard = AppFlow.followTo(BelmevikDashboard.class);
        // the user taps the live quiz tab (the dashboard may open on another one)
        ((com.google.android.material.tabs.TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(0).select();
        AppFlow.idle(1500);
        androidx.viewpager.widget.ViewPager pager = dashboard.findViewById(R.id.viewPager);
        Fragment tab = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        assertNotNull(tab.getView());
        return (QuizDashboardFragment) tab;
    }

    /** Runs the intent services the app started, as the system would, then the main looper. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = org.robolectric.Shadows.shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<?> cls = Class.forName(next.getComponent().getClassName());
                if (android.app.IntentService.class.isAssignableFrom(cls)) {
                    org.robolectric.Robolectric.buildService((Class<android.app.IntentService>) cls, next)
                            .create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        AppFlow.idle(1500);
    }

    @Test
    public void joinPaidQuizDeductsCoins() {
        placeMini(10 * 60 * 1000L, 10);
        long coins = backend().coins("1001");
        QuizDashboardFragment tab = openDashboard();
        runStartedServices();
        TextView join = tab.getView().findViewById(R.id.btn_joinQuiz);
        assertEquals("Coins 10", ((TextView) tab.getView().findViewById(R.id.tv_entryCoin)).getText().toString());
        AppFlow.tap(join);
        assertTrue(backend().liveQuizEntry(MINI, "1001", false).contains("\"entryCoins\":10"));
        assertEquals(coins - 10, backend().coins("1001"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSuperbGameJoined);
        assertEquals(tab.getString(R.string.sdk_quiz_joined), join.getText().toString());
    }

    @Test
    public void joinWithoutEnoughCoinsShowsOops() {
        placeMini(10 * 60 * 1000L, 100000);
        QuizDashboardFragment tab = openDashboard();
        runStartedServices();
        AppFlow.tap(tab.getView().findViewById(R.id.btn_joinQuiz));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogOopsNoEnoughCoins);
        assertNull(backend().liveQuizEntry(MINI, "1001", false));
    }

    /**
     * Runs the app in step with the wall clock, which the room's timeline reads, until it reaches the given time. (The
     * choreographer must be paused: otherwise each animation frame moves the looper's clock ahead of the wall clock.)
     */
    private static void idleUntil(long wallMillis) {
        long last = System.currentTimeMillis();
        while (last < wallMillis) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** Runs the room in step with the wall clock until it shows a screen of the given class (by the given time). */
    private static <T extends Fragment> T waitFor(QuizRoomActivity room, Class<T> cls, long wallMillis) {
        while (System.currentTimeMillis() < wallMillis) {
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.isResumed()) {
                    return cls.cast(f);
                }
            }
            idleUntil(System.currentTimeMillis() + 100);
        }
        throw new AssertionError(cls.getSimpleName() + " not shown; on screen: " + room.getSupportFragmentManager().getFragments());
    }

    /** Runs the services of the given classes that the app started, as the system would, without idling the looper. */
    @SafeVarargs
    private static void runServices(Class<? extends android.app.Service>... classes) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            for (Class<? extends android.app.Service> cls : classes) {
                if (cls.getName().equals(started.getComponent().getClassName())) {
                    Robolectric.buildService(cls, started).create().startCommand(0, 1);
                }
            }
        }
    }

    /** Taps an answer of the question on screen, once the question's timer has opened it. */
    private static void answer(QuizQuestionFragment question, int optionId) {
        idleUntil(System.currentTimeMillis() + 1500);
        question.getView().findViewById(optionId).performClick();
    }

    /** Opens the free mini quiz, started at the given time, from the dashboard: the room joins the user. */
    private ActivityController<QuizRoomActivity> enterRoom(long start) {
        ShadowChoreographer.setPaused(true);
        placeMini(start - System.currentTimeMillis(), 0);
        QuizDashboardFragment tab = openDashboard();
        AppFlow.bindAsSystem(MediaControllerService.class);
        tab.getView().findViewById(R.id.rl_openOrJoinQuizNow).performClick();
        ActivityController<QuizRoomActivity> room = Robolectric.buildActivity(QuizRoomActivity.class, AppFlow.nextStarted()).setup();
        idleUntil(System.currentTimeMillis() + 1000);
        runServices(QuizJoinedService.class);
        idleUntil(System.currentTimeMillis() + 1000);
        assertNotNull(backend().liveQuizEntry(MINI, "1001", false));
        return room;
    }

    @Test
    public void leavingTheRoomGivesUpTheSeat() {
        ActivityController<QuizRoomActivity> room = enterRoom(System.currentTimeMillis() - 2000);
        // the user leaves the room (home button) before the quiz ends
        room.pause().stop();
        runServices(QuizJoinedService.class);
        idleUntil(System.currentTimeMillis() + 1000);
        assertNull(backend().liveQuizEntry(MINI, "1001", false));
    }

    @Test
    public void playMiniQuizToTheEnd() {
        // the mini quiz: pre-intro until start + 30 s, intro 10 s, first video 20 s, then per question: count 3 s,
        // question 18 s, correct answer 5 s, stats 5 s; outro 10 s (ends at start + 132 s)
        long start = System.currentTimeMillis() - 30000;
        QuizRoomActivity room = enterRoom(start).get();

        QuizQuestionFragment first = waitFor(room, QuizQuestionFragment.class, start + 72000);
        assertEquals("Capital of Japan?", ((TextView) first.getView().findViewById(R.id.tv_questionText)).getText().toString());
        answer(first, R.id.radioBtn_optionOne);
        idleUntil(System.currentTimeMillis() + 1000);
        runServices(SingleQuestionService.class);
        QuizCorrectAnswerFragment shown = waitFor(room, QuizCorrectAnswerFragment.class, start + 86000);
        assertEquals("Tokyo", ((TextView) shown.getView().findViewById(R.id.tv_correctAnswer)).getText().toString());
        // the answer screen asks for the answers' counts, which the stats screen then shows
        idleUntil(System.currentTimeMillis() + 1500);
        runServices(QuizAnswerStatsService.class);
        QuizQuestionResultFragment stats = waitFor(room, QuizQuestionResultFragment.class, start + 91000);
        runServices(LiveUserCountService.class);
        idleUntil(System.currentTimeMillis() + 700);
        assertEquals("1", ((TextView) room.findViewById(R.id.tv_onlineUserCount)).getText().toString());
        long[] counts = backend().liveAnswerCounts(MINI, 121);
        assertTrue(counts[0] > 0);
        assertEquals(String.valueOf(counts[0]), ((TextView) stats.getView().findViewById(R.id.tv_answerProgressOnePercent)).getText().toString());
        assertEquals(String.valueOf(counts[1]), ((TextView) stats.getView().findViewById(R.id.tv_answerProgressTwoPercent)).getText().toString());
        QuizQuestionFragment second = waitFor(room, QuizQuestionFragment.class, start + 101000);
        assertEquals("2/2", ((TextView) second.getView().findViewById(R.id.tv_questionCountDisplay)).getText().toString());
        answer(second, R.id.radioBtn_optionThree);
        idleUntil(System.currentTimeMillis() + 1000);
        runServices(FinalSubmissionService.class, SingleQuestionService.class);
        idleUntil(System.currentTimeMillis() + 1000);
        String result = backend().liveQuizEntry(MINI, "1001", true);
        assertTrue(result, result.contains("\"totalCorrectAnsweres\":2") && result.contains("\"isLastAnsweredCorrect\":true"));

        idleUntil(start + 133000);
        assertTrue(room.isFinishing());
        Intent over = AppFlow.nextStarted();
        assertEquals(WinnerCompatActivity.class.getName(), over.getComponent().getClassName());
        assertEquals(MINI, over.getLongExtra("QuizID", 0));
        // every answer right: handed over as a winner, the over screen shows the winning layout
        assertTrue(over.getBooleanExtra(WinnerCompatActivity.TAG_IS_WINNER, false));
        AppFlow.bindAsSystem(WinnerListBindService.class);
        WinnerCompatActivity overScreen = (WinnerCompatActivity) AppFlow.open(over);
        assertEquals(View.VISIBLE, overScreen.findViewById(R.id.relativeWinner).getVisibility());
        assertEquals(View.GONE, overScreen.findViewById(R.id.relativeLoser).getVisibility());
    }
}
