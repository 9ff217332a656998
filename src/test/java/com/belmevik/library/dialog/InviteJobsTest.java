package com.belmevik.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.InviteCodeActivity;
import com.belmevik.library.model.NavDrawerItem;
import com.belmevik.library.model.User;
import com.belmevik.library.service.UserProfileJobService;
import com.belmevik.library.utils.AppPreferenceManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Job 40: the drawer's invite shows the user's invite code and shares it; a friend's sign-up with it credits the user. */
@RunWith(AppTestRunner.class)
public class InviteJobsTest {

    @Test
    public void inviteCodeIsSharedAndCreditedWhenAFriendUsesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        keepWorkOf(UserProfileJobService.class);
        BelmevikDashboard dashboard = AppFlow.dashboard();
        runKeptWork(UserProfileJobService.class); // the start-up profile refresh brings the server's display name

        ListView drawer = dashboard.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (((NavDrawerItem) drawer.getItemAtPosition(i)).getId() == 40) {
                drawer.performItemClick(null, i, i);
                break;
            }
        }
        AppFlow.idle(1000);
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite instanceof DialogInviteFriends);
        String code = ((TextView) invite.findViewById(R.id.tvInviteCode)).getText().toString();
        assertEquals("ASHA1001", code);
        AppFlow.tap(invite.findViewById(R.id.ivMore));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));

        // a friend enters the code at sign-up on his phone
        double referral = StubServer.get().backend().referralWallet("1001");
        User friend = new User();
        friend.setId("1002");
        friend.setFirstName("Ravi");
        AppPreferenceManager.getManager().putObject("Sdk_user", friend);
        InviteCodeActivity step = (InviteCodeActivity) AppFlow.open(new Intent(app, InviteCodeActivity.class));
        ((EditText) step.findViewById(R.id.et_inviteCode)).setText(code);
        AppFlow.tap(step.findViewById(R.id.btnNext));
        assertTrue(StubServer.get().backend().referralWallet("1001") > referral);
    }

    /**
     * Robolectric's job scheduler drops the work a job is enqueued with, which the system keeps for the job: the
     * service's work is sent through JobIntentService's own start-service queue instead, where runKeptWork takes it.
     */
    @SuppressWarnings("unchecked")
    private static void keepWorkOf(Class<? extends JobIntentService> cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Constructor<?> compat = Class.forName("androidx.core.app.JobIntentService$CompatWorkEnqueuer")
                .getDeclaredConstructor(Context.class, ComponentName.class);
        compat.setAccessible(true);
        Field field = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        field.setAccessible(true);
        ComponentName name = new ComponentName(app, cls);
        ((Map<ComponentName, Object>) field.get(null)).put(name, compat.newInstance(app, name));
    }

    /** Runs the kept work of the job service, as the scheduler runs the job, and lets the replies arrive. */
    private static void runKeptWork(Class<? extends JobIntentService> cls) throws Exception {
        Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started = shadowOf(app).getNextStartedService(); started != null;
                started = shadowOf(app).getNextStartedService()) {
            if (cls.getName().equals(started.getComponent().getClassName())) {
                handle.invoke(Robolectric.buildService(cls).create().get(), started);
            }
        }
        AppFlow.idle(1500);
    }
}
