package com.belmevik.library.activity.userProfile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/**
 * Job 39: the profile screen sends the edited name and PAN encrypted, and keeps what the server answers. The image
 * upload goes to a fixed https host, which the HTTP proxy of the tests cannot serve, so it is left out here.
 */
@RunWith(AppTestRunner.class)
public class ProfileJobsTest {

    @Test
    public void editedNameAndPanReachTheServerAndStay() {
        BelmevikDashboard dashboard = AppFlow.dashboard();
        AppFlow.tap(dashboard.findViewById(R.id.ll_editProfile));
        UserProfileActivity profile = AppFlow.followTo(UserProfileActivity.class);
        EditText name = profile.findViewById(R.id.etName);
        assertEquals("Asha", name.getText().toString());

        AppFlow.tap(profile.findViewById(R.id.ivEditName));
        name.setText("Asha Rao");
        AppFlow.tap(profile.findViewById(R.id.ivEditPan));
        ((EditText) profile.findViewById(R.id.etPan)).setText("abcde1234f");
        AppFlow.tap(profile.findViewById(R.id.btnUpdate));

        JsonObject kept = JsonParser.parseString(StubServer.get().backend().profile("1001")).getAsJsonObject();
        assertEquals("Asha Rao", kept.get("firstName").getAsString());
        assertEquals("ABCDE1234F", kept.get("pan").getAsString());
        User user = AndroidUtils.getUser(profile);
        assertEquals("Asha Rao", user.getFirstName());
        assertEquals(kept.get("displayName").getAsString(), user.getDisplayName());

        // the next visit shows the PAN the server confirmed
        profile.finish();
        AppFlow.tap(dashboard.findViewById(R.id.ll_editProfile));
        UserProfileActivity again = AppFlow.followTo(UserProfileActivity.class);
        assertEquals("ABCDE1234F", ((EditText) again.findViewById(R.id.etPan)).getText().toString());
    }
}
