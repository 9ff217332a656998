package com.belmevik.library.ExamPrep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.belmevik.library.ExamPrep.Model.ExamPrepQuestions;
import com.belmevik.library.ExamPrep.watchvideo.ExamPrepWatchVideoFragment;
import com.belmevik.library.ExamPrep.leaderboard.LeaderBoardParserHelper;
import com.belmevik.library.ExamPrep.leaderboard.WinnerCategoryLeaderBoard;
import com.belmevik.library.ExamPrep.leaderboard.category.ExamPrepLeaderboardCategoryWinnerActivity;
import com.belmevik.library.ExamPrep.leaderboard.leaderboard.ExamPrepLeaderboardActivity;
import com.belmevik.library.ExamPrep.leaderboard.winner.ExampPrepLeaderboardWinnerActivity;
import com.belmevik.library.ExamPrep.leaderboard.winner.LeaderBoardAllCategoryWinner;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.dialog.DialogExamPrepNewRankBreakup;
import com.belmevik.library.examPrepNew.EarnCoinExamPrepNewActivity;
import com.belmevik.library.examPrepNew.ExamPrepNewActivity;
import com.belmevik.library.examPrepNew.ExamPrepNewDashBoardFragment;
import com.belmevik.library.examPrepNew.ExamPrepNewInfoActivity;
import com.belmevik.library.examPrepNew.ExamPrepNewOverActivity;
import com.belmevik.library.examPrepNew.ExamPrepNewQuizActivity;
import com.belmevik.library.examPrepNew.ExamPrepNewWinnerActivity;
import com.belmevik.library.examPrepNew.ExamPrepNewWinnersActivity;
import com.belmevik.library.examPrepNew.QuizRecentWinnerExamPrepNewFragment;
import com.belmevik.library.examPrepNew.backgroundmusic.ExamPrepNewBackGroundMusicService;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewSubmitScoreListener;
import com.belmevik.library.examPrepNew.model.ExamPrepNewScore;
import com.belmevik.library.utils.AppPreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Exam prep by category, its weekly leaderboard, timed exam contests. */
@RunWith(AppTestRunner.class)
public class ExamPrepJobsTest {

    /** A registered user practises the first category from the dashboard and sees the score. */
    @Test
    public void categoryPractice() {
        BelmevikDashboard dashboard = AppFlow.dashboard();
        ExamPrepDashboard tab = tab(dashboard, 5, ExamPrepDashboard.class);
        RecyclerView grid = tab.getView().findViewById(R.id.exam_rv);
        // the seeded categories and the app-wall tile
        assertEquals(3, grid.getAdapter().getItemCount());
        long before = StubServer.get().backend().examCategoryTotal("1001", 51);
        AppFlow.tap(item(grid, 0).findViewById(R.id.btn_start));
        ExamPrepActivity practice = next(ExamPrepActivity.class);
        // Reasoning: C is right for the first question, B is wrong for the second
        answer(practice, R.id.radioBtn_optionThree);
        answer(practice, R.id.radioBtn_optionTwo);
        ExamPrepOverActivity over = next(ExamPrepOverActivity.class);
        assertEquals("10", text(over, R.id.examPrepScoreTextView).trim());
        assertEquals(before + 10, StubServer.get().backend().examCategoryTotal("1001", 51));
        assertEquals(String.valueOf(before + 10), text(over, R.id.examPrepWeekelyScoreTextView));
        assertEquals("Reasoning", text(over, R.id.examPrepNameTextView));

        AppFlow.tap(over.findViewById(R.id.examPrepViewYourPerformanceTextView));
        ExamPrepHistoryActivity history = next(ExamPrepHistoryActivity.class);
        RecyclerView answers = history.findViewById(R.id.rvQuestions);
        // both answered questions, each with the user's answer
        assertEquals(2, answers.getAdapter().getItemCount());
    }

    /** The performance screen, opened with the answers but without the optional category, lists the answers. */
    @Test
    public void performanceWithoutCategoryListsTheAnswers() {
        AppFlow.registeredUser();
        ExamPrepQuestions answered = new ExamPrepQuestions();
        answered.setMyAnswer("B");
        ArrayList<ExamPrepQuestions> answers = new ArrayList<>();
        answers.add(answered);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamPrepHistoryActivity.class)
                .putParcelableArrayListExtra("ARG_EXAM_PREP_ANSWERS", answers);
        ExamPrepHistoryActivity history = next(intent, ExamPrepHistoryActivity.class);
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.rvQuestions)).getAdapter().getItemCount());
    }

    /** After a practice round the user opens the weekly leaderboard, the category's weeks and a week's winners. */
    @Test
    public void weeklyLeaderboard() {
        ExamPrepDashboard tab = tab(AppFlow.dashboard(), 5, ExamPrepDashboard.class);
        AppFlow.tap(item(tab.getView().findViewById(R.id.exam_rv), 1).findViewById(R.id.btn_start));
        ExamPrepActivity practice = next(ExamPrepActivity.class);
        // English: B and B are right
        answer(practice, R.id.radioBtn_optionTwo);
        answer(practice, R.id.radioBtn_optionTwo);
        ExamPrepOverActivity over = next(ExamPrepOverActivity.class);
        long total = StubServer.get().backend().examCategoryTotal("1001", 52);
        assertEquals(String.valueOf(total), text(over, R.id.examPrepWeekelyScoreTextView));

        AppFlow.tap(over.findViewById(R.id.examPrepLeaderboardTextView));
        ExamPrepLeaderboardActivity board = next(ExamPrepLeaderboardActivity.class);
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
        ExamPrepLeaderboardCategoryWinnerActivity weeks = next(ExamPrepLeaderboardCategoryWinnerActivity.class);
        assertEquals("English Leaderboard", text(weeks, R.id.tvTitle));
        View week = item(weeks.findViewById(R.id.rvLeaderBoard), 0);
        AppFlow.tap(week.findViewById(R.id.tvViewAll));
        ExampPrepLeaderboardWinnerActivity winners = next(ExampPrepLeaderboardWinnerActivity.class);
        assertEquals("English", text(winners, R.id.tvTitleCategory));
        // the winners screen shows the dates of the week it was opened from
        assertEquals(((TextView) week.findViewById(R.id.tvDate)).getText().toString(), text(winners, R.id.tvDateMonth));
        RecyclerView list = winners.findViewById(R.id.rvLeaderBoard);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            listed |= ((TextView) row.findViewById(R.id.tv_winnerMoney)).getText().toString().equals(total + " points");
        }
        assertTrue(listed);
    }

    /** The leaderboard of all cached categories gives each category its own winners, under its name. */
    @Test
    public void everyCachedCategoryGetsItsOwnWinners() {
        // the exam tab caches the seeded categories, Reasoning (51) and English (52)
        tab(AppFlow.dashboard(), 5, ExamPrepDashboard.class);
        ArrayList<WinnerCategoryLeaderBoard> board = new ArrayList<>();
        for (int categoryId : new int[]{51, 52}) {
            WinnerCategoryLeaderBoard winner = new WinnerCategoryLeaderBoard();
            winner.setCategoryId(categoryId);
            winner.setScore(10L * categoryId);
            winner.setWeekly(1);
            board.add(winner);
        }
        LeaderBoardParserHelper parser = new LeaderBoardParserHelper(board);
        parser.getAllCategory();
        ArrayList<LeaderBoardAllCategoryWinner> categories = parser.getLeaderBoardAllCategoryWinners();
        assertEquals(2, categories.size());
        assertEquals("Reasoning", categories.get(0).getCategoryName());
        assertEquals(510L, (long) categories.get(0).getBestThreeWinners().get(0).getScore());
        assertEquals("English", categories.get(1).getCategoryName());
        assertEquals(520L, (long) categories.get(1).getBestThreeWinners().get(0).getScore());
    }

    /** A registered user pays the entry of the running exam, answers it and sees the rank. */
    @Test
    public void timedExamContest() {
        long coins = StubServer.get().backend().coins("1001");
        ExamPrepNewDashBoardFragment tab = tab(AppFlow.dashboard(), 4, ExamPrepNewDashBoardFragment.class);
        RecyclerView exams = tab.getView().findViewById(R.id.examPrepNewRecyclerView);
        AppFlow.tap(item(exams, 0).findViewById(R.id.playNowTextView));
        ExamPrepNewInfoActivity info = next(ExamPrepNewInfoActivity.class);
        assertEquals("Banking Exam Mock", text(info, R.id.tv_hourlyQuizName));
        // the rank breakup lists the exam's prize rows
        AppFlow.tap(info.findViewById(R.id.tv_hourlyViewRankbreakup));
        Dialog breakup = ShadowDialog.getLatestDialog();
        assertTrue(breakup instanceof DialogExamPrepNewRankBreakup);
        assertEquals(2, ((RecyclerView) breakup.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        breakup.dismiss();
        AppFlow.bindAsSystem(ExamPrepNewBackGroundMusicService.class);
        // the exam's clock runs from the join: from here on the app's time passes as it would for a user
        info.findViewById(R.id.tvStartQuiz).performClick();
        settle(1000);
        ExamPrepNewActivity exam = (ExamPrepNewActivity) openQuick(AppFlow.nextStarted());
        assertEquals(coins - 15, StubServer.get().backend().coins("1001"));
        // Banking: A is right (+20), then C is wrong (-10)
        answerQuick(exam, R.id.radioBtn_optionOne);
        answerQuick(exam, R.id.radioBtn_optionThree);
        ExamPrepNewOverActivity over = next(ExamPrepNewOverActivity.class);
        assertEquals("10", text(over, R.id.hourlyQuizScoreTextView));
        assertEquals("Banking Exam Mock", text(over, R.id.hourlyQuizNameTextView));
        assertTrue(Integer.parseInt(text(over, R.id.hourlyQuizCurrentRankTextView)) >= 1);
    }

    /** A score the server refuses with a code other than 400 (here an exam it does not know) comes back to the caller as cancelled. */
    @Test
    public void refusedExamScoreIsReportedBack() {
        AppFlow.dashboard();
        final List<String> outcome = new ArrayList<>();
        ExamPrepNewScore score = new ExamPrepNewScore();
        score.setExamId(9999);
        score.setUserId("1001");
        score.setScore("10");
        new ExamPrepNewHelper().submitExamPrepNewScore(new ExamPrepNewSubmitScoreListener() {
            @Override
            public void onScoreSubmit() {
                outcome.add("submitted");
            }

            @Override
            public void onCancel() {
                outcome.add("cancelled");
            }
        }, score);
        settle(2000);
        assertEquals(Arrays.asList("cancelled"), outcome);
    }

    /** The exam's other entries: a video unlocks the join, an install entry opens the install screen, too few coins the earn screen. */
    @Test
    public void entriesByVideoInstallAndCoins() {
        RecyclerView exams = tab(AppFlow.dashboard(), 4, ExamPrepNewDashBoardFragment.class).getView()
                .findViewById(R.id.examPrepNewRecyclerView);
        Intent video = tapExam(exams, "Exam Video Entry");
        Intent install = tapExam(exams, "Exam Install Entry");
        Intent premium = tapExam(exams, "Exam Premium");

        // video: the rewarded video comes first; once watched, the same button joins the exam
        ExamPrepNewInfoActivity info = next(video, ExamPrepNewInfoActivity.class);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(null, AppFlow.nextStarted());
        assertTrue(!StubServer.get().backend().timedJoined("exam", 43, "1001"));
        AppFlow.idle(1500);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(ExamPrepNewActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        assertTrue(StubServer.get().backend().timedJoined("exam", 43, "1001"));

        info = next(install, ExamPrepNewInfoActivity.class);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(ExamPrepNewQuizActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());

        long coins = StubServer.get().backend().coins("1001");
        info = next(premium, ExamPrepNewInfoActivity.class);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(EarnCoinExamPrepNewActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        assertTrue(!StubServer.get().backend().timedJoined("exam", 45, "1001"));
        assertEquals(coins, StubServer.get().backend().coins("1001"));
    }

    /** Turning the phone during an exam rebuilds its screen, which goes on with the questions it saved. */
    @Test
    public void turnedExamGoesOnWithItsSavedQuestions() {
        RecyclerView exams = tab(AppFlow.dashboard(), 4, ExamPrepNewDashBoardFragment.class).getView()
                .findViewById(R.id.examPrepNewRecyclerView);
        ExamPrepNewInfoActivity info = next(tapExam(exams, "Exam Video Entry"), ExamPrepNewInfoActivity.class);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        AppFlow.idle(1500);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        AppFlow.bindAsSystem(ExamPrepNewBackGroundMusicService.class);
        ActivityController<ExamPrepNewActivity> exam = Robolectric.buildActivity(ExamPrepNewActivity.class, AppFlow.nextStarted()).setup();
        settle(1000);
        // as on a phone, leaving the bound music service calls no onServiceDisconnected
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        exam.recreate();
        settle(1000);
        // the exam's one question is still on its strip, and no score went out
        assertEquals(1, ((android.view.ViewGroup) exam.get().findViewById(R.id.question_count_ll)).getChildCount());
        assertEquals(null, StubServer.get().backend().timedScore("exam", 43, "1001"));
    }

    /** Taps the play button of the named exam and returns the screen it opens. */
    private static Intent tapExam(RecyclerView exams, String name) {
        for (int i = 0; i < exams.getAdapter().getItemCount(); i++) {
            View row = item(exams, i);
            if (name.equals(((TextView) row.findViewById(R.id.hourlyQuizName)).getText().toString().trim())) {
                AppFlow.tap(row.findViewById(R.id.playNowTextView));
                return AppFlow.nextStarted();
            }
        }
        throw new AssertionError("no exam " + name);
    }

    /** At the allowed number of sets the next one stays locked behind the video screen; the rewarded video unlocks it. */
    @Test
    public void setAtTheLimitIsUnlockedByAVideo() {
        ExamPrepDashboard tab = tab(AppFlow.dashboard(), 5, ExamPrepDashboard.class);
        // master data allows two sets; two have been played
        AppPreferenceManager.getManager().putInt("", 2);
        AppFlow.tap(item(tab.getView().findViewById(R.id.exam_rv), 0).findViewById(R.id.btn_start));
        ExamPrepActivity practice = next(ExamPrepActivity.class);
        Fragment locked = practice.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(locked instanceof ExamPrepWatchVideoFragment);
        android.view.ViewGroup counts = practice.findViewById(R.id.question_count_ll);
        assertEquals(0, counts.getChildCount());
        // the locked set is not counted as played
        assertEquals(2, AppPreferenceManager.getManager().getInt("", 0));

        AppFlow.tap(locked.getView().findViewById(R.id.watchVideoToUnlockButton));
        assertTrue(practice.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ExamPrepQuestionFragment);
        assertEquals(2, counts.getChildCount());
        // the count starts again, with the unlocked set as the first played
        assertEquals(1, AppPreferenceManager.getManager().getInt("", 0));
        assertTrue(!practice.isFinishing());
    }

    /** The recent winners of the exam tab lead to an ended exam's winners, in the order the stand-in ranked them. */
    @Test
    public void endedExamWinners() {
        ExamPrepNewDashBoardFragment tab = tab(AppFlow.dashboard(), 4, ExamPrepNewDashBoardFragment.class);
        AppFlow.tap(tab.getView().findViewById(R.id.btn_openRecentWinner));
        ExamPrepNewWinnerActivity recent = next(ExamPrepNewWinnerActivity.class);
        Fragment section = null;
        for (Fragment f : recent.getSupportFragmentManager().getFragments()) {
            section = f instanceof QuizRecentWinnerExamPrepNewFragment ? f : section;
        }
        View railway = item(section.getView().findViewById(R.id.hourlyQuizWinnersRecyclerView), 0);
        assertTrue(((TextView) railway.findViewById(R.id.tv_quizType)).getText().toString().startsWith("Railway Exam Mock"));
        assertEquals("150 Coins", ((TextView) railway.findViewById(R.id.tv_quizPrizeMoney)).getText().toString());
        railway.findViewById(R.id.btn_viewFullList).performClick();
        ExamPrepNewWinnersActivity winners = next(ExamPrepNewWinnersActivity.class);
        RecyclerView list = winners.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertWinner(item(list, 0), "1", "Ravi", "100 Coins");
        assertWinner(item(list, 1), "2", "Kiran", "50 Coins");
    }

    private static void assertWinner(View row, String rank, String name, String prize) {
        assertEquals(rank, ((TextView) row.findViewById(R.id.tv_winnerSerialNumber)).getText().toString());
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_winnerName)).getText().toString());
        assertEquals(prize, ((TextView) row.findViewById(R.id.tv_winnerMoney)).getText().toString());
    }

    /** Opens the next screen the app started, which must be of the given class (each screen opens once), for 2.5 s. */
    private static <T extends Activity> T next(Class<T> cls) {
        return next(AppFlow.nextStarted(), cls);
    }

    private static <T extends Activity> T next(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppFlow.idle(2500);
        return activity;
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
        // the list may sit in a scrolling parent: lay it out fully, as a scroll would
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getLayoutManager().findViewByPosition(position);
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
