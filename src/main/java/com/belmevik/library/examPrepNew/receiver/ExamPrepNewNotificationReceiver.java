/*
 * Follows the same flow as ExamPrepNewMovistaNotificationReceiver but is keyed on the
 * "examPrepNewID" extra. The ID is flagged in shared preferences, the ExamPrepNew is read from
 * temporary storage, and a join request is started with this receiver as listener. The listener
 * callbacks all have empty bodies, so the join's outcome is not handled here.
 */
package com.belmevik.library.examPrepNew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewJoinHelper;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewJoinListener;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.utils.SharedPrefController;

public class ExamPrepNewNotificationReceiver extends BroadcastReceiver implements ExamPrepNewJoinListener {

    public static String EXAM_PREP_ID_TAG = "examPrepNewID";

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() must not return null; if the ID entry is absent, getLong yields 0 and that
        // ID is joined.
        long examPrepNewID = intent.getExtras().getLong(EXAM_PREP_ID_TAG);
        send2MinutesNotificationExamPrepNew(examPrepNewID, context);

    }

    private void send2MinutesNotificationExamPrepNew(long examID, Context context) {

        // The flag is set before the join starts, whether or not the join later succeeds.
        SharedPrefController.getSharedPreferencesController(context).setBoolean("EXAM_PREP_NEW_APPINSTALL_DONE" + examID, true);
        ExamPrepNewHelper examPrepHelper = new ExamPrepNewHelper();
        ExamPrepNew examPrepHourly = examPrepHelper.getExamPrepFromTemporary(examID);
        ExamPrepNewJoinHelper examPrepHourlyJoinHelper = new ExamPrepNewJoinHelper(examPrepHourly, context, this);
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
