package com.belmevik.library.activity.quizRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.dashboard.QuizDashboardFragment;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.dialog.DialogOopsNoEnoughCoins;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.dialog.DialogSuperbGameJoined;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Backend;
import stubserver.StubServer;

/** Jobs 12-16: the live quiz, from the dashboard's first tab to the room, results and reminders. */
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
}
