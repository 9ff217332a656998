/*
 * Reacts to a broadcast carrying an exam prep ID by flagging that ID in shared preferences,
 * loading the matching ExamPrepNew from temporary storage and starting a join request for it. The
 * receiver passes itself as the join listener, but every callback has an empty body, so the join's
 * progress, result, errors and coin updates are not acted on here.
 */
package com.belmevik.library.examPrepNew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewJoinHelper;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewJoinListener;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

public class ExamPrepNewMovistaNotificationReceiver extends BroadcastReceiver implements ExamPrepNewJoinListener {

    public static String Exam_Prep_New_ID_TAG = "hourlyID";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e(Exam_Prep_New_ID_TAG,"hourlyid");
        // The intent must carry extras; a missing "hourlyID" entry reads as 0, and that ID is then
        // joined.
        long examPrepNewID = intent.getExtras().getLong(Exam_Prep_New_ID_TAG);
        Logger.e(Exam_Prep_New_ID_TAG,"hourlyid   " +examPrepNewID);
        send2MinutesNotificationExamPrepNew(examPrepNewID, context);

    }

    private void send2MinutesNotificationExamPrepNew(long examID, Context context) {

        // The key is the prefix plus the ID, so ID 42 sets "EXAM_PREP_NEW_APPINSTALL_DONE42"; it
        // is written before the join starts, whatever the join's outcome.
        SharedPrefController.getSharedPreferencesController(context).setBoolean("EXAM_PREP_NEW_APPINSTALL_DONE" + examID, true);
        ExamPrepNewHelper examPrepHelper = new ExamPrepNewHelper();
        ExamPrepNew examPrepNew = examPrepHelper.getExamPrepFromTemporary(examID);
        ExamPrepNewJoinHelper examPrepHourlyJoinHelper = new ExamPrepNewJoinHelper(examPrepNew, context, this);
        examPrepHourlyJoinHelper.joinExamPrepNew();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onSuccessResult() {

    }

    @Override
    public void onApiError(Throwable throwable) {

    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onUpdateCoin(int coin) {

    }
}
