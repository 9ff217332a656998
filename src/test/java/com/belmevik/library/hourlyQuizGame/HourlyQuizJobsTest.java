package com.belmevik.library.hourlyQuizGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.activity.dashboard.QuizDashboardFragment;
import com.belmevik.library.activity.quizRoom.service.EncryptionIntentService;
import com.belmevik.library.dialog.DialogHourlyQuizRankBreakup;
import com.belmevik.library.hourlyQuizGame.backgroundmusic.BackGroundMusicService;
import com.belmevik.library.service.WalletIntentService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Backend;
import stubserver.StubServer;

/** The hourly quiz, entered from the live-quiz tab of the dashboard. */
@RunWith(AppTestRunner.class)
public class HourlyQuizJobsTest {

    private static final String USER = "1001";

    @Test
    public void entersAnHourlyQuizByEachEntry() {
        Backend backend = StubServer.get().backend();
        QuizDashboardFragment tab = liveQuizTab();
        Intent free = tapQuiz(tab, "Hourly Free Live");
        Intent coins = tapQuiz(tab, "Hourly GK");
        Intent install = tapQuiz(tab, "Hourly Install Entry");
        Intent premium = tapQuiz(tab, "Hourly Premium");
        Intent video = tapQuiz(tab, "Hourly Video Entry");

        // free: joined through quiz/joinning, no coins
        long before = backend.coins(USER);
        Activity info = AppFlow.open(free);
        assertEquals("Free", text(info, R.id.tvEntry));
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(HourlyQuizActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        assertTrue(backend.timedJoined("hourly", 23, USER));
        assertEquals(before, backend.coins(USER));

        // coins: the rank breakup lists the prize rows; joining deducts the entry through user/minusCoins
        info = AppFlow.open(coins);
        AppFlow.tap(info.findViewById(R.id.tv_hourlyViewRankbreakup));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogHourlyQuizRankBreakup);
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        dialog.dismiss();
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(HourlyQuizActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        assertTrue(backend.timedJoined("hourly", 21, USER));
        assertEquals(before - 20, backend.coins(USER));

        // coins short: the earn-coin screen, nothing joined
        info = AppFlow.open(premium);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(EarnCoinHourlyQuizActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        assertTrue(!backend.timedJoined("hourly", 26, USER));

        // app install: the install screen
        info = AppFlow.open(install);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(InstallAppHourlyQuizActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());

        // video: the first tap plays a rewarded video, the next one joins
        info = AppFlow.open(video);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertTrue(!backend.timedJoined("hourly", 24, USER));
        AppFlow.idle(2000);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals(HourlyQuizActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        assertTrue(backend.timedJoined("hourly", 24, USER));
    }

    @Test
    public void playingSubmitsTheScoreTheAppComputesAndShowsTheRank() {
        Activity info = AppFlow.open(tapQuiz(liveQuizTab(), "Hourly Sprint"));
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        // three right answers in a row earn 3 x 20 and a hat-trick bonus of 10, the wrong one loses 10
        HourlyQuizActivity quiz = play(AppFlow.nextStarted(), "A", "B", "C", "B");
        assertEquals(Long.valueOf(60), StubServer.get().backend().timedScore("hourly", 28, USER));

        Intent over = AppFlow.nextStarted();
        assertEquals(HourlyQuizOverActivity.class.getName(), over.getComponent().getClassName());
        assertTrue(quiz.isFinishing());
        Activity result = AppFlow.open(over);
        assertEquals("60", text(result, R.id.hourlyQuizScoreTextView));
        assertEquals("1", text(result, R.id.hourlyQuizCurrentRankTextView));

        // the performance: each answered question with the player's answer
        AppFlow.tap(result.findViewById(R.id.hourlyQuizViewYourPerformanceTextView));
        Activity history = AppFlow.open(AppFlow.nextStarted());
        assertEquals(HourlyQuizHistoryActivity.class, history.getClass());
        assertEquals(4, ((RecyclerView) history.findViewById(R.id.rvQuestions)).getAdapter().getItemCount());
    }

    @Test
    public void aScoreKeptOfflineIsSentOnTheNextStart() {
        Activity info = AppFlow.open(tapQuiz(liveQuizTab(), "Hourly Night Owl"));
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        Intent quizIntent = AppFlow.nextStarted();
        HourlyQuizActivity quiz = start(quizIntent).get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppFlow.answer(quiz, HourlyQuestionFragment.class, "B");
        assertTrue(quiz.isFinishing());
        assertEquals(null, StubServer.get().backend().timedScore("hourly", 27, USER));

        shadowOf(cm).setActiveNetworkInfo(online);
        AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals(Long.valueOf(20), StubServer.get().backend().timedScore("hourly", 27, USER));
    }

    @Test
    public void aQuizInProgressGoesOnWhenTheScreenTurns() {
        Activity info = AppFlow.open(tapQuiz(liveQuizTab(), "Hourly Free Live"));
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        ActivityController<HourlyQuizActivity> quiz = start(AppFlow.nextStarted());
        AppFlow.answer(quiz.get(), HourlyQuestionFragment.class, "A");
        // the user turns the phone: the screen is made anew from the questions it saved (as on a phone, unbinding the
        // music calls no onServiceDisconnected)
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
        quiz.recreate();
        AppFlow.step(2000);
        assertTrue(quiz.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof HourlyQuestionFragment);
        assertFalse(quiz.get().isFinishing());
        assertNull(StubServer.get().backend().timedScore("hourly", 23, USER));
    }

    @Test
    public void startingOfflineSaysSoAndLeavesTheInfoScreenUsable() {
        Activity info = AppFlow.open(tapQuiz(liveQuizTab(), "Hourly Free Live"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppFlow.tap(info.findViewById(R.id.tvStartQuiz));
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AppFlow.nextStarted());
    }

    @Test
    public void recentWinnersLeadToTheWinnersOfAnEndedQuiz() {
        QuizDashboardFragment tab = liveQuizTab();
        AppFlow.tap(tab.getView().findViewById(R.id.btn_openRecentWinner));
        Activity recent = AppFlow.open(AppFlow.nextStarted());
        assertEquals(QuizRecentWinnerActivity.class, recent.getClass());
        QuizRecentWinnerHourlySectionFragment section = null;
        for (Fragment f : ((FragmentActivity) recent).getSupportFragmentManager().getFragments()) {
            if (f instanceof QuizRecentWinnerHourlySectionFragment) {
                section = (QuizRecentWinnerHourlySectionFragment) f;
            }
        }
        assertNotNull(section);
        View row = rowNamed(section.getView().findViewById(R.id.hourlyQuizWinnersRecyclerView), "Hourly Free Coins");
        row.findViewById(R.id.btn_viewFullList).performClick();
        Intent winnersIntent = AppFlow.nextStarted();
        assertEquals(22L, winnersIntent.getLongExtra("hourlyQuizId", 0));
        Activity winners = AppFlow.open(winnersIntent);
        assertEquals(HourlyQuizWinnersActivity.class, winners.getClass());
        RecyclerView list = winners.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // ------------------------------------------------------------------ helpers

    /** A registered user on the dashboard, with the dynamic keys of the key exchange the start-up runs. */
    private static QuizDashboardFragment liveQuizTab() {
        AppFlow.registeredUser();
        AppFlow.start();
        BelmevikDashboard dashboard = AppFlow.followTo(BelmevikDashboard.class);
        // the system runs the services the start-up asked for: key exchange and wallet
        Robolectric.buildIntentService(EncryptionIntentService.class, new Intent()).create().handleIntent();
        Robolectric.buildIntentService(WalletIntentService.class, new Intent()).create().handleIntent();
        AppFlow.idle(1000);
        // the user picks the live-quiz tab
        ((com.google.android.material.tabs.TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(0).select();
        AppFlow.idle(1000);
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuizDashboardFragment) {
                return (QuizDashboardFragment) f;
            }
        }
        throw new AssertionError("no live-quiz tab " + dashboard.getSupportFragmentManager().getFragments() + " " + dashboard.isFinishing());
    }

    /** Taps the card of the named quiz (a name may be followed by its time) and returns the screen it opens. */
    private static Intent tapQuiz(QuizDashboardFragment tab, String name) {
        View row = rowNamed(tab.getView().findViewById(R.id.hourlyQuizRecyclerView), name);
        AppFlow.tap(row.findViewById(R.id.playNowTextView));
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
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (containsText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the quiz screen as the system would, with its music service bound, and waits for the first question. */
    private static ActivityController<HourlyQuizActivity> start(Intent intent) {
        return AppFlow.startTimedQuiz(HourlyQuizActivity.class, BackGroundMusicService.class, intent);
    }

    private static HourlyQuizActivity play(Intent intent, String... answers) {
        return AppFlow.playTimedQuiz(start(intent), HourlyQuestionFragment.class, answers);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }
}
