/*
 * Receives an HTTP response and streams its body into "file.zip" in the public Downloads
 * directory, logging progress about once per second. onNext hands the body to downloadFile, which
 * reads 4 KB chunks through an 8 KB buffered stream and writes each chunk to the file, with IO
 * errors printed and swallowed. onSubscribe, onError and onComplete do nothing.
 */
package com.belmevik.library.helper.downloadhelpergame;

import android.os.Environment;

import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownloadHelperObserver implements Observer<Response<ResponseBody>> {
    private String TAG=DownloadHelperObserver.class.getSimpleName();
    private int totalFileSize;


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Response<ResponseBody> response) {
        try {
            downloadFile(response.body());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    private void downloadFile(ResponseBody body) throws IOException {

        int count;
        byte data[] = new byte[1024 * 4];
        // Retrofit's body() is null for an unsuccessful response, and then no file is created.
        if (body == null) {
            return;
        }
        long fileSize = body.contentLength();
        InputStream bis = new BufferedInputStream(body.byteStream(), 1024 * 8);
        try {
        // FileOutputStream truncates an existing file.zip, so each download replaces the previous
        // one.
        File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "file.zip");
        OutputStream output = new FileOutputStream(outputFile);
        // The nested try/finally blocks close the output file before the input stream, even when a
        // read or write throws.
        try {
        long total = 0;
        long startTime = System.currentTimeMillis();
        int timeCount = 1;
        while ((count = bis.read(data)) != -1) {

            total += count;
            // Whole megabytes, truncated: a 5,500,000-byte body gives 5,500,000 / 1,048,576 ≈
            // 5.24, stored as 5.
            totalFileSize = (int) (fileSize / (Math.pow(1024, 2)));
            double current = Math.round(total / (Math.pow(1024, 2)));

            // Percent done: 2,000,000 of 8,000,000 bytes gives 25.
            int progress = (int) ((total * 100) / fileSize);

            long currentTime = System.currentTimeMillis() - startTime;

            // log progress roughly once per second
            if (currentTime > 1000 * timeCount) {

                Logger.e(TAG,"current time "+timeCount);
                Logger.e(TAG,"progress "+progress);
                Logger.e(TAG,"totalFileSize "+totalFileSize);

                // The next log waits until elapsed time passes the next whole second, e.g. a log
                // at 1,500 ms sets the threshold to 2,000 ms.
                timeCount++;
            }
            // Writes only count bytes, since the last read usually fills just part of the buffer.
            output.write(data, 0, count);
        }

        Logger.e(TAG,"current time "+timeCount);
        output.flush();
        } finally {
            output.close();
        }
        } finally {
            bis.close();
        }

    }
}
