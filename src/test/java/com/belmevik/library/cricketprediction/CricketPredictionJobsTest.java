package com.belmevik.library.cricketprediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import com.belmevik.library.cricketprediction.fragment.FragmentMatchInfo;
import com.belmevik.library.cricketprediction.fragment.PredictionPerformanceActivity;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.cricketprediction.match.PreGameFinishedFragment;
import com.belmevik.library.cricketprediction.match.PreGameFragment;
import com.belmevik.library.cricketprediction.winner.CricketWinnerActivity;
import com.belmevik.library.service.AnswerStatService;
import com.belmevik.library.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.StubServer;

/** Jobs 23-25: the cricket prediction tab, its matches, entry, questions, results and performance. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CricketPredictionJobsTest {

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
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
        return (MatchInfoActivity) AppFlow.follow();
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
    }

    @Test
    public void resultsWinnersAndPerformance() {
        // the answers this device gave for the finished match 72 (the stand-in holds the same)
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.QuePref, 0).edit()
                .putString("7211", "A").putString("7212", "B").commit();
        FragmentCricketPredictions tab = openPredictionTab();
        AppFlow.tap(tab.getView().findViewById(R.id.btn_openRecentWinner));
        PredictionRecentWinnersActivity recent = (PredictionRecentWinnersActivity) AppFlow.follow();
        RecyclerView rows = recent.findViewById(R.id.rvWinners);
        View card = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Eagles", ((TextView) card.findViewById(R.id.tvTeamA)).getText().toString());
        AppFlow.tap(card);

        CricketWinnerActivity winners = (CricketWinnerActivity) AppFlow.follow();
        RecyclerView winnerRows = winners.findViewById(R.id.rvUser);
        assertEquals(1, winnerRows.getAdapter().getItemCount());
        assertEquals("10 " + winners.getString(R.string.points),
                ((TextView) winners.findViewById(R.id.tv_Leaders_pointsMain)).getText().toString());
        assertEquals("20 coins", ((TextView) winners.findViewById(R.id.tv_Leaders_amountMain)).getText().toString());
        AppFlow.tap(winners.findViewById(R.id.tv_checkYouPerformance));

        PredictionPerformanceActivity performance = (PredictionPerformanceActivity) AppFlow.follow();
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
        MatchInfoActivity info = AppFlow.followTo(MatchInfoActivity.class);
        assertNotNull(fragment(info, FragmentMatchInfo.class));
    }
}
