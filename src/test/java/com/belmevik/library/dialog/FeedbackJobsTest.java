package com.belmevik.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.EncryptionJobIntentService;
import com.belmevik.library.activity.wallet.ReferralWalletActivity;
import com.belmevik.library.activity.wallet.TransferActivity;
import com.belmevik.library.activity.wallet.TransferResultActivity;
import com.belmevik.library.service.WalletIntentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Feedback from the drawer, with the code's refusal of a too-short text. */
@RunWith(AppTestRunner.class)
public class FeedbackJobsTest {

    /** The app keeps its preferences in a static field that outlives the test: leave no signed-up user behind. */
    @After
    public void forgetUser() {
        com.belmevik.library.utils.AppPreferenceManager.getManager().clear();
    }

    @Test
    public void feedbackIsSentAndTooShortOneRefused() {
        BelmevikDashboard dashboard = dashboard();
        int before = StubServer.get().backend().feedbackCount();
        drawerItem(dashboard, 10); // feedback
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogFeedback);
        EditText text = dialog.findViewById(R.id.etFeedBack);
        text.setText("ok");
        AppFlow.tap(dialog.findViewById(R.id.linearLayoutSubmit));
        assertEquals("Your feedback must be atleast of 6 characters.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.get().backend().feedbackCount());
        text.setText("The quizzes are great fun");
        AppFlow.tap(dialog.findViewById(R.id.linearLayoutSubmit));
        assertEquals("Thank you for your valuable feedback!", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, StubServer.get().backend().feedbackCount());
    }

    @Test
    public void highRatingOpensTheStoreWebPageOnAPhoneWithoutAStoreApp() {
        AppFlow.registeredUser();
        AppFlow.keepWork(EncryptionJobIntentService.class);
        AppFlow.start();
        BelmevikDashboard dashboard = AppFlow.followTo(BelmevikDashboard.class);
        AppFlow.runStartedServices(WalletIntentService.class, EncryptionJobIntentService.class);
        // a successful referral transfer asks whether the user likes the app
        AppFlow.tap(dashboard.findViewById(R.id.tv_referralWalletAmount));
        AppFlow.tap(AppFlow.followTo(ReferralWalletActivity.class).findViewById(R.id.tv_Referal_Transfer));
        TransferActivity transfer = AppFlow.followTo(TransferActivity.class);
        ((EditText) transfer.findViewById(R.id.etAmount)).setText("10");
        AppFlow.tap(transfer.findViewById(R.id.btnRecharge));
        AppFlow.followTo(TransferResultActivity.class);
        Dialog like = ShadowDialog.getLatestDialog();
        assertTrue(like instanceof DialogLikeBelmevik);
        AppFlow.tap(like.findViewById(R.id.tvYes));
        // the phone has a browser but no store app
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        shadowOf(app).clearNextStartedActivities();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.reatingBar)).setRating(5);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    private static void drawerItem(BelmevikDashboard dashboard, int position) {
        ListView drawer = dashboard.findViewById(R.id.left_drawer);
        drawer.performItemClick(null, position, position);
        AppFlow.idle(1000);
    }

    private static BelmevikDashboard dashboard() {
        AppFlow.registeredUser();
        AppFlow.start();
        return AppFlow.followTo(BelmevikDashboard.class);
    }
}
