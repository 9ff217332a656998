package com.belmevik.library.activity.userProfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.belmevik.library.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shrinks the cropped profile picture to at most MAX_SIDE pixels a side and writes it as a JPEG
 * file, off the main thread. The file, or the failure, is handed back to the listener on the main
 * thread.
 */
public class ImageCompressTask extends AsyncTask<Void, Void, File> {

    public interface ImageCompressListener {
        void onImageCompressCompleted(File file);

        void onImageCompressFailed();
    }

    private static final String TAG = ImageCompressTask.class.getSimpleName();
    private static final int MAX_SIDE = 720;
    private static final int JPEG_QUALITY = 80;
    private final Uri imageUri;
    private final ImageCompressListener listener;

    public ImageCompressTask(Uri imageUri, ImageCompressListener listener) {
        this.imageUri = imageUri;
        this.listener = listener;
    }

    @Override
    protected File doInBackground(Void... voids) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(bounds);
            int sampleSize = 1;
            while (bounds.outWidth / (sampleSize * 2) >= MAX_SIDE || bounds.outHeight / (sampleSize * 2) >= MAX_SIDE) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            File file = new File(outputDirectory(), "profile_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream);
            } finally {
                outputStream.close();
            }
            return file;
        } catch (Exception e) {
            Logger.e(TAG, "compress failed " + e.getMessage());
            return null;
        }
    }

    /**
     * A file uri is read directly; any other uri needs the listener to be a Context, as the
     * profile screen is.
     */
    private Bitmap decode(BitmapFactory.Options options) throws Exception {
        InputStream inputStream;
        if (imageUri.getScheme() == null || "file".equals(imageUri.getScheme())) {
            inputStream = new FileInputStream(imageUri.getPath());
        } else {
            inputStream = ((Context) listener).getContentResolver().openInputStream(imageUri);
        }
        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    private File outputDirectory() {
        if (listener instanceof Context) {
            return ((Context) listener).getCacheDir();
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }

    @Override
    protected void onPostExecute(File file) {
        if (listener == null) {
            return;
        }
        if (file != null) {
            listener.onImageCompressCompleted(file);
        } else {
            listener.onImageCompressFailed();
        }
    }
}
