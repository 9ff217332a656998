package com.belmevik.library.activity.userProfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.belmevik.library.AppFlow;
import com.belmevik.library.AppTestRunner;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * The profile screen sends the edited name and PAN encrypted, and keeps what the server answers; a picked and
 * cropped image goes up to the fixed https host (served by the stand-in through its CONNECT tunnel).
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

    @Test
    public void incompletePanIsNotSent() {
        String pan = JsonParser.parseString(StubServer.get().backend().profile("1001")).getAsJsonObject().get("pan").getAsString();
        BelmevikDashboard dashboard = AppFlow.dashboard();
        AppFlow.tap(dashboard.findViewById(R.id.ll_editProfile));
        UserProfileActivity profile = AppFlow.followTo(UserProfileActivity.class);
        AppFlow.tap(profile.findViewById(R.id.ivEditPan));
        ((EditText) profile.findViewById(R.id.etPan)).setText("ABCDE12");
        AppFlow.tap(profile.findViewById(R.id.btnUpdate));

        assertEquals(pan, JsonParser.parseString(StubServer.get().backend().profile("1001")).getAsJsonObject().get("pan").getAsString());
        assertTrue(ShadowToast.showedToast("Please enter a valid PAN."));
    }

    @Test
    public void pickedAndCroppedImageIsUploadedAndKept() throws Exception {
        BelmevikDashboard dashboard = AppFlow.dashboard();
        AppFlow.tap(dashboard.findViewById(R.id.ll_editProfile));
        UserProfileActivity profile = AppFlow.followTo(UserProfileActivity.class);
        String before = AndroidUtils.getUser(profile).getProfileImage();
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppFlow.tap(profile.findViewById(R.id.rlUserImage));

        // the user picks a landscape photo in the chooser, and the cropper cuts its square
        File photo = new File(profile.getExternalCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppFlow.idle(1500);
        AppFlow.tap(profile.findViewById(R.id.btnUpdate));
        AppFlow.idle(1000);

        String image = JsonParser.parseString(StubServer.get().backend().profile("1001")).getAsJsonObject()
                .get("profile_image").getAsString();
        assertNotEquals(before, image);
        assertTrue(image, image.contains("/1001-"));
        assertEquals(image, AndroidUtils.getUser(profile).getProfileImage());
        assertTrue(ShadowToast.showedToast("Image Uploaded!"));
        // the stand-in serves back the very file the app compressed
        File[] sent = profile.getCacheDir().listFiles((dir, name) -> name.startsWith("profile_"));
        assertEquals(1, sent.length);
        assertArrayEquals(Files.readAllBytes(sent[0].toPath()), read(new URL(image)));
    }

    private static byte[] read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
