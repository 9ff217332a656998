/*
 * Sends a join request for one cricket quiz and hands the response to a
 * CricketQuizJoinHelperObserver built from the same quiz, context and listener. joinCricketQuiz
 * builds the payload from the user ID and the quiz ID, then calls the cricketQuizJoin endpoint on
 * the hourly quiz base URL. The call runs on the io scheduler and its results are delivered on the
 * Android main thread.
 */
package com.belmevik.library.helper;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketQuiz.helper.CricketQuizJoinHelperObserver;
import com.belmevik.library.cricketQuiz.helper.CricketQuizJoinListener;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CricketQuizJoinHelper {


    private CricketQuiz cricketDetailData;

    private String TAG = CricketQuizJoinHelper.class.getSimpleName();
    private Context context;
    private CricketQuizJoinListener cricketQuizJoinListener;

    public CricketQuizJoinHelper(CricketQuiz cricketQuiz, Context context, CricketQuizJoinListener cricketQuizJoinListener) {
        this.context = context;
        this.cricketDetailData = cricketQuiz;
        this.cricketQuizJoinListener = cricketQuizJoinListener;
    }

    public void joinCricketQuiz() {
        CricketQuizJoinHelperObserver cricketQuizJoinHelperObserver = new CricketQuizJoinHelperObserver(cricketDetailData, context, cricketQuizJoinListener);
        String userID = AndroidUtils.getUserId(context);
        String data = null;
        long cricketQuizID = cricketDetailData.getId();
        try {
            // The payload is built only when AppConstant.IsTestingOn is true; otherwise null is
            // sent. For user "u1" and quiz 77, the plain text is "u1-77" before AES encryption
            // with the dynamic key.
            if (AppConstant.IsTestingOn) {
                String keyString = new KeyEncryptionHelper().getDynamicKey("cricket_joining_key");
                data = userID + "-" + cricketQuizID;
                data = AESCrypto.encryptionUtil(keyString, data);
                Logger.e(TAG, "data" + data);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .cricketQuizJoin(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cricketQuizJoinHelperObserver);

    }
}
