package com.belmevik.library.quizService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.job.JobScheduler;
import android.os.Environment;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.quizRoom.quizHelper.VideoDownloader;
import com.belmevik.library.activity.quizRoom.service.IntroCardCacheJobService;
import com.belmevik.library.activity.quizRoom.service.QuizIntroJobService;
import com.belmevik.library.activity.quizRoom.service.QuizRuleService;
import com.belmevik.library.database.AppDatabase;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.entity.Rule;
import com.belmevik.library.database.entity.Video;
import com.belmevik.library.service.AlarmIntentJobService;
import com.belmevik.library.service.AlarmJobService;
import com.belmevik.library.service.MasterVideoEntryService;
import com.belmevik.library.utils.AppPreferenceManager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Backend;
import stubserver.StubServer;

/** The next live quiz's content (its data, intro cards, rules and videos) fetched in the background. */
@RunWith(AppTestRunner.class)
public class LiveQuizPrefetchJobsTest {

    private static final long EVENING = 11;
    private static final long MINI = 12;
    private static final long MINUTE = 60 * 1000L;
    private static final String QUIZ_DATA = "POST /api/v1/quiz";

    private static Backend backend() {
        return StubServer.get().backend();
    }

    private static AppDatabase tables() {
        return LocalCacheManager.getInstance().getAppDatabase();
    }

    /** Reads the app's database off the main thread, as Room requires. */
    @SuppressWarnings("unchecked")
    private static <T> T db(Callable<T> read) throws Exception {
        Object[] result = new Object[1];
        Thread reader = new Thread(() -> {
            try {
                result[0] = read.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        reader.start();
        reader.join();
        return (T) result[0];
    }

    /** Keeps the work that the app enqueues for the prefetch job services, for runPrefetch. */
    private static void keepJobWork() {
        AppFlow.keepWork(AlarmIntentJobService.class, QuizDataDownloadJobService.class, QuizIntroJobService.class,
                IntroCardCacheJobService.class);
    }

    /** Runs the prefetch services and job work that the app started, until the app starts no more of them. */
    private static void runPrefetch() {
        while (AppFlow.runStartedServices(AlarmIntentJobService.class, QuizDataDownloadJobService.class,
                QuizIntroJobService.class, IntroCardCacheJobService.class, QuizRuleService.class,
                MasterVideoEntryService.class, VideoDownloader.class)) {
            // the work that ran may have started more
        }
    }

    /** The user taps the dashboard's live quiz tab; then the background work that the app started runs. */
    private static void openLiveQuizTab(BelmevikDashboard dashboard) {
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(0).select();
        AppFlow.idle(1500);
        runPrefetch();
    }

    private static File videoFile(String name) {
        return new File(Environment.getExternalStorageDirectory(), VideoDownloader.VIDEO_FOLDER_NAME + "/" + name);
    }

    @Test
    public void dashboardPrefetchesTheNextLiveQuiz() throws Exception {
        backend().placeLiveQuiz(MINI, System.currentTimeMillis() + 10 * MINUTE, 0);
        int images = backend().served("GET /images/card3.png");
        keepJobWork();
        // a master video that an earlier download left on the device
        videoFile("nobrainer.mp4").getParentFile().mkdirs();
        Files.write(videoFile("nobrainer.mp4").toPath(), new byte[]{1});
        openLiveQuizTab(AppFlow.dashboard());

        assertNotNull(db(() -> tables().getQuizDataDao().getQuizData(MINI)));
        List<Rule> rules = db(() -> tables().getRulesDao().getRuleList(2, "en"));
        assertEquals("Entry costs coins; correct answers win coins.", rules.get(0).getRule());
        assertTrue(db(() -> tables().getIntroCardDao().getIntroCards(2, "en")).get(0).isCached());
        assertTrue(backend().served("GET /images/card3.png") > images);
        assertTrue(AppPreferenceManager.getManager().getBoolean("QuizRule" + MINI));

        // the videos get rows; a file already there counts as downloaded, the others wait for the download manager,
        // which since Android 10 refuses the app's own folder (not a standard directory), so none is queued
        Map<String, Integer> status = new HashMap<>();
        for (Video v : db(() -> tables().getVideoDao().getAllVideo())) {
            status.put(v.getQuizId() + ":" + v.getFileName(), v.getDownloadManagerStatus());
        }
        assertEquals(Integer.valueOf(1), status.get("0:nobrainer.mp4"));
        assertEquals(Integer.valueOf(0), status.get("0:brutal.mp4"));
        assertEquals(Integer.valueOf(0), status.get(MINI + ":intro2.mp4"));
        DownloadManager downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void contentAlreadyFetchedIsNotFetchedAgain() throws Exception {
        backend().placeLiveQuiz(MINI, System.currentTimeMillis() + 10 * MINUTE, 0);
        keepJobWork();
        openLiveQuizTab(AppFlow.dashboard());
        int data = backend().served(QUIZ_DATA);
        int rules = backend().served("GET /api/v1/rules");
        int cards = backend().served("GET /api/v1/introCards");

        // the user comes back to the live quiz tab later
        AppFlow.start();
        openLiveQuizTab(AppFlow.followTo(BelmevikDashboard.class));
        assertEquals(data, backend().served(QUIZ_DATA));
        assertEquals(rules, backend().served("GET /api/v1/rules"));
        assertEquals(cards, backend().served("GET /api/v1/introCards"));
    }

    @Test
    public void alarmJobFetchesTheNextQuizOnlyWithinTwoHoursOfItsStart() throws Exception {
        backend().placeLiveQuiz(EVENING, System.currentTimeMillis() + 150 * MINUTE, 0);
        backend().placeLiveQuiz(MINI, System.currentTimeMillis() + 240 * MINUTE, 10);
        int served = backend().served(QUIZ_DATA);
        keepJobWork();
        AppFlow.registeredUser();
        AppFlow.start();
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // the splash screen scheduled the periodic alarm job (AlarmJobService.ALARM_JOB_ID); the system runs it
        assertNotNull(scheduler.getPendingJob(77710));
        AlarmJobService job = Robolectric.buildService(AlarmJobService.class).create().get();
        job.onStartJob(null);
        runPrefetch();
        assertNotNull(db(() -> tables().getQuizDao().getQuizById(EVENING)));
        assertEquals(served, backend().served(QUIZ_DATA));

        // twenty minutes before the start, on the job's next run after the list went stale
        backend().placeLiveQuiz(EVENING, System.currentTimeMillis() + 20 * MINUTE, 0);
        AppPreferenceManager.getManager().putLong("quiz_list_last_refreshed_key", 0L);
        job.onStartJob(null);
        runPrefetch();
        assertNotNull(db(() -> tables().getQuizDataDao().getQuizData(EVENING)));
        assertNull(db(() -> tables().getQuizDataDao().getQuizData(MINI)));
        int fetched = backend().served(QUIZ_DATA);
        assertTrue(fetched > served);

        job.onStartJob(null);
        runPrefetch();
        assertEquals(fetched, backend().served(QUIZ_DATA));
    }
}
