/*
 * Fetches exam prep data off the main thread. startExamPrepNewService queues an intent, and
 * IntentService runs onHandleIntent on its worker thread, where a new ExamPrepNewHelper makes the
 * server request.
 */
package com.belmevik.library.examPrepNew;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;

public class ExamPrepNewService extends IntentService {
    public ExamPrepNewService() {
        super("ExamPrepNewService");
    }

    public static void startExamPrepNewService(Context context) {
        Intent intent = new Intent(context, ExamPrepNewService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does nothing.
        if (intent != null) {
            ExamPrepNewHelper media = new ExamPrepNewHelper();
            media.getExamPrepNewFromServer();
        }
    }
}
