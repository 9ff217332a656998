package com.belmevik.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 41 of issue 19: feedback from the drawer, with the code's refusal of a too-short text. */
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
