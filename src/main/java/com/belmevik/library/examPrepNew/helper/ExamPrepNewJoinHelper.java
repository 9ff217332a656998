/*
 * Sends a request to join one exam prep quiz for the current user. joinExamPrepNew builds a
 * payload of the user id and quiz id joined by a dash, encrypts it and posts it.
 * ExamPrepNewJoinHelperObserver gets the reply along with the same quiz, context and listener, and
 * turns it into listener calls. The request runs on the io scheduler, and the observer's callbacks
 * run on the main thread.
 */
package com.belmevik.library.examPrepNew.helper;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ExamPrepNewJoinHelper {

    private ExamPrepNewJoinListener examPrepNewJoinListener;

    private ExamPrepNew examPrepNew;
    private Context context;

    public ExamPrepNewJoinHelper(ExamPrepNew examPrepNew, Context context, ExamPrepNewJoinListener examPrepNewJoinListener) {
        this.context = context;
        this.examPrepNew = examPrepNew;
        this.examPrepNewJoinListener = examPrepNewJoinListener;
    }

    public void joinExamPrepNew() {
        ExamPrepNewJoinHelperObserver examPrepNewJoinHelperObserver = new ExamPrepNewJoinHelperObserver(examPrepNew,context,examPrepNewJoinListener);
        String uid = AndroidUtils.getUserId(context);
        // For example, user "u7" and quiz 42 give the payload "u7-42".
        String json = uid + "-" + examPrepNew.getId();

        String encryptionResult=null;
        try {
            // Picks the key the same way as the score submit, with "exam_key" as the dynamic key
            // name.
            if(AppConstant.IsTestingOn) {
                KeyEncryptionHelper encryptionHelper = new KeyEncryptionHelper();
                String key = encryptionHelper.getDynamicKey("exam_key");
                encryptionResult = AESCrypto.encryptionUtil(key, json);
            }else{
                encryptionResult= AESCrypto.encryptPlainText(json, "<JOIN_ENCRYPTION_KEY>");
            }
        } catch (Exception e) {
            // A failed encryption leaves encryptionResult null, and the join request still goes
            // out with it.
            e.printStackTrace();
        }

        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .examPrepNewJoin(encryptionResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(examPrepNewJoinHelperObserver);
    }
}
