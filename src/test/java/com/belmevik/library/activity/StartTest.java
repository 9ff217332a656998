package com.belmevik.library.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import belmevik.live.game.sports.BelmevikApplication;
import belmevik.live.game.sports.LanguageActivity;

/** The start: the Application, then the splash screen routing by sign-up status. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void firstRunReachesLanguageScreen() {
        Activity splash = AppFlow.start();
        assertEquals(BelmevikApplication.class, splash.getApplication().getClass());
        assertEquals(SplashActivity.class, splash.getClass());
        AppFlow.followTo(LanguageActivity.class);
    }

    @Test
    public void registeredUserReachesDashboard() {
        AppFlow.registeredUser();
        AppFlow.start();
        BelmevikDashboard dashboard = AppFlow.followTo(BelmevikDashboard.class);
        // the live quiz, brain games, prediction, cricket quiz and both exam-prep modules each have a tab
        androidx.viewpager.widget.ViewPager pager = dashboard.findViewById(com.belmevik.library.R.id.viewPager);
        assertEquals(6, pager.getAdapter().getCount());
        dashboard.switchAllGames();
    }
}
