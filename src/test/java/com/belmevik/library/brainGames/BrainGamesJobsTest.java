package com.belmevik.library.brainGames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.brainGames.brainGameDialog.DialogContestBlocker;
import com.belmevik.library.brainGames.brainGameDialog.DialogContestDetail;
import com.belmevik.library.brainGames.fragment.AllGamesDetailFragment;
import com.belmevik.library.brainGames.fragment.AllGamesFragment;
import com.belmevik.library.brainGames.fragment.WebViewGameActivity;
import com.belmevik.library.brainGames.gameHelper.GameDownloader;
import com.belmevik.library.brainGames.rankbreakup.RankBreakUpTableActivity;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.Games;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AppPreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Backend;
import stubserver.StubServer;

/** Brain games (jobs 26-29): browse and download a game, join a contest, play and practise, results and winners. */
@RunWith(AppTestRunner.class)
public class BrainGamesJobsTest {

    /** The folder the app keeps game packages in (on this test's external storage). */
    private static File games(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), GameDownloader.GAME_FOLDER_NAME), name);
    }

    @Test
    public void browseAndDownloadGame() throws Exception {
        BelmevikDashboard dashboard = openBrainGames("1001");
        RecyclerView games = fragment(dashboard, AllGamesFragment.class).getView().findViewById(R.id.rvall_games);
        assertEquals("Tap Numbers", text(row(games, 0), R.id.game_name_tv));
        assertEquals("Word Match", text(row(games, 1), R.id.game_name_tv));

        Fragment detail = openGame(dashboard, 0);
        assertTrue(games("tapnumbers.zip").length() > 0);
        boolean stored = false;
        // Room is read off the main thread, as the app does
        java.util.List<Games> rows = java.util.concurrent.Executors.newSingleThreadExecutor().submit(
                () -> LocalCacheManager.getInstance().getAppDatabase().getGameDao().getAllGames()).get();
        for (Games g : rows) {
            stored |= g.getFileName().equals("tapnumbers.zip") && g.getGameUrl().endsWith("/bundles/tapnumbers.zip");
        }
        assertTrue(stored);
        assertEquals("Tap Numbers", ((TextView) detail.getView().findViewById(R.id.game_name_tv)).getText().toString());
    }

    @Test
    public void joinPaidContestDeductsEntryCoins() {
        Backend backend = StubServer.get().backend();
        assertFalse(backend.contestJoined(621, "1001"));
        long coins = backend.coins("1001");
        BelmevikDashboard dashboard = openBrainGames("1001");
        Fragment detail = openGame(dashboard, 1);
        // contests run latest end first: 622 (coins prize, free), then 621 (10 coins entry)
        Dialog dialog = tapContest(detail, 1);
        assertEquals("Word Match Daily", text(dialog.getWindow().getDecorView(), R.id.tv_bgDialogContestName));
        AppFlow.tap(dialog.findViewById(R.id.btn_bdDialogContest));
        AppFlow.idle(1000);
        assertTrue(backend.contestJoined(621, "1001"));
        assertEquals(coins - 10, backend.coins("1001"));
        Intent game = AppFlow.nextStarted();
        assertEquals(WebViewGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(621, game.getIntExtra("contestId", 0));
    }

    @Test
    public void playContestSendsScoreAndShowsRank() throws Exception {
        BelmevikDashboard dashboard = openBrainGames("1001");
        Fragment detail = openGame(dashboard, 0);
        AppFlow.tap(tapContest(detail, 0).findViewById(R.id.btn_bdDialogContest));
        Activity play = AppFlow.open(AppFlow.nextStarted());
        WebView web = play.findViewById(R.id.webview);
        assertEquals("file://" + games("tapnumbers").getPath() + "/index.html", shadowOf(web).getLastLoadedUrl());

        // the game page ends the game through its bridge
        ValueCallback<String> before = shadowOf(web).getLastEvaluatedJavascriptCallback();
        callBridge(web, "onGameEnd", "90");
        nextJsCallback(web, before).onReceiveValue("null");
        AppFlow.idle(2500);
        assertTrue(StubServer.get().backend().contestScore(611, "1001") >= 90);

        RankBreakUpTableActivity rank = (RankBreakUpTableActivity) AppFlow.open(AppFlow.nextStarted());
        RecyclerView table = rank.findViewById(R.id.rv_rank_user_games);
        assertTrue(table.getAdapter().getItemCount() > 0);
    }

    @Test
    public void practiceOpensGameWithoutScoring() throws Exception {
        BelmevikDashboard dashboard = openBrainGames("1001");
        Fragment detail = openGame(dashboard, 1);
        long before = StubServer.get().backend().contestScore(622, "1001");
        AppFlow.tap(detail.getView().findViewById(R.id.btn_practice_games));
        Intent game = AppFlow.nextStarted();
        assertTrue(game.getBooleanExtra("mode", false));
        Activity play = AppFlow.open(game);
        callBridge(play.findViewById(R.id.webview), "gameQuitEvent2", "40");
        assertTrue(play.isFinishing());
        assertEquals(before, StubServer.get().backend().contestScore(622, "1001"));
    }

    @Test
    public void tamperedBundleFailsChecksumAndIsFetchedAgain() throws Exception {
        BelmevikDashboard dashboard = openBrainGames("1001");
        Fragment detail = openGame(dashboard, 0);
        File zip = games("tapnumbers.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>changed</html>".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("game.js"));
            out.write("var changed=1;".getBytes("UTF-8"));
        }
        AppFlow.tap(detail.getView().findViewById(R.id.btn_practice_games));
        AppFlow.idle(1000);
        // the game did not start: the unpacked files and the package were deleted and the package is fetched again
        assertEquals(null, AppFlow.nextStarted());
        assertFalse(games("tapnumbers").exists());
        runStartedService(GameDownloader.class);
    }

    @Test
    public void contestBlockerStopsBigWinner() {
        // user 1003 won 6000 in contest 613, above the master data's block amount of 5000
        BelmevikDashboard dashboard = openBrainGames("1003");
        Fragment detail = openGame(dashboard, 0);
        Dialog contest = tapContest(detail, 0);
        AppFlow.tap(contest.findViewById(R.id.btn_bdDialogContest));
        Dialog blocker = ShadowDialog.getLatestDialog();
        assertTrue(blocker instanceof DialogContestBlocker);
        assertEquals("Hey Kiran,", text(blocker.getWindow().getDecorView(), R.id.tv_userName));
        assertFalse(StubServer.get().backend().contestJoined(611, "1003"));
        blocker.dismiss();

        // the block is kept: the next tap shows the blocker, not the contest
        AppFlow.tap(row(detail.getView().findViewById(R.id.rvall_games_detail), 0).findViewById(R.id.tvPlayNowBtm));
        AppFlow.idle(2000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogContestBlocker);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resultsRanksAndWinners() {
        BelmevikDashboard dashboard = openBrainGames("1003");
        View tabs = fragment(dashboard, BrainGamesFragment.class).getView();
        AppFlow.tap(tabs.findViewById(R.id.btn_open_my_games));
        AppFlow.idle(2000);
        Fragment myGames = dashboard.getSupportFragmentManager().findFragmentByTag("MyGamesFragment");
        RecyclerView completed = myGames.getView().findViewById(R.id.rv_mygames_Complete);
        // Kiran's settled contest, ranked first
        assertEquals("Tap Numbers Mega", text(row(completed, 0), R.id.tv_lgName));
        assertEquals(" 1/1", text(row(completed, 0), R.id.tv_lgRankNum));
    }

    // ------------------------------------------------------------------ the user's way

    private static BelmevikDashboard openBrainGames(String userId) {
        User user = AppFlow.registeredUser();
        if (!userId.equals(user.getId())) {
            user.setId(userId);
            user.setFirstName("Kiran");
            AppPreferenceManager.getManager().putObject("Sdk_user", user);
        }
        // the contest block kept in the preferences object that outlives a test's application
        AppPreferenceManager.getManager().putBoolean("isBrainGameWinningLimitCross", false);
        AppPreferenceManager.getManager().putLong("lastContestRefereshTime", 0L);
        AppFlow.start();
        runScheduledJobs();
        runStartedServices();
        BelmevikDashboard dashboard = AppFlow.followTo(BelmevikDashboard.class);
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppFlow.idle(3000);
        return dashboard;
    }

    /** Taps a game of the list; its package is downloaded and the game's contests open. */
    private static Fragment openGame(BelmevikDashboard dashboard, int position) {
        RecyclerView games = fragment(dashboard, AllGamesFragment.class).getView().findViewById(R.id.rvall_games);
        AppFlow.tap(row(games, position).findViewById(R.id.tvJoinNowBtm));
        runStartedService(GameDownloader.class);
        AppFlow.idle(3000);
        return fragment(dashboard, AllGamesDetailFragment.class);
    }

    /** Taps a contest's play button: the package is unpacked and checked, and the contest's dialog opens. */
    private static Dialog tapContest(Fragment detail, int position) {
        AppFlow.tap(row(detail.getView().findViewById(R.id.rvall_games_detail), position).findViewById(R.id.tvPlayNowBtm));
        AppFlow.idle(3000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof DialogContestDetail);
        return dialog;
    }

    /** Calls a method of the page's JavaScript bridge, as the game page's script does. */
    private static void callBridge(WebView web, String name, String data) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("Plaza");
        Method method = bridge.getClass().getMethod(name, String.class);
        method.setAccessible(true);
        method.invoke(bridge, data);
    }

    /** Runs the main looper task by task until the app evaluates a script with a callback, and returns that callback. */
    private static ValueCallback<String> nextJsCallback(WebView web, ValueCallback<String> before) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ValueCallback<String> now = shadowOf(web).getLastEvaluatedJavascriptCallback();
            if (now != null && now != before) {
                return now;
            }
            if (main.isIdle()) {
                AppFlow.idle(20);
            } else {
                main.runOneTask();
            }
        }
        throw new AssertionError("the app evaluated no script");
    }

    private static <T extends Fragment> T fragment(BelmevikDashboard dashboard, Class<T> cls) {
        Fragment f = dashboard.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
        if (f == null) {
            for (Fragment each : dashboard.getSupportFragmentManager().getFragments()) {
                f = cls.isInstance(each) ? each : f;
            }
        }
        assertNotNull("no " + cls.getSimpleName(), f);
        return cls.cast(f);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the job services that the app scheduled, as the system's job scheduler would (the key exchange). */
    private static void runScheduledJobs() {
        android.app.job.JobScheduler scheduler =
                RuntimeEnvironment.getApplication().getSystemService(android.app.job.JobScheduler.class);
        for (android.app.job.JobInfo job : scheduler.getAllPendingJobs()) {
            try {
                Class<?> cls = Class.forName(job.getService().getClassName());
                if (androidx.core.app.JobIntentService.class.isAssignableFrom(cls)) {
                    Object service = Robolectric.buildService(cls.asSubclass(Service.class)).create().get();
                    Method work = cls.getDeclaredMethod("onHandleWork", Intent.class);
                    work.setAccessible(true);
                    work.invoke(service, new Intent(RuntimeEnvironment.getApplication(), cls));
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            scheduler.cancel(job.getId());
        }
        AppFlow.idle(1000);
    }

    /** Runs the services the start asked for (the wallet), as the system would. */
    private static void runStartedServices() {
        for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); started != null;
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) {
            if (started.getComponent().getClassName().equals(com.belmevik.library.service.WalletIntentService.class.getName())) {
                Robolectric.buildService(com.belmevik.library.service.WalletIntentService.class, started).create().startCommand(0, 1);
            }
        }
        AppFlow.idle(1000);
    }

    /** Runs the next started service of the class, as the system would. */
    private static String runStartedService(Class<? extends Service> cls) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(cls.getName()));
        assertNotNull("the app did not start " + cls.getSimpleName(), started);
        Robolectric.buildService(cls, started).create().startCommand(0, 1);
        return started.getComponent().getClassName();
    }
}
