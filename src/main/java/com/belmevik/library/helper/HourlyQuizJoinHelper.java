/*
 * Joins an hourly quiz by encrypting "userId-quizId" into a key and sending it to the hourly quiz
 * join endpoint. HourlyQuizJoinHelperObserver handles the reply on the main thread. The quiz,
 * context and listener given to the constructor are passed to that observer.
 */
package com.belmevik.library.helper;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizJoinHelperObserver;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizJoinListener;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HourlyQuizJoinHelper {

    private HourlyQuiz hourlyDetailData;
    private Context context;
    private HourlyQuizJoinListener hourlyQuizJoinListener;

    public HourlyQuizJoinHelper(HourlyQuiz hourlyDetailData, Context context,
                                HourlyQuizJoinListener hourlyQuizJoinListener) {
        this.context = context;
        this.hourlyDetailData = hourlyDetailData;
        this.hourlyQuizJoinListener = hourlyQuizJoinListener;
    }


    public void joinHourlyQuiz() {
        // The observer is created before the key so that the failure path below can report through
        // it.
        HourlyQuizJoinHelperObserver observer = new HourlyQuizJoinHelperObserver(hourlyDetailData, context, hourlyQuizJoinListener);
        String userId = AndroidUtils.getUserId(context);
        String key = null;

        try {
            // When AppConstant.IsTestingOn is set, the AES key comes from KeyEncryptionHelper
            // under "ques_bank_joining_key"; otherwise encryptPlainText uses a fixed key string.
            // Both branches encrypt the same text.
            if (AppConstant.IsTestingOn) {
                KeyEncryptionHelper encryptionHelper = new KeyEncryptionHelper();
                String dynamicKey = encryptionHelper.getDynamicKey("ques_bank_joining_key");
                key = AESCrypto.encryptionUtil(dynamicKey, userId + '-' + hourlyDetailData.getId());
            }else{
                key = AESCrypto.encryptPlainText(userId + '-' + hourlyDetailData.getId(), "YOUR_JOIN_ENCRYPTION_KEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If building the key fails, the error goes to the observer, the progress indicator is
            // dismissed and no request is sent.
            observer.onError(e);
            hourlyQuizJoinListener.dismissProgress();
            return;
        }
        // This call runs only when the key was built without an exception.
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_V3_URL).create(ApiClient.ApiInterface.class).hourlyQuizJoin(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
