package com.belmevik.library.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.core.app.JobIntentService;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.SplashActivity;
import com.belmevik.library.activity.UpgradedActivity;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.EncryptionJobIntentService;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.activity.wallet.CoinWalletActivity;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.dialog.DialogBelmevikUnavailable;
import com.belmevik.library.dialog.DialogIncorrectTime;
import com.belmevik.library.dialog.DialogUpdate;
import com.belmevik.library.helper.DialogHelper;
import com.belmevik.library.helper.ForceUpdateHelper;
import com.belmevik.library.timecheck.TimeCheck;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.SharedPrefController;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import belmevik.live.game.sports.firebase.MyFirebaseMessagingService;
import stubserver.Backend;
import stubserver.StubServer;

/** Push messages, install/launch tracking, and the version, key, time and country checks. */
@RunWith(AppTestRunner.class)
public class ChecksJobsTest {

    private static Backend backend() {
        return StubServer.get().backend();
    }

    private static void push(String from, String... keyValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        if (from != null) {
            message.addData("from", from);
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    private static BelmevikDashboard dashboard() {
        AppFlow.registeredUser();
        AppFlow.start();
        BelmevikDashboard dashboard = AppFlow.followTo(BelmevikDashboard.class);
        while (AppFlow.nextStarted() != null) {
            // leaves aside what the start opened besides the dashboard
        }
        return dashboard;
    }

    @Test
    public void pushMessagesUpdateQuizDataAndNotify() throws Exception {
        AppFlow.keepWork(FirebaseJobService.class);
        AppFlow.registeredUser();
        String topic = "/topics/BELMEVIK_QUIZ";
        long now = System.currentTimeMillis();
        push(topic, "category", "user_count", "server_data", "{\"count\":4321,\"publishTimeStamp\":" + now + "}");
        String pushedQuiz = "{\"id\":9901,\"name\":\"Pushed quiz\",\"quizType\":\"REGULAR\",\"startTime\":" + (now + 3600000)
                + ",\"videoLength\":\"0:10\",\"videoLengthTwo\":\"0:10\",\"videoLengthThree\":\"0:10\",\"videoLengthFour\":\"0:10\","
                + "\"noOfQuestions\":10}";
        push(topic, "category", "quiz_added", "server_data", pushedQuiz);
        AppFlow.runStartedServices(FirebaseJobService.class);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(4321, SharedPrefController.getSharedPreferencesController(app).getLongValue(SharedPrefController.QUIZ_USER_PLAYING));
        assertNotNull(quiz(9901));

        push(topic, "category", "quiz_deleted", "server_data", pushedQuiz);
        AppFlow.runStartedServices(FirebaseJobService.class);
        assertNull(quiz(9901));

        // a direct message becomes a notification that opens the coin wallet through the dashboard
        push(null, "category", "sdkCoinWallet", "heading", "Coins credited", "content", "You won 50 coins");
        AppFlow.runStartedServices(FirebaseJobService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent opens = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent intent = shadowOf(n.contentIntent).getSavedIntent();
            if ("sdkBelmevikCoinsWinner".equals(intent.getStringExtra("tag"))) {
                opens = intent;
            }
        }
        assertNotNull(opens);
        AppFlow.open(opens);
        assertEquals(CoinWalletActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
    }

    private static Object quiz(long id) throws Exception {
        Object[] found = new Object[1];
        Thread reader = new Thread(() -> found[0] = LocalCacheManager.getInstance().getAppDatabase().getQuizDao().getQuizById(id));
        reader.start();
        reader.join();
        return found[0];
    }

    @Test
    public void newTokenGoesToServer() throws Exception {
        AppFlow.keepWork(EncryptionJobIntentService.class, UserProfileJobService.class);
        AppFlow.registeredUser();
        // the start's key exchange, which the profile update encrypts with
        Context app = RuntimeEnvironment.getApplication();
        JobIntentService.enqueueWork(app, EncryptionJobIntentService.class, EncryptionJobIntentService.Encryption_JOB_ID,
                new Intent(app, EncryptionJobIntentService.class));
        AppFlow.runStartedServices(EncryptionJobIntentService.class);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-jobs-b-1");
        AppFlow.runStartedServices(UserProfileJobService.class);
        assertEquals("token-jobs-b-1", backend().fcmId("1001"));
    }

    @Test
    public void startTracksInstallAndLaunchAndExchangesKeys() throws Exception {
        AppFlow.keepWork(LaunchJobTrackerService.class, EncryptionJobIntentService.class);
        AppPreferenceManager.getManager().putString("googleAdId", "ga-jobs-b");
        Robolectric.buildService(InstallationTrackerService.class).create().startCommand(0, 1);
        AppFlow.idle(1500);
        Robolectric.buildService(InstallationTrackerService.class).create().startCommand(0, 2);
        AppFlow.idle(1500);
        assertEquals("an install is reported once", 1, backend().installs("ga-jobs-b"));

        int launches = backend().launches("1001");
        dashboard();
        AppFlow.runStartedServices(LaunchJobTrackerService.class, EncryptionJobIntentService.class);
        assertTrue(backend().launches("1001") > launches);
        assertEquals(backend().dynamicKey("register_key"), new KeyEncryptionHelper().getDynamicKey("register_key"));
    }

    @Test
    public void launchReportLeavesTheInstallToBeReported() throws Exception {
        AppFlow.registeredUser();
        int launches = backend().launches("1001");
        Robolectric.buildService(LaunchTrackerService.class).create().startCommand(0, 1);
        AppFlow.idle(1500);
        assertTrue(backend().launches("1001") > launches);
        // the ad id comes after the launch report: the install is still reported
        AppPreferenceManager.getManager().putString("googleAdId", "ga-after-launch");
        Robolectric.buildService(InstallationTrackerService.class).create().startCommand(0, 1);
        AppFlow.idle(1500);
        assertEquals(1, backend().installs("ga-after-launch"));
    }

    /** Runs the version check for an installed build of the given version against the seed's list, then the dashboard's dialog check. */
    private static void checkVersion(BelmevikDashboard dashboard, String versionName) throws Exception {
        Belmevik belmevik = Belmevik.getInstance();
        belmevik.isMaintenance = belmevik.isUpdateAvailable = belmevik.isForceUpdate = false;
        PackageInfo installed = dashboard.getPackageManager().getPackageInfo(dashboard.getPackageName(), 0);
        installed.versionName = versionName;
        shadowOf(dashboard.getPackageManager()).installPackage(installed);
        Robolectric.buildService(ForceCheckService.class).create().startCommand(0, 1);
        AppFlow.idle(2000);
        new DialogHelper().openForceUpdateDialog(dashboard);
    }

    @Test
    public void versionCheckBranches() throws Exception {
        // the start's own check finds the manifest's version the seed's latest
        AppFlow.registeredUser();
        AppFlow.start();
        AppFlow.runStartedServices(ForceCheckService.class);
        BelmevikDashboard dashboard = AppFlow.followTo(BelmevikDashboard.class);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogUpdate);
        assertFalse(Belmevik.getInstance().isForceUpdate);
        Application app = RuntimeEnvironment.getApplication();
        try {
            checkVersion(dashboard, "0.9");
            DialogUpdate update = (DialogUpdate) ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertEquals(View.VISIBLE, update.findViewById(R.id.tvLater).getVisibility());
            update.dismiss();

            checkVersion(dashboard, "0.8");
            DialogUpdate force = (DialogUpdate) ShadowDialog.getLatestDialog();
            assertTrue(force.isShowing() && force != update);
            assertEquals(View.GONE, force.findViewById(R.id.tvLater).getVisibility());
            assertTrue(new ForceUpdateHelper(app).isForceUpdate());
            force.dismiss();

            checkVersion(dashboard, "0.7");
            assertEquals(UpgradedActivity.class.getName(), AppFlow.nextStarted().getComponent().getClassName());
            assertTrue(dashboard.isFinishing());
        } finally {
            Belmevik belmevik = Belmevik.getInstance();
            belmevik.isMaintenance = belmevik.isUpdateAvailable = belmevik.isForceUpdate = false;
            AppPreferenceManager.getManager().putBoolean("isForceUpdateOn", false);
        }
    }

    /** A time check against the stand-in's clock moved by the given offset; returns whether the pop-up was asked for. */
    private static boolean timeCheck(long serverAhead) {
        final boolean[] popUp = new boolean[1];
        backend().setClockOffset(serverAhead);
        try {
            new TimeCheck(new TimeCheck.onTimeChange() {
                @Override
                public void isTimeChanged() {
                }

                @Override
                public void showPopUp() {
                    popUp[0] = true;
                }
            }).checkTimeFromServer();
            AppFlow.idle(1500);
        } finally {
            backend().setClockOffset(0);
        }
        return popUp[0];
    }

    @Test
    public void timeCheckBranches() {
        AppPreferenceManager prefs = AppPreferenceManager.getManager();
        prefs.putLong("timeOfServer", 0);
        assertTrue("server 3 min ahead", timeCheck(3 * 60 * 1000));
        assertTrue("server 3 min behind", timeCheck(-3 * 60 * 1000));
        assertEquals(0, prefs.getLong("timeOfServer", 0));

        assertFalse(timeCheck(-30000));
        long offset = prefs.getLong("timeOfServer", 0);
        assertTrue("device 30 s ahead is kept: " + offset, offset > 25000 && offset < 35000);
        assertFalse(timeCheck(1000));
        assertEquals("an offset under 5 s clears it", 0, prefs.getLong("timeOfServer", 0));

        // the dashboard warns of a wrong clock with its dialog
        backend().setClockOffset(10 * 60 * 1000);
        try {
            dashboard();
        } finally {
            backend().setClockOffset(0);
        }
        boolean warned = false;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            warned |= shown instanceof DialogIncorrectTime && shown.isShowing();
        }
        assertTrue(warned);
    }

    @Test
    public void countryGateStopsOutsideServedCountry() {
        AppFlow.registeredUser();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("us");
        Activity splash = AppFlow.start();
        assertTrue(splash instanceof SplashActivity);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof DialogBelmevikUnavailable && gate.isShowing());
        gate.dismiss();
        assertTrue(splash.isFinishing());
    }
}
