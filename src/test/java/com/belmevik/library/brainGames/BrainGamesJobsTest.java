package com.belmevik.library.brainGames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.brainGames.activity.EarnCoinBrainActivity;
import com.belmevik.library.brainGames.adapter.RankBreakupTableBrainAdapter;
import com.belmevik.library.brainGames.activity.InstallAppBrainActivity;
import com.belmevik.library.brainGames.brainGameDialog.DialogBrainRankBreakup;
import com.belmevik.library.brainGames.brainGameDialog.DialogContestBlocker;
import com.belmevik.library.brainGames.brainGameDialog.DialogContestDetail;
import com.belmevik.library.brainGames.fragment.AllGamesDetailFragment;
import com.belmevik.library.brainGames.fragment.AllGamesFragment;
import com.belmevik.library.brainGames.fragment.MyGamesFragment;
import com.belmevik.library.brainGames.gameHelper.GameDownloader;
import com.belmevik.library.brainGames.rankbreakup.RankBreakUpTableActivity;
import com.belmevik.library.brainGames.recentWinners.AllWinnerBrainFragment;
import com.belmevik.library.brainGames.recentWinners.TodayWinnerBrainFragment;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.Games;
import com.belmevik.library.model.ContestRankMatrix;
import com.belmevik.library.model.GameRankData;
import com.belmevik.library.model.User;
import com.belmevik.library.service.MasterDataService;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Backend;
import stubserver.StubServer;

/** Brain games: browse and download a game, join a contest, play and practise, results and winners. */
@RunWith(AppTestRunner.class)
public class BrainGamesJobsTest {

    /** The folder the app keeps game packages in (on this test's external storage). */
    private static File games(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), GameDownloader.GAME_FOLDER_NAME), name);
    }

    @Test
    public void browseDownloadAndFetchTamperedPackageAgain() throws Exception {
        BelmevikDashboard dashboard = openBrainGames("1001");
        RecyclerView games = fragment(dashboard, AllGamesFragment.class).getView().findViewById(R.id.rvall_games);
        assertEquals("Tap Numbers", text(row(games, 0), R.id.game_name_tv));
        assertEquals("Word Match", text(row(games, 1), R.id.game_name_tv));

        Fragment detail = openGame(dashboard, 0);
        assertEquals("Tap Numbers", text(detail.getView(), R.id.game_name_tv));
        File zip = games("tapnumbers.zip");
        long served = zip.length();
        assertTrue(served > 0);
        // Room is read off the main thread, as the app does
        boolean stored = false;
        for (Games g : Executors.newSingleThreadExecutor().submit(
                () -> LocalCacheManager.getInstance().getAppDatabase().getGameDao().getAllGames()).get()) {
            stored |= g.getFileName().equals("tapnumbers.zip") && g.getGameUrl().endsWith("/bundles/tapnumbers.zip");
        }
        assertTrue(stored);

        // a package changed on the device fails its checksum: the game does not start, the package is fetched again
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<html>changed</html>".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("game.js"));
            out.write("var changed=1;".getBytes("UTF-8"));
        }
        AppFlow.tap(detail.getView().findViewById(R.id.btn_practice_games));
        assertNull(AppFlow.nextStarted());
        AppFlow.runStartedServices(GameDownloader.class);
        AppFlow.idle(2000);
        assertEquals(served, zip.length());
        assertTrue(new String(Files.readAllBytes(games("tapnumbers/index.html").toPath()), "UTF-8").contains("Tap Numbers"));

        // the checked package then opens in practice mode; quitting it records no score
        Intent practice = AppFlow.nextStarted();
        assertTrue(practice.getBooleanExtra("mode", false));
        Activity play = AppFlow.open(practice);
        callBridge(play.findViewById(R.id.webview), "gameQuitEvent2", "40");
        assertTrue(play.isFinishing());
        assertEquals(-1, StubServer.get().backend().contestScore(611, "1001"));
    }

    @Test
    public void joinPaidContestPlayAndSeeRanks() throws Exception {
        Backend backend = StubServer.get().backend();
        long coins = backend.coins("1001");
        BelmevikDashboard dashboard = openBrainGames("1001");
        Fragment detail = openGame(dashboard, 1);
        // contests run latest end first: 622 (coins prize, free), then 621 (10 coins entry)
        Dialog dialog = tapContest(detail, 1);
        assertEquals("Word Match Daily", text(dialog.getWindow().getDecorView(), R.id.tv_bgDialogContestName));

        // the contest's rank breakup, from the stand-in's rank matrix
        AppFlow.tap(dialog.findViewById(R.id.tv_bgDialogRankBreakup));
        Dialog breakup = ShadowDialog.getLatestDialog();
        assertTrue(breakup instanceof DialogBrainRankBreakup);
        View matrixRow = row(breakup.findViewById(R.id.recyclerView), 0);
        assertTrue(text(matrixRow, R.id.tv_rankBreak_listRow_money).contains("50"));
        breakup.dismiss();

        AppFlow.tap(dialog.findViewById(R.id.btn_bdDialogContest));
        assertTrue(backend.contestJoined(621, "1001"));
        assertEquals(coins - 10, backend.coins("1001"));
        Intent game = AppFlow.nextStarted();
        assertEquals(621, game.getIntExtra("contestId", 0));

        // the game page ends the game through its bridge: the score is ranked and the rank table opens
        Activity play = AppFlow.open(game);
        WebView web = play.findViewById(R.id.webview);
        assertEquals("file://" + games("wordmatch").getPath() + "/index.html", shadowOf(web).getLastLoadedUrl());
        ValueCallback<String> before = shadowOf(web).getLastEvaluatedJavascriptCallback();
        callBridge(web, "onGameEnd", "90");
        nextJsCallback(web, before).onReceiveValue("null");
        AppFlow.idle(2500);
        assertEquals(90, backend.contestScore(621, "1001"));
        RankBreakUpTableActivity rank = (RankBreakUpTableActivity) AppFlow.open(AppFlow.nextStarted());
        RecyclerView table = rank.findViewById(R.id.rv_rank_user_games);
        assertTrue(table.getAdapter().getItemCount() > 0);
    }

    @Test
    public void unpaidEntryCases() {
        Backend backend = StubServer.get().backend();
        long coins = backend.coins("1001");
        BelmevikDashboard dashboard = openBrainGames("1001");
        Fragment detail = openGame(dashboard, 1);
        // Word Match: 622, 621, then 623 (watch a video), 624 (install an app), 625 (2000 coins, more than the user has)

        // not enough coins: the earn-coins screen, whose rewarded video adds coins
        AppFlow.tap(tapContest(detail, 4).findViewById(R.id.btn_bdDialogContest));
        Intent earn = AppFlow.nextStarted();
        assertEquals(EarnCoinBrainActivity.class.getName(), earn.getComponent().getClassName());
        assertEquals(2000L, earn.getLongExtra(DialogContestDetail.TAG_COIN_REQUIRED, 0));
        AppFlow.tap(AppFlow.open(earn).findViewById(R.id.btn_watchVideo));
        assertEquals(coins + AppConstant.COIN_MULTIPLE, backend.coins("1001"));

        // install an app: the partner apps screen
        AppFlow.tap(tapContest(detail, 3).findViewById(R.id.btn_bdDialogContest));
        assertEquals(InstallAppBrainActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());

        // watch a video: the rewarded video joins the contest, and the next tap opens the game
        assertFalse(backend.contestJoined(623, "1001"));
        AppFlow.tap(tapContest(detail, 2).findViewById(R.id.btn_bdDialogContest));
        AppFlow.idle(1000);
        assertTrue(backend.contestJoined(623, "1001"));
        AppFlow.tap(row(detail.getView().findViewById(R.id.rvall_games_detail), 2).findViewById(R.id.tvPlayNowBtm));
        assertEquals(623, AppFlow.nextStarted().getIntExtra("contestId", 0));
        assertEquals(coins + AppConstant.COIN_MULTIPLE, backend.coins("1001"));
    }

    @Test
    public void blockedWinnerSeesResultsAndWinners() {
        // user 1003 won 6000 in contest 613, above the master data's block amount of 5000
        BelmevikDashboard dashboard = openBrainGames("1003");
        Fragment detail = openGame(dashboard, 0);
        AppFlow.tap(tapContest(detail, 0).findViewById(R.id.btn_bdDialogContest));
        Dialog blocker = ShadowDialog.getLatestDialog();
        assertTrue(blocker instanceof DialogContestBlocker);
        assertEquals("Hey Kiran,", text(blocker.getWindow().getDecorView(), R.id.tv_userName));
        assertFalse(StubServer.get().backend().contestJoined(611, "1003"));
        blocker.dismiss();
        // the block is kept: the next tap shows the blocker, not the contest
        AppFlow.tap(row(detail.getView().findViewById(R.id.rvall_games_detail), 0).findViewById(R.id.tvPlayNowBtm));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogContestBlocker);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // my games: Kiran's settled contest, ranked first
        View tabs = fragment(dashboard, BrainGamesFragment.class).getView();
        AppFlow.tap(tabs.findViewById(R.id.btn_open_my_games));
        Fragment myGames = fragment(dashboard, MyGamesFragment.class);
        RecyclerView completed = myGames.getView().findViewById(R.id.rv_mygames_Complete);
        assertEquals("Tap Numbers Mega", text(row(completed, 0), R.id.tv_lgName));
        assertEquals(" 1/1", text(row(completed, 0), R.id.tv_lgRankNum));

        // today's and all-time winners of the first game
        AppFlow.tap(tabs.findViewById(R.id.btn_open_recent_winners));
        AppFlow.idle(1000);
        String won = "Rupees " + AndroidUtils.formatDoubleData(6000);
        for (Class<? extends Fragment> cls : Arrays.asList(TodayWinnerBrainFragment.class, AllWinnerBrainFragment.class)) {
            View winner = row(fragment(dashboard, cls).getView().findViewById(R.id.rv_brain_today_winner), 0);
            assertEquals("Kiran", text(winner, R.id.name_tv));
            assertEquals(won, text(winner, R.id.amount_tv));
        }
    }

    @Test
    public void playerWithNoContestsJoinsFromMyGames() {
        // user 1002 has joined no contest: my games offers to join one, which opens all games
        BelmevikDashboard dashboard = openBrainGames("1002");
        AppFlow.tap(fragment(dashboard, BrainGamesFragment.class).getView().findViewById(R.id.btn_open_my_games));
        View myGames = fragment(dashboard, MyGamesFragment.class).getView();
        AppFlow.tap(myGames.findViewById(R.id.btn_mgJoinContest));
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof AllGamesFragment);
    }

    /** In a contest with prize tiers, the user's own row without a rank is still listed as the user's. */
    @Test
    public void ownRowWithoutRankIsListed() {
        AppFlow.registeredUser();
        Gson gson = new Gson();
        List<GameRankData> rows = Arrays.asList(gson.fromJson("{\"userId\":\"1001\",\"userName\":\"Asha\",\"score\":40}", GameRankData.class));
        List<ContestRankMatrix> tiers = Arrays.asList(gson.fromJson("{\"rank\":\"1\",\"moneyPool\":50}", ContestRankMatrix.class));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView table = new RecyclerView(screen);
        table.setLayoutManager(new LinearLayoutManager(screen));
        table.setAdapter(new RankBreakupTableBrainAdapter(screen, tag -> { }, rows, tiers, 611));
        assertEquals("YOU", text(row(table, 0), R.id.name_tv));
    }

    // ------------------------------------------------------------------ the user's way

    private static BelmevikDashboard openBrainGames(String userId) {
        User user = AppFlow.registeredUser();
        if (!userId.equals(user.getId())) {
            user.setId(userId);
            user.setFirstName("Kiran");
            AppPreferenceManager.getManager().putObject("Sdk_user", user);
        }
        AppFlow.start();
        AppFlow.runStartedServices(MasterDataService.class, WalletIntentService.class);
        AppFlow.runScheduledJobs();
        BelmevikDashboard dashboard = AppFlow.followTo(BelmevikDashboard.class);
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppFlow.idle(3000);
        return dashboard;
    }

    /** Taps a game of the list; its package is downloaded and the game's contests open. */
    private static Fragment openGame(BelmevikDashboard dashboard, int position) {
        RecyclerView games = fragment(dashboard, AllGamesFragment.class).getView().findViewById(R.id.rvall_games);
        AppFlow.tap(row(games, position).findViewById(R.id.tvJoinNowBtm));
        AppFlow.runStartedServices(GameDownloader.class);
        AppFlow.idle(1500);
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
            // one task at a time: the app may evaluate a second script right after the awaited one
            if (main.getNextScheduledTaskTime().isZero()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else {
                main.runOneTask();
            }
        }
        throw new AssertionError("the app evaluated no script");
    }

    /** The fragment of the class that the dashboard shows, also inside other fragments (the winners' pager). */
    private static <T extends Fragment> T fragment(BelmevikDashboard dashboard, Class<T> cls) {
        Fragment f = find(dashboard.getSupportFragmentManager(), cls);
        assertNotNull("no " + cls.getSimpleName(), f);
        return cls.cast(f);
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> cls) {
        Fragment found = null;
        for (Fragment each : manager.getFragments()) {
            found = cls.isInstance(each) ? each : found;
            Fragment inner = each.isAdded() ? find(each.getChildFragmentManager(), cls) : null;
            found = inner != null ? inner : found;
        }
        return found;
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
}
