package com.belmevik.library.emailVerification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.dialog.DialogEmailVerification;
import com.belmevik.library.utils.AppPreferenceManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Backend;
import stubserver.StubServer;

/** The earn-coins screen mails a verification link; once the link is opened the screen drops the offer. */
@RunWith(AppTestRunner.class)
public class EmailVerificationJobsTest {

    @Test
    public void verificationMailLinkVerifiesAndHidesTheOffer() throws Exception {
        Backend backend = StubServer.get().backend();
        BelmevikDashboard dashboard = AppFlow.dashboard();
        EarnCoinInstallCampaignActivity wall = openAppWall(dashboard);
        assertEquals(View.VISIBLE, wall.findViewById(R.id.relativeEmail).getVisibility());
        long coins = backend.coins("1001");

        wall.findViewById(R.id.btnItemEmail).performClick();
        AppFlow.idle(6000); // the coin animation runs before the mail is asked for
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogEmailVerification);
        assertEquals("asha@mail.example.", ((TextView) dialog.findViewById(R.id.tvEmail)).getText().toString());
        String token = backend.emailToken("1001");

        // the user opens the link of the mail, then the mail button of the dialog
        HttpURLConnection link = (HttpURLConnection) new URL(
                "http://api.quizapp.example/api/v1/email_verification/confirm?token=" + token).openConnection();
        try (InputStream in = link.getInputStream()) {
            assertEquals(200, link.getResponseCode());
        }
        assertEquals(coins + 10, backend.coins("1001"));
        AppFlow.tap(dialog.findViewById(R.id.linearOpenGmail));
        AppFlow.idle(1000);
        assertTrue(AppPreferenceManager.getManager().getBoolean("isEmailVerified"));
        assertTrue(wall.isFinishing());
        // the next visit no longer offers the verification
        assertEquals(View.GONE, openAppWall(dashboard).findViewById(R.id.relativeEmail).getVisibility());
    }

    private static EarnCoinInstallCampaignActivity openAppWall(BelmevikDashboard dashboard) {
        AppFlow.menu(dashboard, 90);
        return AppFlow.followTo(EarnCoinInstallCampaignActivity.class);
    }
}
