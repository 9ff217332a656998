package com.belmevik.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.InviteCodeActivity;
import com.belmevik.library.model.User;
import com.belmevik.library.service.UserProfileJobService;
import com.belmevik.library.utils.AppPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The drawer's invite shows the user's invite code and shares it; a friend's sign-up with it credits the user. */
@RunWith(AppTestRunner.class)
public class InviteJobsTest {

    @Test
    public void inviteCodeIsSharedAndCreditedWhenAFriendUsesIt() {
        Application app = RuntimeEnvironment.getApplication();
        AppFlow.keepWork(UserProfileJobService.class);
        BelmevikDashboard dashboard = AppFlow.dashboard();
        AppFlow.runStartedServices(UserProfileJobService.class); // the start-up profile refresh brings the server's display name

        AppFlow.menu(dashboard, 40);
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
}
