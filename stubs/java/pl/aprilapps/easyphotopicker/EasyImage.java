// Stand-in for EasyImage (pl.aprilapps.easyphotopicker) : EasyImage. It sends a chooser intent
// for the gallery and the camera, and hands the picked image back as a file in the app's cache.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    /** Request code of the chooser; the low byte carries the caller's type. */
    private static final int REQ_CHOOSER = 0x3400;
    private static final String PREFS = "easyimage";
    private static final String KEY_FOLDER = "folder_name";

    public enum ImageSource {
        GALLERY,
        CAMERA
    }

    public static class Configuration {
        private final Context context;

        private Configuration(Context context) {
            this.context = context;
        }

        /** The folder, under the app's cache, that picked images are copied into. */
        public Configuration setImagesFolderName(String folderName) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_FOLDER, folderName).apply();
            return this;
        }
    }

    private EasyImage() {
    }

    public static Configuration configuration(Context context) {
        return new Configuration(context.getApplicationContext());
    }

    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        gallery.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        activity.startActivityForResult(chooser, REQ_CHOOSER | (type & 0xFF));
    }

    /**
     * Handles the result of openChooserWithGallery and ignores any other. A gallery pick comes as
     * a content uri, a camera shot as a small bitmap; either is written to a file.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if ((requestCode & ~0xFF) != REQ_CHOOSER || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        int type = requestCode & 0xFF;
        try {
            File file = newImageFile(activity);
            Uri uri = data.getData();
            if (uri != null) {
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        throw new IOException("Cannot open " + uri);
                    }
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                callback.onImagePicked(file, ImageSource.GALLERY, type);
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                callback.onImagePicked(file, ImageSource.CAMERA, type);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File newImageFile(Context context) throws IOException {
        String folderName = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_FOLDER, "EasyImage");
        File folder = new File(context.getCacheDir(), folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        return new File(folder, "picked_" + System.currentTimeMillis() + ".jpg");
    }
}
