package belmevik.live.game.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.InviteCodeActivity;
import com.belmevik.library.activity.TutorialActivity;
import com.belmevik.library.activity.menu.ChangeLanguageActivity;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.activity.viaTaskbucksAndDataback.ThirdPartyLoginActivity;
import com.belmevik.library.helper.migration.MigrateOldUserHelper;
import com.belmevik.library.helper.migration.MigrationOldUserActivity;
import com.belmevik.library.model.AddVerifyUser;
import com.belmevik.library.model.NavDrawerItem;
import com.belmevik.library.model.User;
import com.belmevik.library.reciever.ReadSMSReceiver;
import com.belmevik.library.service.MasterDataService;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.userlocation.GeoLocationActivity;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import belmevik.live.game.sports.register.RegisterActivity;
import belmevik.live.game.sports.validateotp.VerifyOtpActivity;
import sports.quiz.qureka.R;
import stubserver.Backend;
import stubserver.StubServer;

/** Start, language, registration, OTP, migration, invite code, city, tutorial, start from a host app. */
@RunWith(AppTestRunner.class)
public class SignUpJobsTest {

    private Application app;
    private Backend backend;

    @Before
    public void device() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        backend = StubServer.get().backend();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void startRunsServicesAndKeyExchange() {
        AppFlow.registeredUser();
        int launches = backend.launches("1001");
        AppFlow.start();
        AppFlow.runStartedServices(MasterDataService.class, WalletIntentService.class);
        AppFlow.runScheduledJobs();
        assertTrue(backend.launches("1001") > launches);
        assertNotNull(AppPreferenceManager.getManager().getString("masterData", null));
        // the keys handed out by dynamicApikey are stored and used to encrypt the sign-up
        assertEquals(backend.dynamicKey("register_key"), new KeyEncryptionHelper().getDynamicKey("register_key"));
    }

    @Test
    public void signUpStatusRoutesTheStart() {
        AppPreferenceManager.getManager().putInt("signUpStatus", 1);
        AppFlow.start();
        AppFlow.followTo(RegisterActivity.class);
        AppPreferenceManager.getManager().putInt("signUpStatus", 3);
        AppFlow.start();
        AppFlow.followTo(InviteCodeActivity.class);
        AppPreferenceManager.getManager().putInt("signUpStatus", 5);
        AppFlow.start();
        AppFlow.followTo(GeoLocationActivity.class);
    }

    @Test
    public void newUserSignsUpToFirstCoins() {
        AppFlow.start();
        AppFlow.runScheduledJobs();
        LanguageActivity language = AppFlow.followTo(LanguageActivity.class);
        AppFlow.tap(language.findViewById(R.id.btn_english));
        assertEquals("en", AppPreferenceManager.getManager().getString("selectedLanguage"));

        RegisterActivity register = AppFlow.followTo(RegisterActivity.class);
        fillIn(register, "Ravi Kumar", "9876512345", "ravi@mail.example");
        AppFlow.tap(register.findViewById(R.id.btnNext));
        AppFlow.idle(2000);
        assertTrue(StubServer.get().tunnelled("POST api.quizapp.example/api/v1/user/register"));

        // the OTP arrives by SMS and is read by the SMS retriever's receiver
        VerifyOtpActivity otp = AppFlow.followTo(VerifyOtpActivity.class);
        String code = StubServer.get().lastOtp("9876512345");
        deliverSms("<#> Your OTP Code " + code + " hAsH12345");
        AppFlow.idle(3000);
        InviteCodeActivity invite = AppFlow.followTo(InviteCodeActivity.class);
        String userId = backend.userIdByMobile("9876512345");
        assertEquals(userId, AndroidUtils.getUserId(invite));

        double referrerWallet = backend.referralWallet("1001");
        ((EditText) invite.findViewById(R.id.et_inviteCode)).setText("ASHA1001");
        AppFlow.tap(invite.findViewById(R.id.btnNext));
        assertTrue(backend.referralWallet("1001") > referrerWallet);

        GeoLocationActivity geo = AppFlow.followTo(GeoLocationActivity.class);
        AppFlow.tap(geo.findViewById(R.id.llSkip));
        TutorialActivity tutorial = AppFlow.followTo(TutorialActivity.class);
        AppFlow.tap(tutorial.findViewById(R.id.tvSkip));
        AppFlow.tap(tutorial.findViewById(R.id.tvWatchVideoAct));
        assertEquals(10, backend.coins(userId));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void languageChangedFromMenu() {
        BelmevikDashboard dashboard = AppFlow.dashboard();
        ListView menu = dashboard.findViewById(R.id.left_drawer);
        int position = 0;
        while (((NavDrawerItem) menu.getAdapter().getItem(position)).getId() != 50) {
            position++;
        }
        menu.performItemClick(menu.getChildAt(0), position, position);
        ChangeLanguageActivity change = AppFlow.followTo(ChangeLanguageActivity.class);
        AppFlow.tap(change.findViewById(R.id.cbHindi));
        AppFlow.idle(1000);
        assertEquals("hi", AppPreferenceManager.getManager().getString("selectedLanguage"));
        Intent reload;
        do {
            reload = shadowOf(app).getNextStartedService();
        } while (reload != null && !reload.hasExtra(MasterDataService.LANGUAGE_TAG));
        assertEquals("hi", reload.getStringExtra(MasterDataService.LANGUAGE_TAG));
        // the dashboard starts afresh, its menu in the new language
        BelmevikDashboard again = AppFlow.followTo(BelmevikDashboard.class);
        NavDrawerItem item = (NavDrawerItem) ((ListView) again.findViewById(R.id.left_drawer)).getAdapter().getItem(position);
        assertEquals("भाषा बदलें", item.getTitle());
    }

    @Test
    public void refusedLocationLeavesForDashboard() {
        AppFlow.registeredUser();
        AppPreferenceManager.getManager().putInt("signUpStatus", 5);
        GeoLocationActivity geo = (GeoLocationActivity) AppFlow.open(new Intent(app, GeoLocationActivity.class));
        AppFlow.tap(geo.findViewById(R.id.llSelectLocation));
        ShadowActivity.PermissionsRequest asked = shadowOf(geo).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        geo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // the dashboard, with the tutorial on top of it
        Set<String> opened = new HashSet<>(Arrays.asList(AppFlow.nextStarted().getComponent().getClassName(),
                AppFlow.nextStarted().getComponent().getClassName()));
        assertEquals(new HashSet<>(Arrays.asList(BelmevikDashboard.class.getName(), TutorialActivity.class.getName())), opened);
        assertEquals(3, AppPreferenceManager.getManager().getInt("signUpStatus"));
        assertTrue(geo.isFinishing());
    }

    @Test
    public void registrationRefusesBadInput() {
        AppPreferenceManager.getManager().putInt("signUpStatus", 1);
        RegisterActivity register = (RegisterActivity) AppFlow.open(new Intent(app, RegisterActivity.class));
        fillIn(register, "", "98765123", "ravi@mail.example");
        AppFlow.tap(register.findViewById(R.id.btnNext));
        assertNotNull(((EditText) register.findViewById(R.id.etName)).getError());
        assertNotNull(((EditText) register.findViewById(R.id.etMobile)).getError());
        assertNull(StubServer.get().lastOtp("98765123"));
        assertNull(AppFlow.nextStarted());
    }

    @Test
    public void emptyOtpIsRefused() {
        Intent intent = new Intent(app, VerifyOtpActivity.class).putExtra("user_Info", "{\"mobileNo\":\"9876512345\"}");
        VerifyOtpActivity otp = (VerifyOtpActivity) AppFlow.open(intent);
        AppFlow.tap(otp.findViewById(R.id.btnNext));
        assertEquals("Please enter a valid OTP.", ShadowToast.getTextOfLatestToast());
        assertNull(AppFlow.nextStarted());
        assertFalse(otp.isFinishing());
    }

    @Test
    public void hostAppStartsThirdPartyLogin() {
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        AppFlow.tap(host.findViewById(R.id.btnNext));
        AppFlow.followTo(com.belmevik.library.activity.SplashActivity.class);
        // the master data that the splash fetches holds the quiz prizes the login screen shows
        AppFlow.runStartedServices(MasterDataService.class);
        ThirdPartyLoginActivity login = AppFlow.followTo(ThirdPartyLoginActivity.class);
        assertEquals("\u20b910000", ((TextView) login.findViewById(R.id.tv_dailyPrizeTask)).getText().toString());
        assertEquals("\u20b950000", ((TextView) login.findViewById(R.id.tv_monthlyPrizeTask)).getText().toString());
        ((EditText) login.findViewById(R.id.etUserName)).setText("Meera");
        AppFlow.tap(login.findViewById(R.id.btnLetsStart));
        String stored = AppPreferenceManager.getManager().getString("oldUserModelOb");
        assertTrue(stored, stored.contains("\"firstName\":\"Meera\"") && stored.contains("\"mobile\":\"5550100000\""));
        assertTrue(login.isFinishing());
    }

    /** What a shared profile leaves at sign-up: the old user's details and the migration step; then the app starts. */
    private static void startAtMigrationStep(String name, String mobile) {
        AddVerifyUser oldUser = new AddVerifyUser();
        oldUser.setFirstName(name);
        oldUser.setMobile(mobile);
        oldUser.setEmail(name.toLowerCase() + "@mail.example");
        AppPreferenceManager.getManager().putObject("oldUserModelOb", oldUser);
        AppPreferenceManager.getManager().putInt("signUpStatus", 4);
        AppFlow.start();
        AppFlow.runScheduledJobs();
        AppFlow.followTo(MigrationOldUserActivity.class);
    }

    @Test
    public void oldUserIsMigrated() {
        startAtMigrationStep("Kiran", "9876500009");
        AppFlow.followTo(InviteCodeActivity.class);
        String userId = backend.userIdByMobile("9876500009");
        assertNotNull(userId);
        assertEquals(userId, AndroidUtils.getUserId(app));
        assertEquals(3, AppPreferenceManager.getManager().getInt("signUpStatus"));
    }

    @Test
    public void signedInUserAtMigrationStepGetsTheOldAppsBalance() {
        // the phone stopped at the migration step after the user was signed in (the step is recorded after the user)
        User ravi = new User();
        ravi.setId("1002");
        ravi.setFirstName("Ravi");
        ravi.setMobileno("9876500002");
        AppPreferenceManager.getManager().putObject("Sdk_user", ravi);
        long coins = backend.coins("1002");
        startAtMigrationStep("Ravi", "9876500002");
        AppFlow.followTo(GeoLocationActivity.class);
        assertEquals(coins + 150, backend.coins("1002"));
        assertEquals(5, AppPreferenceManager.getManager().getInt("signUpStatus"));
    }

    @Test
    public void oldAppReadsPreferencesThroughProvider() {
        ContentValues values = new ContentValues();
        values.put("key", MigrateOldUserHelper.USER_CITY);
        values.put("value", "Nagpur");
        app.getContentResolver().insert(Uri.parse("content://belmevik.live.game.show/prefTable/setPValue"), values);
        assertEquals("Nagpur", MigrateOldUserHelper.getDataFromDb(app, MigrateOldUserHelper.USER_CITY));
        assertEquals("", MigrateOldUserHelper.getDataFromDb(app, MigrateOldUserHelper.USER_NAME));
    }

    private static void fillIn(RegisterActivity register, String name, String mobile, String email) {
        ((EditText) register.findViewById(R.id.etName)).setText(name);
        ((EditText) register.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) register.findViewById(R.id.etEmail)).setText(email);
    }

    /** Hands an SMS to the app's receiver as the SMS retriever does. */
    private void deliverSms(String message) {
        Bundle extras = new Bundle();
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras);
        new ReadSMSReceiver().onReceive(app, sms);
    }
}
