package com.belmevik.library.cricketprediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.cricketprediction.cricketalarm.CricketAlarmActivity;
import com.belmevik.library.cricketprediction.cricketalarm.CricketAlarmReciver;
import com.belmevik.library.cricketprediction.fragment.FragmentCricketPredictions;
import com.belmevik.library.cricketprediction.fragment.FragmentAppInstall;
import com.belmevik.library.cricketprediction.fragment.FragmentMatchInfo;
import com.belmevik.library.cricketprediction.fragment.FragmentWatchInvite;
import com.belmevik.library.cricketprediction.fragment.PredictionPerformanceActivity;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.cricketprediction.match.PreGameFinishedFragment;
import com.belmevik.library.cricketprediction.match.PointSystem;
import com.belmevik.library.cricketprediction.match.PreGameFragment;
import com.belmevik.library.cricketprediction.winner.CricketWinnerActivity;
import com.belmevik.library.dialog.DialogRankBreakup;
import com.belmevik.library.dialog.DialogSumissionDeadline;
import com.belmevik.library.model.AnswerModel;
import com.belmevik.library.model.Match;
import com.belmevik.library.service.AnswerStatService;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The cricket prediction tab, its matches, entry, questions, results and performance. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CricketPredictionJobsTest {

    /**
     * The app keeps its preferences and match cache in static singletons, which outlive a test in the
     * shared sandbox: start each test as a fresh install would.
     */
    @Before
    public void forgetEarlierRuns() throws ReflectiveOperationException {
        for (Class<?> holder : new Class<?>[]{SharedPrefController.class, AppPreferenceManager.class}) {
            for (Field f : holder.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && (f.getType() == holder || f.getType() == SharedPreferences.class)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        TemporaryCache.getInstance().setMatches(new ArrayList<>());
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Opens the activity the app started last, as the system would, expecting the given class. */
    private static <T extends Activity> T openNext(Class<T> cls) {
        Intent next = AppFlow.nextStarted();
        assertNotNull("the app started no activity", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        AppFlow.idle(1500);
        return activity;
    }

    /** Runs the services the app asked the system to start (the wallet refresh among them), as the system would. */
    private static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        AppFlow.idle(2000);
    }

    /** Lets a bind to the answer-stat service reach a created service, as the system would. */
    private static AnswerStatService bindableAnswerStatService() {
        Application app = RuntimeEnvironment.getApplication();
        AnswerStatService service = Robolectric.buildService(AnswerStatService.class).create().get();
        Intent intent = new Intent(app, AnswerStatService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, AnswerStatService.class), service.onBind(intent));
        return service;
    }

    private static FragmentCricketPredictions openPredictionTab() {
        AppFlow.registeredUser();
        AppFlow.start();
        BelmevikDashboard dashboard = AppFlow.followTo(BelmevikDashboard.class);
        runStartedServices();
        bindableAnswerStatService();
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(2);
        AppFlow.idle(2000);
        FragmentCricketPredictions tab = fragment(dashboard, FragmentCricketPredictions.class);
        assertNotNull(tab);
        return tab;
    }

    /** Taps "join" on the first upcoming match card and opens the match screen the app starts. */
    private static MatchInfoActivity joinFirstUpcoming(FragmentCricketPredictions tab) {
        RecyclerView upcoming = tab.getView().findViewById(R.id.rvMatchUpcoming);
        RecyclerView.ViewHolder card = upcoming.findViewHolderForAdapterPosition(0);
        assertEquals("Tigers", ((TextView) card.itemView.findViewById(R.id.tvTeamA)).getText().toString());
        AppFlow.tap(card.itemView.findViewById(R.id.tvJoinNowBtm));
        return openNext(MatchInfoActivity.class);
    }

    @Test
    public void browseMatchesAndEnterByCoins() {
        FragmentCricketPredictions tab = openPredictionTab();
        assertEquals(1, tab.resultMatches.size());
        long coins = StubServer.get().backend().coins("1001");
        MatchInfoActivity info = joinFirstUpcoming(tab);
        FragmentMatchInfo matchInfo = fragment(info, FragmentMatchInfo.class);
        assertNotNull(matchInfo);
        TextView entry = info.findViewById(R.id.tvEntry);
        assertEquals("10", entry.getText().toString());
        AppFlow.tap(info.findViewById(R.id.tvStartPrediction));
        AppFlow.idle(2000);
        assertEquals(coins - 10, StubServer.get().backend().coins("1001"));
        assertNotNull(fragment(info, PreGameFragment.class));
        assertEquals("Who wins the toss?", ((TextView) info.findViewById(R.id.tv_match_Question)).getText().toString());
    }

    @Test
    public void paidEntryTappedOfflineWorksOnceOnline() {
        MatchInfoActivity info = joinFirstUpcoming(openPredictionTab());
        long coins = StubServer.get().backend().coins("1001");
        ConnectivityManager cm = (ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppFlow.tap(info.findViewById(R.id.tvStartPrediction));
        assertNull(fragment(info, PreGameFragment.class));
        shadowOf(cm).setActiveNetworkInfo(online);
        AppFlow.tap(info.findViewById(R.id.tvStartPrediction));
        assertEquals(coins - 10, StubServer.get().backend().coins("1001"));
        assertNotNull(fragment(info, PreGameFragment.class));
    }

    @Test
    public void refreshOnReturningToTheTabKeepsEachResultOnce() {
        FragmentCricketPredictions tab = openPredictionTab();
        ViewPager tabs = tab.getActivity().findViewById(R.id.viewPager);
        // half an hour on, returning to the tab fetches the matches again
        long halfAnHourAgo = System.currentTimeMillis() - 31 * 60 * 1000L;
        SharedPrefController.getSharedPreferencesController(tab.getActivity())
                .setLongValue("cricket_prediction_timestamp", halfAnHourAgo);
        tabs.setCurrentItem(1);
        AppFlow.idle(1000);
        tabs.setCurrentItem(2);
        AppFlow.idle(2000);
        assertTrue(SharedPrefController.getSharedPreferencesController(tab.getActivity())
                .getLongValue("cricket_prediction_timestamp") > halfAnHourAgo);
        assertEquals(1, tab.resultMatches.size());
    }

    @Test
    public void answerPreMatchQuestions() {
        MatchInfoActivity info = joinFirstUpcoming(openPredictionTab());
        AppFlow.tap(info.findViewById(R.id.tvStartPrediction));
        AppFlow.idle(1000);
        RadioButton first = info.findViewById(R.id.radioBtn_optionOne);
        assertEquals("Tigers", first.getText().toString());
        AppFlow.tap(first);
        AppFlow.idle(3000);
        assertEquals("Runs in the first over?", ((TextView) info.findViewById(R.id.tv_match_Question)).getText().toString());
        AppFlow.tap(info.findViewById(R.id.radioBtn_optionTwo));
        AppFlow.idle(3000);
        assertEquals("A", StubServer.get().backend().predictionAnswer(71, "1001", 7111));
        assertEquals("B", StubServer.get().backend().predictionAnswer(71, "1001", 7112));
        assertNotNull(fragment(info, PreGameFinishedFragment.class));
        // the sync the app started then brings the server's answers to a phone that lost its own (data cleared)
        SharedPreferences answers = RuntimeEnvironment.getApplication().getSharedPreferences(Constants.QuePref, 0);
        answers.edit().clear().commit();
        runStartedServices();
        assertEquals("A", answers.getString("7111", null));
        assertEquals("B", answers.getString("7112", null));
    }

    @Test
    public void resultsWinnersAndPerformance() {
        // the answers this device gave for the finished match 72 (the stand-in holds the same)
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.QuePref, 0).edit()
                .putString("7211", "A").putString("7212", "B").commit();
        FragmentCricketPredictions tab = openPredictionTab();
        AppFlow.tap(tab.getView().findViewById(R.id.btn_openRecentWinner));
        PredictionRecentWinnersActivity recent = openNext(PredictionRecentWinnersActivity.class);
        RecyclerView rows = recent.findViewById(R.id.rvWinners);
        View card = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Eagles", ((TextView) card.findViewById(R.id.tvTeamA)).getText().toString());
        AppFlow.tap(card);

        CricketWinnerActivity winners = openNext(CricketWinnerActivity.class);
        RecyclerView winnerRows = winners.findViewById(R.id.rvUser);
        assertEquals(1, winnerRows.getAdapter().getItemCount());
        assertEquals("10 " + winners.getString(R.string.points),
                ((TextView) winners.findViewById(R.id.tv_Leaders_pointsMain)).getText().toString());
        assertEquals("20 coins", ((TextView) winners.findViewById(R.id.tv_Leaders_amountMain)).getText().toString());
        AppFlow.tap(winners.findViewById(R.id.tv_checkYouPerformance));

        PredictionPerformanceActivity performance = openNext(PredictionPerformanceActivity.class);
        assertEquals("10", ((TextView) performance.findViewById(R.id.tv_yourScore)).getText().toString());
        assertEquals("2", ((TextView) performance.findViewById(R.id.tv_yourRank)).getText().toString());
        RecyclerView stats = performance.findViewById(R.id.recyclerView);
        assertEquals(7, stats.getAdapter().getItemCount());
    }

    @Test
    public void matchReminderLeadsToTheMatch() {
        openPredictionTab();
        Application app = RuntimeEnvironment.getApplication();
        Intent fired = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            if (CricketAlarmReciver.ACTION_FOR_CRICKET_ALARM.equals(saved.getAction())) {
                fired = saved;
            }
        }
        assertNotNull("no reminder set for the upcoming match", fired);
        new CricketAlarmReciver().onReceive(app, fired);

        ActivityController<CricketAlarmActivity> alarm =
                Robolectric.buildActivity(CricketAlarmActivity.class, AppFlow.nextStarted()).setup();
        assertEquals("Tigers", ((TextView) alarm.get().findViewById(R.id.tv_alarmTeamA)).getText().toString());
        AppFlow.tap(alarm.get().findViewById(R.id.btn_crickAlarmPredictNow));
        assertTrue(alarm.get().isFinishing());
        alarm.pause().stop().destroy();
        AppFlow.idle(1500);
        openNext(BelmevikDashboard.class);
        MatchInfoActivity info = openNext(MatchInfoActivity.class);
        assertNotNull(fragment(info, FragmentMatchInfo.class));
    }

    /** Opens the match screen for the upcoming match at the given place in the seed's order, as its card does. */
    private static MatchInfoActivity openUpcoming(FragmentCricketPredictions tab, int place) {
        tab.onMatchJoinClick(tab.matchesUpcoming.get(place));
        return openNext(MatchInfoActivity.class);
    }

    @Test
    public void entryByKind() {
        // the seed's upcoming matches: 71 (10 coins), 74 free, 75 a video, 76 an install, 77 (5000 coins)
        FragmentCricketPredictions tab = openPredictionTab();
        long coins = StubServer.get().backend().coins("1001");
        // free: straight to the questions
        MatchInfoActivity free = openUpcoming(tab, 1);
        assertEquals("Free", ((TextView) free.findViewById(R.id.tvEntry)).getText().toString());
        AppFlow.tap(free.findViewById(R.id.tvStartPrediction));
        assertNotNull(fragment(free, PreGameFragment.class));
        // more coins than the wallet holds: earn coins by a video first
        MatchInfoActivity tooDear = openUpcoming(tab, 4);
        AppFlow.tap(tooDear.findViewById(R.id.tvStartPrediction));
        assertNotNull(fragment(tooDear, FragmentWatchInvite.class));
        // an install: the partner-app offers
        MatchInfoActivity install = openUpcoming(tab, 3);
        AppFlow.tap(install.findViewById(R.id.tvStartPrediction));
        assertNotNull(fragment(install, FragmentAppInstall.class));
        // a video: the rewarded video lets the user in, at no coins
        MatchInfoActivity video = openUpcoming(tab, 2);
        AppFlow.tap(video.findViewById(R.id.tvStartPrediction));
        assertNotNull(fragment(video, PreGameFragment.class));
        assertEquals(coins, StubServer.get().backend().coins("1001"));
    }

    @Test
    public void submissionDeadlinePassedOffersTheNextMatch() {
        FragmentCricketPredictions tab = openPredictionTab();
        for (Match m : tab.matchesUpcoming) {
            assertNotEquals(73, m.getId());
        }
        RecyclerView live = tab.getView().findViewById(R.id.rvMatchLive);
        View card = live.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hawks", ((TextView) card.findViewById(R.id.tvTeamA)).getText().toString());
        AppFlow.tap(card);

        Dialog deadline = ShadowDialog.getLatestDialog();
        assertTrue(deadline instanceof DialogSumissionDeadline);
        assertEquals("Hawks", ((TextView) deadline.findViewById(R.id.tvTeamALive)).getText().toString());
        assertEquals("Tigers", ((TextView) deadline.findViewById(R.id.tvTeamA)).getText().toString());
        AppFlow.tap(deadline.findViewById(R.id.tvRankBreakup));
        Dialog breakup = ShadowDialog.getLatestDialog();
        assertTrue(breakup instanceof DialogRankBreakup);
        assertEquals(2, ((RecyclerView) breakup.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        AppFlow.tap(deadline.findViewById(R.id.tvJoinNowBtm));
        MatchInfoActivity next = openNext(MatchInfoActivity.class);
        assertEquals("Tigers", ((TextView) next.findViewById(R.id.tvTeamA)).getText().toString());
    }

    private static List<AnswerModel> announced(String json) {
        return new Gson().fromJson(json, new TypeToken<List<AnswerModel>>() { }.getType());
    }

    private static Match fiveQuestionMatch() {
        return new Gson().fromJson("{id:90,questionSets:[{id:901,isPreMatch:true,questions:["
                + "{id:9001,mark:'10'},{id:9002,mark:'10'},{id:9003,mark:'10'},{id:9004,mark:'10'},{id:9005,mark:'10'}]}]}",
                Match.class);
    }

    @Test
    public void pointSystem() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Constants.QuePref, 0).edit().putString("9001", "A").putString("9002", "A")
                .putString("9003", "A").putString("9004", "B").commit();

        // three right in a row earn the hat-trick, all answered the loyalty bonus; an invalid question is dropped
        List<AnswerModel> all = announced("[{questionId:9001,answer:'A'},{questionId:9002,answer:'A'},"
                + "{questionId:9003,answer:'A'},{questionId:9004,answer:'A'},{questionId:9005,answer:'INVALID_QUESTION'}]");
        PointSystem.PointStats stats = new PointSystem(app, fiveQuestionMatch(), all).calculatePoints(all);
        assertEquals(4, stats.getTotalQuestions());
        assertEquals(3, stats.getTotalCorrectAnswer());
        assertEquals(1, stats.getTotalWrongAnswers());
        assertEquals(3 * 10 - 1 + 3 + 5, stats.getTotalPoints());

        // an answer not announced yet is neither right nor wrong and breaks the run
        List<AnswerModel> some = announced("[{questionId:9001,answer:'A'},{questionId:9003,answer:'A'},{questionId:9004,answer:'A'}]");
        stats = new PointSystem(app, fiveQuestionMatch(), some).calculatePoints(some);
        assertEquals(2, stats.getTotalCorrectAnswer());
        assertEquals(0, stats.getTotalHat_TrickPoints());
        assertEquals(2 * 10 - 1, stats.getTotalPoints());

        // a question left unanswered costs the loyalty bonus
        app.getSharedPreferences(Constants.QuePref, 0).edit().remove("9004").commit();
        stats = new PointSystem(app, fiveQuestionMatch(), all).calculatePoints(all);
        assertEquals(0, stats.getLoyaltyPoints());
        assertEquals(3 * 10 + 3, stats.getTotalPoints());

        // nothing announced: no score yet
        assertNull(new PointSystem(app, fiveQuestionMatch(), announced("[]")).calculatePoints(announced("[]")));
    }

    @Test
    public void pointSystemCountsTheAnnouncedAnswers() {
        // the first two questions still wait for their answers; one answer is announced
        List<AnswerModel> one = announced("[{questionId:9001,answer:'SELECT_ANSWER'},{questionId:9002,answer:'SELECT_ANSWER'},"
                + "{questionId:9003,answer:'A'}]");
        PointSystem.PointStats stats = new PointSystem(RuntimeEnvironment.getApplication(), fiveQuestionMatch(), one).calculatePoints(one);
        assertEquals(1, stats.getTotalAnswerAnnounced());
    }
}
