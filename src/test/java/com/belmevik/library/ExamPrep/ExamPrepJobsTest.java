package com.belmevik.library.ExamPrep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.ExamPrep.Model.ExamPrepData;
import com.belmevik.library.ExamPrep.leaderboard.category.ExamPrepLeaderboardCategoryWinnerActivity;
import com.belmevik.library.ExamPrep.leaderboard.leaderboard.ExamPrepLeaderboardActivity;
import com.belmevik.library.ExamPrep.leaderboard.winner.ExampPrepLeaderboardWinnerActivity;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.examPrepNew.ExamPrepNewActivity;
import com.belmevik.library.examPrepNew.ExamPrepNewDashBoardFragment;
import com.belmevik.library.examPrepNew.ExamPrepNewInfoActivity;
import com.belmevik.library.examPrepNew.ExamPrepNewOverActivity;
import com.belmevik.library.examPrepNew.backgroundmusic.ExamPrepNewBackGroundMusicService;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.EncryptionJobIntentService;
import com.belmevik.library.service.MasterDataService;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AppPreferenceManager;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Jobs 30-32: exam prep by category, its weekly leaderboard, timed exam contests. */
@RunWith(AppTestRunner.class)
public class ExamPrepJobsTest {

    /** The app keeps its preferences in a static that outlives each test's application: start as a fresh install. */
    @Before
    public void freshInstall() {
        AppPreferenceManager.getManager().clear();
    }

    /** Job 30: a registered user practises the first category from the dashboard and sees the score. */
    @Test
    public void categoryPractice() {
        BelmevikDashboard dashboard = dashboard();
        ExamPrepDashboard tab = tab(dashboard, 5, ExamPrepDashboard.class);
        RecyclerView grid = tab.getView().findViewById(R.id.exam_rv);
        // the seeded categories and the app-wall tile
        assertEquals(3, grid.getAdapter().getItemCount());
        long before = StubServer.get().backend().examCategoryTotal("1001", 51);
        AppFlow.tap(item(grid, 0).findViewById(R.id.btn_start));
        ExamPrepActivity practice = (ExamPrepActivity) AppFlow.follow();
        // Reasoning: C is right for the first question, B is wrong for the second
        answer(practice, R.id.radioBtn_optionThree);
        answer(practice, R.id.radioBtn_optionTwo);
        ExamPrepOverActivity over = AppFlow.followTo(ExamPrepOverActivity.class);
        assertEquals("10", text(over, R.id.examPrepScoreTextView).trim());
        assertEquals(before + 10, StubServer.get().backend().examCategoryTotal("1001", 51));
        assertEquals(String.valueOf(before + 10), text(over, R.id.examPrepWeekelyScoreTextView));
        assertEquals("Reasoning", text(over, R.id.examPrepNameTextView));

        AppFlow.tap(over.findViewById(R.id.examPrepViewYourPerformanceTextView));
        ExamPrepHistoryActivity history = AppFlow.followTo(ExamPrepHistoryActivity.class);
        RecyclerView answers = history.findViewById(R.id.rvQuestions);
        // both answered questions, each with the user's answer
        assertEquals(2, answers.getAdapter().getItemCount());
    }

    /** Job 31: after a practice round the user opens the weekly leaderboard, the category's weeks and a week's winners. */
    @Test
    public void weeklyLeaderboard() {
        ExamPrepDashboard tab = tab(dashboard(), 5, ExamPrepDashboard.class);
        AppFlow.tap(item(tab.getView().findViewById(R.id.exam_rv), 1).findViewById(R.id.btn_start));
        ExamPrepActivity practice = (ExamPrepActivity) AppFlow.follow();
        // English: B and B are right
        answer(practice, R.id.radioBtn_optionTwo);
        answer(practice, R.id.radioBtn_optionTwo);
        ExamPrepOverActivity over = AppFlow.followTo(ExamPrepOverActivity.class);
        long total = StubServer.get().backend().examCategoryTotal("1001", 52);
        assertEquals(String.valueOf(total), text(over, R.id.examPrepWeekelyScoreTextView));

        AppFlow.tap(over.findViewById(R.id.examPrepLeaderboardTextView));
        ExamPrepLeaderboardActivity board = AppFlow.followTo(ExamPrepLeaderboardActivity.class);
        RecyclerView categories = board.findViewById(R.id.rvLeaderBoard);
        View english = null;
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            View row = item(categories, i);
            if ("English".equals(((TextView) row.findViewById(R.id.tvCategory)).getText().toString())) {
                english = row;
            }
        }
        assertNotNull(english);
        AppFlow.tap(english.findViewById(R.id.check_winner_tv));
        ExamPrepLeaderboardCategoryWinnerActivity weeks = AppFlow.followTo(ExamPrepLeaderboardCategoryWinnerActivity.class);
        assertEquals("English Leaderboard", text(weeks, R.id.tvTitle));
        AppFlow.tap(item(weeks.findViewById(R.id.rvLeaderBoard), 0).findViewById(R.id.tvViewAll));
        ExampPrepLeaderboardWinnerActivity winners = AppFlow.followTo(ExampPrepLeaderboardWinnerActivity.class);
        assertEquals("English", text(winners, R.id.tvTitleCategory));
        RecyclerView list = winners.findViewById(R.id.rvLeaderBoard);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            listed |= ((TextView) row.findViewById(R.id.tv_winnerMoney)).getText().toString().equals(total + " points");
        }
        assertTrue(listed);
    }

    /** Job 32: a registered user pays the entry of the running exam, answers it and sees the rank. */
    @Test
    public void timedExamContest() {
        long coins = StubServer.get().backend().coins("1001");
        ExamPrepNewDashBoardFragment tab = tab(dashboard(), 4, ExamPrepNewDashBoardFragment.class);
        RecyclerView exams = tab.getView().findViewById(R.id.examPrepNewRecyclerView);
        AppFlow.tap(item(exams, 0).findViewById(R.id.playNowTextView));
        ExamPrepNewInfoActivity info = AppFlow.followTo(ExamPrepNewInfoActivity.class);
        assertEquals("Banking Exam Mock", text(info, R.id.tv_hourlyQuizName));
        bindAsSystem(ExamPrepNewBackGroundMusicService.class);
        // the exam's clock runs from the join: from here on the app's time passes as it would for a user
        info.findViewById(R.id.tvStartQuiz).performClick();
        settle(1000);
        ExamPrepNewActivity exam = (ExamPrepNewActivity) openQuick(AppFlow.nextStarted());
        assertEquals(coins - 15, StubServer.get().backend().coins("1001"));
        // Banking: A is right (+20), then C is wrong (-10)
        answerQuick(exam, R.id.radioBtn_optionOne);
        answerQuick(exam, R.id.radioBtn_optionThree);
        ExamPrepNewOverActivity over = AppFlow.followTo(ExamPrepNewOverActivity.class);
        assertEquals("10", text(over, R.id.hourlyQuizScoreTextView));
        assertEquals("Banking Exam Mock", text(over, R.id.hourlyQuizNameTextView));
        assertTrue(Integer.parseInt(text(over, R.id.hourlyQuizCurrentRankTextView)) >= 1);
    }

    /** At the allowed number of sets the next one stays locked behind the video screen, with no question shown. */
    @Test
    public void setAtTheLimitAsksForVideo() {
        AppFlow.registeredUser();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MasterDataService.class).create().startCommand(0, 1);
        runKeyExchange(app);
        AppFlow.idle(1500);
        // master data allows two sets; two have been played
        AppPreferenceManager.getManager().putInt("", 2);
        ExamPrepData category = new com.google.gson.Gson().fromJson("{\"id\":51,\"name\":\"Reasoning\"}", ExamPrepData.class);
        Intent intent = new Intent(app, ExamPrepActivity.class)
                .putExtra("ARG_EXAM_PREP_DATA", category).putExtra("ARG_EXAM_PREP_CATEGORY", "51");
        ExamPrepActivity practice = (ExamPrepActivity) AppFlow.open(intent);
        Fragment locked = practice.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(locked instanceof com.belmevik.library.ExamPrep.watchvideo.ExamPrepWatchVideoFragment);
        assertEquals(0, ((android.view.ViewGroup) practice.findViewById(R.id.question_count_ll)).getChildCount());
        // the locked set is not counted as played
        assertEquals(2, AppPreferenceManager.getManager().getInt("", 0));
    }

    /** Opens an activity and runs it for one second of its own time. */
    private static Activity openQuick(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle(1000);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void answerQuick(FragmentActivity activity, int option) {
        Fragment question = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        question.getView().findViewById(option).performClick();
        settle(2500);
    }

    /** Runs the main looper for the given time of the app's clock, letting network replies arrive. */
    private static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void answer(FragmentActivity activity, int option) {
        Fragment question = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        AppFlow.tap(question.getView().findViewById(option));
        AppFlow.idle(1500);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Lets a bindService of the app reach the service's own binder, as the system hands it on. */
    private static void bindAsSystem(Class<? extends Service> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, cls);
        IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), binder);
    }

    /** A registered user's start up to the dashboard, with the start-up work the system runs. */
    private static BelmevikDashboard dashboard() {
        AppFlow.registeredUser();
        AppFlow.start();
        runStartWork();
        return AppFlow.followTo(BelmevikDashboard.class);
    }

    /** Runs the master-data service the splash started and the key exchange it queued, as the system would. */
    private static void runStartWork() {
        Application app = RuntimeEnvironment.getApplication();
        boolean master = false;
        boolean wallet = false;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            if (!master && MasterDataService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(MasterDataService.class, started).create().startCommand(0, 1);
                master = true;
            } else if (!wallet && WalletIntentService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(WalletIntentService.class, started).create().startCommand(0, 1);
                wallet = true;
            }
        }
        // JobIntentService keeps its job scheduler statically, so only the first test would find the job pending
        runKeyExchange(app);
        AppFlow.idle(1500);
    }

    /** The key exchange job, run as the job scheduler runs it. */
    private static void runKeyExchange(Application app) {
        try {
            EncryptionJobIntentService service = Robolectric.buildService(EncryptionJobIntentService.class).create().get();
            Method work = EncryptionJobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(service, new Intent(app, EncryptionJobIntentService.class));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static <T extends Fragment> T tab(BelmevikDashboard dashboard, int index, Class<T> cls) {
        ViewPager pager = dashboard.findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        AppFlow.idle(2000);
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no tab " + cls.getSimpleName());
    }
}
