/*
 * An IntentService whose onHandleIntent runs on the service's worker thread for each start
 * request. Every request calls checkFolderExitOrNot, which builds the path of the .belmevik_vv
 * folder under the external storage root and calls mkdirs only when that folder does not exist.
 * The public static strings are file names relative to that folder.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.belmevik.library.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates the .belmevik_vv folder in external storage if it is missing. The paths built after that
 * are not used to read or write any file.
 */
public class VideoHelper extends IntentService {

    /**
     * Each of these names is joined to <external storage root>/.belmevik_vv with a "/" to form a
     * full path.
     */
    public static String FinalName = "Finalquestion-1Aug-1.m4v";

    public static String NOBRAINER = "No-Brainer-1.m4v";
    public static String Brutal = "Brutual-1.m4v";
    public static String IntroName = "Intro-Final-1.m4v";
    public static String OutroName = "3 aug-outro (1).m4v";
    private String TAG=VideoHelper.class.getSimpleName();
    public VideoHelper() {
        super("VideoHelper");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs before any path is built, so the folder exists for the rest of the request.
        checkFolderExitOrNot();
        String folder_main = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.belmevik_vv";
        String BRUTALPATH=folder_main+"/"+Brutal;
        String FINALPATH=folder_main+"/"+FinalName;
        String OUTROPATH=folder_main+"/"+OutroName;
        String INTROPATH=folder_main+"/"+IntroName;
        File outroFile=new File(OUTROPATH);

        File introFile=new File(INTROPATH);
    }
    private void checkFolderExitOrNot(){
        String folder_main = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.belmevik_vv";

        File f = new File(folder_main);

        if (!f.exists()) {
            f.mkdirs();
        }
    }
    /**
     * Copies a raw resource to <folder>/<resourceName>, replacing any file already at that path.
     * An IOException from opening or writing propagates to the caller.
     */
    private void copyFiletoExternalStorage(int resourceId,String resourceName)throws IOException {
        String folder_main = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.belmevik_vv";
        String path=folder_main+"/"+resourceName;
        Logger.e(TAG,"file path or resource name"+path);
        OutputStream out = new BufferedOutputStream(new FileOutputStream(path));
        InputStream in = new BufferedInputStream(getResources().openRawResource(resourceId));
        byte[] buffer = new byte[32768];
        int read = 0;
        // The buffer is 32768 bytes. read returns -1 at the end of the stream, which ends the
        // loop, and each write uses only the count actually read.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        out.flush();
        out.close();
    }
}
