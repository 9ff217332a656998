package com.belmevik.library.cricketQuiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.activity.dashboard.CricketDashboardFragment;
import com.belmevik.library.cricketQuiz.backgroundmusic.BackGroundMusicService;
import com.belmevik.library.dialog.DialogCricketQuizRankBreakup;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Backend;
import stubserver.StubServer;

/** The cricket quiz, entered from the cricket-quiz tab of the dashboard. */
@RunWith(AppTestRunner.class)
public class CricketQuizJobsTest {

    private static final String USER = "1001";

    @Test
    public void entersACricketQuizByEachEntry() {
        Backend backend = StubServer.get().backend();
        CricketDashboardFragment tab = cricketTab();
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.cricketQuizRecyclerView).getVisibility());
        Intent free = tapQuiz(tab, "Cricket Open Nets");
        Intent coins = tapQuiz(tab, "Cricket Trivia");
        Intent premium = tapQuiz(tab, "Cricket Premium");
        Intent install = tapQuiz(tab, "Cricket Install Entry");
        Intent video = tapQuiz(tab, "Cricket Video Entry");

        // free: joined through hourlycricket/joinning, no coins
        long before = backend.coins(USER);
        Activity info = show(free);
        assertEquals("Free", text(info, R.id.tvEntry));
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(CricketQuizActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        assertTrue(backend.timedJoined("cricket", 38, USER));
        assertEquals(before, backend.coins(USER));

        // coins: the rank breakup lists the prize matrix; joining deducts the entry through user/minusCoins
        info = show(coins);
        AppFlow.tap(info.findViewById(R.id.tv_hourlyViewRankbreakup));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogCricketQuizRankBreakup);
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        dialog.dismiss();
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(CricketQuizActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        assertTrue(backend.timedJoined("cricket", 31, USER));
        assertEquals(before - 10, backend.coins(USER));

        // coins short: the earn-coin screen, nothing joined
        info = show(premium);
        assertEquals(EarnCoinCricketQuizActivity.class.getName(), opens(info.findViewById(R.id.tvStartQuiz)).getComponent().getClassName());
        assertFalse(backend.timedJoined("cricket", 36, USER));

        // app install: the install screen
        info = show(install);
        assertEquals(InstallAppCricketQuizActivity.class.getName(), opens(info.findViewById(R.id.tvStartQuiz)).getComponent().getClassName());

        // video: the first tap plays a rewarded video, the next one joins
        info = show(video);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertFalse(backend.timedJoined("cricket", 34, USER));
        AppFlow.idle(2000);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(CricketQuizActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        assertTrue(backend.timedJoined("cricket", 34, USER));

        // the tab's own video button: a rewarded video, then user/addCoins
        long beforeVideo = backend.coins(USER);
        AppFlow.tap(tab.getView().findViewById(R.id.tv_getUpTo));
        assertEquals(beforeVideo + AppConstant.COIN_MULTIPLE, backend.coins(USER));
    }

    @Test
    public void playingSubmitsTheScoreTheAppComputesAndShowsTheResults() {
        Activity info = show(tapQuiz(cricketTab(), "Cricket Free Live"));
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        // three right answers in a row earn 3 x 20 and a hat-trick bonus of 10, the wrong one loses 10
        CricketQuizActivity quiz = play(AppFlow.nextStarted(), "C", "B", "A", "A");
        assertEquals(Long.valueOf(60), StubServer.get().backend().timedScore("cricket", 33, USER));

        Intent over = AppFlow.nextStarted();
        assertEquals(CricketQuizOverActivity.class.getName(), over.getComponent().getClassName());
        assertTrue(quiz.isFinishing());
        Activity result = show(over);
        assertEquals("60", text(result, R.id.hourlyQuizScoreTextView));
        assertEquals("1", text(result, R.id.hourlyQuizCurrentRankTextView));

        // the rank breakup of this quiz
        AppFlow.tap(result.findViewById(R.id.hourlyQuizViewRankBreakUpTextView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogCricketQuizRankBreakup);
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        dialog.dismiss();

        // the performance: each answered question with the player's answer
        AppFlow.tap(result.findViewById(R.id.hourlyQuizViewYourPerformanceTextView));
        Activity history = show(AppFlow.nextStarted());
        assertEquals(CricketQuizHistoryActivity.class, history.getClass());
        assertEquals(4, ((RecyclerView) history.findViewById(R.id.rvQuestions)).getAdapter().getItemCount());
    }

    @Test
    public void aScoreKeptOfflineIsSentOnTheNextStart() {
        Activity info = show(tapQuiz(cricketTab(), "Cricket Night Owl"));
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        CricketQuizActivity quiz = start(AppFlow.nextStarted()).get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppFlow.answer(quiz, CricketQuestionFragment.class, "B");
        assertTrue(quiz.isFinishing());
        assertEquals(null, StubServer.get().backend().timedScore("cricket", 37, USER));

        shadowOf(cm).setActiveNetworkInfo(online);
        AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(Long.valueOf(20), StubServer.get().backend().timedScore("cricket", 37, USER));
    }

    @Test
    public void aQuizScreenMadeAnewGoesOnWithTheQuestionsItSaved() {
        Activity info = show(tapQuiz(cricketTab(), "Cricket Super Over"));
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        ActivityController<CricketQuizActivity> quiz = start(AppFlow.nextStarted());
        // the phone turns: the system makes the quiz screen anew (its unbindService calls no onServiceDisconnected
        // there), and the new screen reads the questions the first one saved
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        quiz.recreate();
        AppFlow.step(2000);
        assertFalse(quiz.get().isFinishing());
        assertEquals(null, StubServer.get().backend().timedScore("cricket", 39, USER));
        AppFlow.playTimedQuiz(quiz, CricketQuestionFragment.class, "A", "B");
        assertEquals(Long.valueOf(40), StubServer.get().backend().timedScore("cricket", 39, USER));
    }

    @Test
    public void startingWithoutAConnectionLeavesNoProgressShown() {
        Activity info = show(tapQuiz(cricketTab(), "Cricket Open Nets"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(null, AppFlow.nextStarted());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aJoinTheServerRefusesLeavesNoProgressShown() {
        Activity info = show(tapQuiz(cricketTab(), "Cricket Open Nets"));
        // a user the server does not know: the join is answered 404
        User unknown = AppFlow.registeredUser();
        unknown.setId("999999");
        AppPreferenceManager.getManager().putObject("Sdk_user", unknown);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(null, AppFlow.nextStarted());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aScoreTheServerRefusesLeavesNoProgressShown() {
        Activity info = show(tapQuiz(cricketTab(), "Cricket Open Nets"));
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        CricketQuizActivity quiz = start(AppFlow.nextStarted()).get();
        // a user the server does not know: the score is answered 404
        User unknown = AppFlow.registeredUser();
        unknown.setId("999999");
        AppPreferenceManager.getManager().putObject("Sdk_user", unknown);
        AppFlow.answer(quiz, CricketQuestionFragment.class, "C");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recentWinnersLeadToTheWinnersOfAnEndedQuiz() {
        CricketDashboardFragment tab = cricketTab();
        AppFlow.tap(tab.getView().findViewById(R.id.btn_openRecentWinner));
        Activity recent = show(AppFlow.nextStarted());
        assertEquals(CricketQuizRecentWinnerActivity.class, recent.getClass());
        CricketQuizRecentWinnerLiveSectionFragment section = null;
        for (Fragment f : ((FragmentActivity) recent).getSupportFragmentManager().getFragments()) {
            if (f instanceof CricketQuizRecentWinnerLiveSectionFragment) {
                section = (CricketQuizRecentWinnerLiveSectionFragment) f;
            }
        }
        assertNotNull(section);
        View row = rowNamed(section.getView().findViewById(R.id.recyclerView), "Cricket Legends");
        row.findViewById(R.id.btn_viewFullList).performClick();
        Intent winnersIntent = AppFlow.nextStarted();
        assertEquals(32L, winnersIntent.getLongExtra("hourlyQuizId", 0));
        Activity winners = show(winnersIntent);
        assertEquals(CricketQuizWinnersActivity.class, winners.getClass());
        RecyclerView list = winners.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the screen an intent names, as the system would, and lets it load. */
    private static Activity show(Intent intent) {
        try {
            Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            AppFlow.idle(2000);
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A registered user on the dashboard's cricket-quiz tab. */
    private static CricketDashboardFragment cricketTab() {
        BelmevikDashboard dashboard = AppFlow.dashboard();
        ((com.google.android.material.tabs.TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(3).select();
        AppFlow.idle(1500);
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof CricketDashboardFragment) {
                return (CricketDashboardFragment) f;
            }
        }
        throw new AssertionError("no cricket-quiz tab");
    }

    /** Taps the card of the named quiz and returns the screen it opens. */
    private static Intent tapQuiz(CricketDashboardFragment tab, String name) {
        View row = rowNamed(tab.getView().findViewById(R.id.cricketQuizRecyclerView), name);
        return opens(row.findViewById(R.id.playNowTextView));
    }

    /** Taps a view that opens a screen at once, and returns that screen's intent. */
    private static Intent opens(View view) {
        view.performClick();
        return AppFlow.nextStarted();
    }

    private static View rowNamed(RecyclerView list, String name) {
        // the list sits in a scrolling parent off screen: lay it out fully, as a scroll would
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (containsText(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean containsText(View v, String text) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().trim().startsWith(text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (containsText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the quiz screen as the system would, with its music service bound, and waits for the first question. */
    private static ActivityController<CricketQuizActivity> start(Intent intent) {
        return AppFlow.startTimedQuiz(CricketQuizActivity.class, BackGroundMusicService.class, intent);
    }

    private static CricketQuizActivity play(Intent intent, String... answers) {
        return AppFlow.playTimedQuiz(start(intent), CricketQuestionFragment.class, answers);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }
}
