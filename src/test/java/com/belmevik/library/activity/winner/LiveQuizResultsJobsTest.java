package com.belmevik.library.activity.winner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.dashboard.QuizDashboardFragment;
import com.belmevik.library.activity.history.UserQuizPerformanceActivity;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.activity.winner.fragment.AllTimeWinnerFragment;
import com.belmevik.library.activity.winner.fragment.RecentFinishQuizListFragment;
import com.belmevik.library.activity.winner.fragment.ReferralWinnerFragment;
import com.belmevik.library.activity.winner.fragment.WinnerFragment;
import com.belmevik.library.activity.winner.winnercompat.WinnerCompatActivity;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.hourlyQuizGame.QuizRecentWinnerActivity;
import com.belmevik.library.hourlyQuizGame.QuizRecentWinnerLiveSectionFragment;
import com.belmevik.library.notification.NotificationModel;
import com.belmevik.library.service.FirebaseJobService;
import com.belmevik.library.service.WinnerListBindService;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import belmevik.live.game.sports.firebase.MyFirebaseMessagingService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The live quiz's results and winners. The stand-in's seed holds two finished live quizzes: 13 (REGULAR, 3000,
 * won by users 1001, 1002 and 1003, of whom 1003 was invited by 1001) and 14 (MEGA, 20000, won by 1002 and 1003).
 */
@RunWith(AppTestRunner.class)
public class LiveQuizResultsJobsTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows a list shows, laid out as on a phone's screen. */
    private static RecyclerView shown(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The view of the screen's page (fragment) of the given class. */
    private static View page(FragmentActivity screen, Class<? extends Fragment> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** A registered user's dashboard, on its live quiz tab (which loads the live quizzes). */
    private static BelmevikDashboard liveQuizTab() {
        BelmevikDashboard dashboard = AppFlow.dashboard();
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(0).select();
        AppFlow.idle(1500);
        return dashboard;
    }

    @Test
    public void recentQuizzesToWinnersReferralAndAllTime() {
        BelmevikDashboard dashboard = liveQuizTab();
        AppFlow.tap(page(dashboard, QuizDashboardFragment.class).findViewById(R.id.btn_openRecentWinner));
        QuizRecentWinnerActivity recent = AppFlow.followTo(QuizRecentWinnerActivity.class);

        // newest first, an ad after the first quiz
        RecyclerView quizzes = shown(page(recent, QuizRecentWinnerLiveSectionFragment.class));
        View first = quizzes.getChildAt(0);
        assertEquals("3", text(first, R.id.tv_quizWinnerCount));
        assertEquals(recent.getString(R.string.sdk_money_games), text(first, R.id.tv_quizType));
        assertEquals(recent.getString(R.string.sdk_prizeMoney, "3000"), text(first, R.id.tv_quizPrizeMoney));
        assertEquals(recent.getString(R.string.sdk_mega_games), text(quizzes.getChildAt(2), R.id.tv_quizType));

        AppFlow.tap(first.findViewById(R.id.btn_viewFullList));
        WinnerActivity winners = AppFlow.followTo(WinnerActivity.class);
        assertEquals(13, winners.quizId);
        assertEquals("3", text(winners.getWindow().getDecorView(), R.id.tv_quizWinnerCount));
        ViewPager tabs = winners.findViewById(R.id.viewPager);
        View quizWinners = page(winners, WinnerFragment.class);
        RecyclerView rows = shown(quizWinners);
        // three winners share 3000; the fourth row is an ad
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Asha", text(rows.getChildAt(0), R.id.tv_winnerName));
        assertEquals(winners.getString(R.string.sdk_price, "1,000"), text(rows.getChildAt(1), R.id.tv_winnerMoney));
        assertEquals(winners.getString(R.string.sdk_price, "1,000"), text(quizWinners, R.id.tv_OwnWinnerMoney));

        AppFlow.tap(winners.findViewById(R.id.rbtn_quizReferralWinner));
        assertEquals(1, tabs.getCurrentItem());
        RecyclerView referred = shown(page(winners, ReferralWinnerFragment.class));
        assertEquals(1, referred.getAdapter().getItemCount());
        assertEquals("Kiran", text(referred.getChildAt(0), R.id.tv_winnerName));

        // nothing in the app calls BelmevikDashboard.openWinnerScreen: the screen is opened as it would open it
        QuizResultListActivity results = (QuizResultListActivity) AppFlow.open(new Intent(dashboard, QuizResultListActivity.class));
        ViewPager resultTabs = results.findViewById(R.id.viewPager);
        assertEquals("3", text(shown(page(results, RecentFinishQuizListFragment.class)).getChildAt(0), R.id.tv_quizWinnerCount));
        AppFlow.tap(results.findViewById(R.id.rbtn_allTime));
        assertEquals(1, resultTabs.getCurrentItem());
        // a row for each win of each finished quiz; user 1001 won 1000 in quiz 13
        View allTime = page(results, AllTimeWinnerFragment.class);
        assertEquals(5, shown(allTime).getAdapter().getItemCount());
        assertEquals(results.getString(R.string.sdk_price, "1000.0"), text(allTime, R.id.tv_OwnWinnerMoney));
    }

    /** A mini quiz whose last question the user left unanswered: its row shows only the not-attempted label. */
    @Test
    public void miniQuizHistoryShowsUnansweredLastQuestionAsNotAttempted() throws Exception {
        AppFlow.dashboard();
        List<UserProgress> progress = new ArrayList<>();
        for (int n = 1; n <= 2; n++) {
            UserProgress row = new UserProgress();
            row.setQuizId(90);
            row.setQuestionId(900 + n);
            row.setQuestionNumber(n);
            row.setQuizType(QuizType.MINI.name());
            row.setQuestionDataStr("{\"id\":" + (900 + n) + ",\"question\":\"Question " + n + "\",\"answer\":\"A\"}");
            row.setCorrectAnswer("A");
            // the first question answered right, the last one not answered
            row.setUserAnswer(n == 1 ? "A" : null);
            progress.add(row);
        }
        // Room is written off the main thread, as the app does
        Executors.newSingleThreadExecutor().submit(
                () -> LocalCacheManager.getInstance().getAppDatabase().getUserProgressDao().insertAll(progress)).get();
        Activity history = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), UserQuizPerformanceActivity.class)
                .putExtra(UserQuizPerformanceActivity.TAG_QUIZ_ID, 90L));
        RecyclerView rows = history.findViewById(R.id.rvQuestions);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 4000);
        View last = rows.getChildAt(1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.tvNotAttempted).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.tvInCorrect).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.tvCorrect).getVisibility());
    }

    /** Delivers a winner push as FCM does, then runs the job work that the messaging service enqueued. */
    private static void pushWinner(long quizId, String money) {
        AppFlow.keepWork(FirebaseJobService.class);
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("category", "sdkBelmevikGameWinner").addData("quizId", String.valueOf(quizId))
                .addData("quizWinnerMoney", money).build();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        AppFlow.runStartedServices(FirebaseJobService.class);
    }

    /**
     * Opens the over screen with the quiz room's intent for quiz 13 (plus the given winner flag) and runs it. When it
     * starts and binds the winner-list service, the system runs the service's start command before the connection: so
     * the stand-in holds its replies while the screen starts, and then the main thread takes its tasks one by one.
     */
    private static WinnerCompatActivity openOverScreen(Boolean winnerFlag, boolean listsWinners) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) {
            // what the start left aside
        }
        Intent intent = new Intent(app, WinnerCompatActivity.class).putExtra("from_quiz_room", true).putExtra("QuizID", 13L)
                .putExtra("quizType", "REGULAR").putExtra("quiz_time", System.currentTimeMillis() - 86400000L)
                .putExtra("TAG_QUIZ_QUE_COUNT", 1L);
        if (winnerFlag != null) {
            intent.putExtra(WinnerCompatActivity.TAG_IS_WINNER, winnerFlag);
        }
        WinnerListBindService service = Robolectric.buildService(WinnerListBindService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WinnerListBindService.class), service.onBind(null));
        WinnerCompatActivity over;
        synchronized (StubServer.get().backend()) {
            over = Robolectric.buildActivity(WinnerCompatActivity.class, intent).setup().get();
        }
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Intent started = null;
        for (long end = System.currentTimeMillis() + 10000; listsWinners && started == null && System.currentTimeMillis() < end; ) {
            started = shadowOf(app).getNextStartedService();
            if (started != null && WinnerListBindService.class.getName().equals(started.getComponent().getClassName())) {
                service.onStartCommand(started, 0, 1);
            } else if (main.isIdle()) {
                started = null;
                Thread.sleep(10);
            } else {
                started = null;
                main.runOneTask();
            }
        }
        assertEquals(listsWinners, started != null);
        AppFlow.idle(3000);
        return over;
    }

    @Test
    public void overScreenDecidesWinnerFromRoomAndStoredPush() throws Exception {
        liveQuizTab();
        pushWinner(13, "1000");
        NotificationModel stored = (NotificationModel) AppPreferenceManager.getManager().getObject(Constants.Winner, NotificationModel.class);
        assertEquals(13, stored.getQuizId());

        // the room hands on no winner flag: the next quiz's card, and the quiz's winners from the stand-in
        WinnerCompatActivity over = openOverScreen(null, true);
        assertEquals(View.VISIBLE, over.findViewById(R.id.relativeLoser).getVisibility());
        assertEquals(View.GONE, over.findViewById(R.id.relativeWinner).getVisibility());
        assertEquals(over.getString(R.string.sdk_Rs) + " 10000", text(over.getWindow().getDecorView(), R.id.tvPrizeMoney));
        assertEquals(over.getString(R.string.sdk_total_winner) + " 3", text(over.getWindow().getDecorView(), R.id.tvTotalWinner));
        assertEquals(1, ((ViewPager) over.findViewById(R.id.viewPagerWinnerNew)).getAdapter().getCount());
        AppFlow.tap(over.findViewById(R.id.tvViewAll));
        Intent all = AppFlow.nextStarted();
        assertEquals(WinnerActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(13, all.getLongExtra(WinnerActivity.TAG_QUIZ_ID, 0));

        // with the winner flag the room hands on, for this quiz: the pushed amount
        over = openOverScreen(true, false);
        assertEquals(View.VISIBLE, over.findViewById(R.id.relativeWinner).getVisibility());
        assertEquals("1000", text(over.getWindow().getDecorView(), R.id.tvMoneyUserOwn));
        // leaving, after the ad, drops the push
        over.onBackPressed();
        AppFlow.idle(1000);
        assertNull(AppPreferenceManager.getManager().getObject(Constants.Winner, NotificationModel.class));
        assertEquals(BelmevikDashboard.class.getName(), AppFlow.nextStarted().getComponent().getClassName());

        // a push for another quiz: the amount the stand-in computed
        pushWinner(14, "10000");
        over = openOverScreen(true, true);
        assertEquals(over.getString(R.string.sdk_you_won_money, "1000.0"), text(over.getWindow().getDecorView(), R.id.tvMoneyUserOwn));
    }
}
