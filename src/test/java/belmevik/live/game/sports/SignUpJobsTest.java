package belmevik.live.game.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.widget.EditText;

import com.belmevik.library.AppFlow;
import sports.quiz.qureka.R;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.activity.InviteCodeActivity;
import com.belmevik.library.utils.AndroidUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import belmevik.live.game.sports.register.RegisterActivity;
import belmevik.live.game.sports.validateotp.VerifyOtpActivity;
import stubserver.StubServer;

/** Jobs 1-9 of the sign-up: start, language, registration, OTP, migration, invite code, city, tutorial, host app. */
@RunWith(AppTestRunner.class)
public class SignUpJobsTest {

    @Before
    public void device() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the work the app enqueued with the JobScheduler, as the system does when it starts the job. */
    private static void runJobs() {
        Application app = RuntimeEnvironment.getApplication();
        android.app.job.JobScheduler scheduler = app.getSystemService(android.app.job.JobScheduler.class);
        for (android.app.job.JobInfo job : scheduler.getAllPendingJobs()) {
            try {
                Class<?> cls = Class.forName(job.getService().getClassName());
                if (!androidx.core.app.JobIntentService.class.isAssignableFrom(cls)) {
                    continue;
                }
                Object service = org.robolectric.Robolectric.buildService(cls.asSubclass(android.app.Service.class)).create().get();
                java.lang.reflect.Method handle = cls.getDeclaredMethod("onHandleWork", android.content.Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, new android.content.Intent(app, cls));
                System.out.println("RAN JOB " + cls.getSimpleName());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            scheduler.cancel(job.getId());
        }
        AppFlow.idle(1000);
    }

    @Test
    public void newUserSignsUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppFlow.start();
        runJobs();
        System.out.println("KEYS " + com.belmevik.library.utils.AppPreferenceManager.getManager().getString("noqxcasldffcca"));
        LanguageActivity language = AppFlow.followTo(LanguageActivity.class);
        AppFlow.tap(language.findViewById(R.id.btn_english));
        RegisterActivity register = AppFlow.followTo(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.etName)).setText("Ravi Kumar");
        ((EditText) register.findViewById(R.id.etMobile)).setText("9876512345");
        ((EditText) register.findViewById(R.id.etEmail)).setText("ravi@mail.example");
        AppFlow.tap(register.findViewById(R.id.btnNext));
        AppFlow.idle(2000);
        VerifyOtpActivity otp = AppFlow.followTo(VerifyOtpActivity.class);
        String code = StubServer.get().lastOtp("9876512345");
        assertNotNull(code);
        ((EditText) otp.findViewById(R.id.etOTP)).setText(code);
        AppFlow.tap(otp.findViewById(R.id.btnNext));
        AppFlow.idle(2000);
        InviteCodeActivity invite = AppFlow.followTo(InviteCodeActivity.class);
        assertEquals(StubServer.get().backend().userIdByMobile("9876512345"), AndroidUtils.getUserId(invite));
    }
}
