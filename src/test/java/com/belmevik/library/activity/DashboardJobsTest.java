package com.belmevik.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.view.GravityCompat;
import androidx.viewpager.widget.ViewPager;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.dashboard.QuizDashboardFragment;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.activity.menu.ChangeLanguageActivity;
import com.belmevik.library.activity.menu.CricketRulesFragment;
import com.belmevik.library.activity.menu.MenuHelperActivity;
import com.belmevik.library.activity.wallet.CoinWalletActivity;
import com.belmevik.library.activity.wallet.GameWalletActivity;
import com.belmevik.library.activity.wallet.ReferralWalletActivity;
import com.belmevik.library.brainGames.BrainGamesFragment;
import com.belmevik.library.activity.dashboard.CricketDashboardFragment;
import com.belmevik.library.cricketprediction.fragment.FragmentCricketPredictions;
import com.belmevik.library.ExamPrep.ExamPrepDashboard;
import com.belmevik.library.examPrepNew.ExamPrepNewDashBoardFragment;
import com.belmevik.library.service.MasterDataService;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.activity.lollipop.LollipopActivity;
import com.belmevik.library.dialog.DialogDisableBatteryOptimization;
import com.belmevik.library.dialog.DialogGameShowTimings;
import com.belmevik.library.dialog.DialogLollypop;
import com.belmevik.library.dialog.DialogWelcome;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The dashboard (tabs, drawer, wallets, exit) and its info menu. */
@RunWith(AppTestRunner.class)
public class DashboardJobsTest {

    private static final long EVENING = 11;
    private Long placedBefore;

    @After
    public void restore() {
        if (placedBefore != null) {
            StubServer.get().backend().placeLiveQuiz(EVENING, placedBefore, 0);
        }
    }

    private static BelmevikDashboard dashboard() {
        AppFlow.registeredUser();
        AppFlow.start();
        BelmevikDashboard dashboard = AppFlow.followTo(BelmevikDashboard.class);
        while (AppFlow.nextStarted() != null) {
            // leaves aside what the start opened besides the dashboard
        }
        // the system runs the services the start asked for: master data and the wallet
        AppFlow.runStartedServices(MasterDataService.class, WalletIntentService.class);
        return dashboard;
    }

    /** Draws the screen for a while, as the display does, so that running view animations (the drawer's slide) advance. */
    private static void drawFrames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            decor.draw(new Canvas(frame));
            AppFlow.idle(100);
        }
    }

    /** The next activity started, implicit ones (links) included. */
    private static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachTabOpensItsModule() {
        BelmevikDashboard dashboard = dashboard();
        TabLayout tabs = dashboard.findViewById(R.id.tabLayout);
        ViewPager pager = dashboard.findViewById(R.id.viewPager);
        Class<?>[] modules = {QuizDashboardFragment.class, BrainGamesFragment.class, FragmentCricketPredictions.class,
                CricketDashboardFragment.class, ExamPrepNewDashBoardFragment.class, ExamPrepDashboard.class};
        for (int i = 0; i < modules.length; i++) {
            tabs.getTabAt(i).select();
            AppFlow.idle(1000);
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = null;
            for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
                if (modules[i].isInstance(f) && f.getUserVisibleHint()) {
                    shown = f;
                }
            }
            assertNotNull(modules[i].getSimpleName() + " is shown", shown);
            assertTrue(shown.isResumed() && shown.getView() != null);
        }
        // The two exam tabs open different modules and are named apart.
        int[] examTitles = {R.string.sdk_examPrep, R.string.sdk_examPractice};
        for (int i = 0; i < examTitles.length; i++) {
            TextView label = tabs.getTabAt(4 + i).getCustomView().findViewById(R.id.dashBoardTextView);
            assertEquals(dashboard.getString(examTitles[i]), label.getText().toString());
        }
    }

    @Test
    public void cricketQuizNotificationOpensTheCricketQuizTab() {
        dashboard();
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), BelmevikDashboard.class);
        tap.putExtra("tag", "cricketQuiz");
        tap.putExtra("cricketQuizId", 31L);
        BelmevikDashboard opened = (BelmevikDashboard) AppFlow.open(tap);
        assertEquals(3, ((ViewPager) opened.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void recentWinnersAdEndingAfterTheScreenTurnedOpensNothing() {
        BelmevikDashboard dashboard = dashboard();
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(3).select();
        AppFlow.idle(1000);
        CricketDashboardFragment tab = null;
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof CricketDashboardFragment) {
                tab = (CricketDashboardFragment) f;
            }
        }
        // the phone turns while the interstitial shows: the tab is made anew and the old one detached
        tab.getView().findViewById(R.id.btn_openRecentWinner).performClick();
        dashboard.recreate();
        AppFlow.idle(2000);
        assertTrue(tab.getActivity() == null);
        assertEquals(null, AppFlow.nextStarted());
    }

    @Test
    public void dashboardShowsCoinsOpensDrawerWalletsAndExits() {
        BelmevikDashboard dashboard = dashboard();
        long coins = StubServer.get().backend().coins("1001");
        assertEquals(String.valueOf(coins), ((TextView) dashboard.findViewById(R.id.tvCoinWalletTop)).getText().toString());

        AppFlow.tap(dashboard.findViewById(R.id.iv_dashboardMenu));
        drawFrames(dashboard);
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(dashboard.getString(R.string.app_name) + "(v-1.0 )",
                ((TextView) dashboard.findViewById(R.id.tvAppVersion)).getText().toString());

        int[] shortcuts = {R.id.tvCoinWalletTop, R.id.tv_gameWalletAmount, R.id.tv_referralWalletAmount};
        Class<?>[] wallets = {CoinWalletActivity.class, GameWalletActivity.class, ReferralWalletActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            AppFlow.tap(dashboard.findViewById(shortcuts[i]));
            assertEquals(wallets[i].getName(), AppFlow.nextStarted().getComponent().getClassName());
        }

        dashboard.onBackPressed();
        dashboard.onBackPressed();
        AppFlow.idle(1000);
        assertEquals(LeavingBelmevikActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void welcomePopUpOnTheDaysThirdOpen() {
        dashboard();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogDisableBatteryOptimization);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BelmevikDashboard.class);
        AppFlow.open(open);
        AppFlow.open(open);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.getClass().getSimpleName(), shown instanceof DialogWelcome && shown.isShowing());
    }

    @Test
    public void lollipopBannerOpensItsDialog() {
        BelmevikDashboard dashboard = dashboard();
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(0).select();
        AppFlow.idle(2000);
        ViewPager pager = dashboard.findViewById(R.id.viewPager);
        Fragment live = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        View banner = live.getView().findViewById(R.id.iv_checkLolipop);
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppFlow.tap(banner);
        AppFlow.followTo(LollipopActivity.class);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof DialogLollypop && shown.isShowing());
        assertEquals("Win a share of 10000 tonight!", ((TextView) shown.findViewById(R.id.lollypop_tv)).getText().toString());
    }

    @Test
    public void everyMenuItemOpensItsScreenOrDialog() {
        // show timings lists today's quizzes only: the evening quiz starts a little later today
        placedBefore = StubServer.get().backend().placeLiveQuiz(EVENING, AppFlow.laterToday(), 0);
        BelmevikDashboard dashboard = dashboard();
        ListView menu = dashboard.findViewById(R.id.left_drawer);
        // code -> what it opens: an activity class, a link, or (null) a dialog
        Object[][] items = {
                {10, null}, {150, null}, {40, null}, {120, null}, {60, null},
                {90, EarnCoinInstallCampaignActivity.class}, {30, MenuHelperActivity.class},
                {100, "sportsrules.example/hourly-quiz-rules.html"}, {160, "quizgame.example/hourly-quiz-rules.html"},
                {110, "cricket-prediction-english.html"},
                {80, "facebook.com"}, {130, "instagram.com"}, {140, "youtube.com"}, {70, "twitter.com"},
                {50, ChangeLanguageActivity.class}};
        for (Object[] item : items) {
            int code = (Integer) item[0];
            int position = -1;
            for (int p = 0; p < menu.getAdapter().getCount(); p++) {
                if (((com.belmevik.library.model.NavDrawerItem) menu.getAdapter().getItem(p)).getId() == code) {
                    position = p;
                }
            }
            Dialog before = ShadowDialog.getLatestDialog();
            menu.performItemClick(menu.getChildAt(0), position, position);
            AppFlow.idle(1000);
            if (item[1] == null) {
                Dialog shown = ShadowDialog.getLatestDialog();
                assertNotSame("menu " + code + " shows a dialog", before, shown);
                assertTrue("menu " + code + " dialog " + shown.getClass().getSimpleName() + " showing", shown.isShowing());
                if (code == 10) {
                    // show timings lists today's upcoming quizzes from the stand-in, the evening live quiz first
                    RecyclerView timings = shown.findViewById(R.id.rv_gameShow);
                    assertTrue(shown instanceof DialogGameShowTimings && timings.getAdapter().getItemCount() > 0);
                    assertEquals(dashboard.getString(R.string.sdk_price, "10000"),
                            ((TextView) timings.getChildAt(0).findViewById(R.id.tv_prize)).getText().toString());
                }
                shown.dismiss();
            } else if (item[1] instanceof Class) {
                assertEquals("menu " + code, ((Class<?>) item[1]).getName(), nextIntent().getComponent().getClassName());
            } else if (code == 100 || code == 160 || code == 110) {
                Activity rules = Robolectric.buildActivity(MenuHelperActivity.class, nextIntent()).setup().get();
                AppFlow.idle(500);
                Fragment page = ((MenuHelperActivity) rules).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                assertTrue(page instanceof CricketRulesFragment);
                WebView web = page.getView().findViewById(R.id.webViewRules);
                String url = shadowOf(web).getLastLoadedUrl();
                assertTrue("menu " + code + " loads " + url, url.contains((String) item[1]));
            } else {
                Intent link = nextIntent();
                assertEquals(Intent.ACTION_VIEW, link.getAction());
                assertTrue("menu " + code, link.getDataString().contains((String) item[1]));
            }
        }
        assertTrue(dashboard.isFinishing());
    }
}
