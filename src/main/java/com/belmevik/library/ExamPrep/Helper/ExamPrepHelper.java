/*
 * Starts the three exam-prep network calls and keeps an unsent score locally. Each request is
 * built through ApiClient for a base URL read from the Belmevik singleton. It runs on the RxJava
 * io scheduler and delivers its result on the Android main thread to an observer, which passes it
 * on to a listener callback. The question request and the score submission send an AES-encrypted
 * string instead of plain values. saveExamPrepScore and getExamPrepScore go through
 * TemporaryCache, and ExamPrepScoreSubmitObserver clears that slot once a submit succeeds.
 */
package com.belmevik.library.ExamPrep.Helper;

import com.google.gson.Gson;
import com.belmevik.library.ExamPrep.Listener.ExamPrepDataListener;
import com.belmevik.library.ExamPrep.Listener.ExamPrepQuestionDataListener;
import com.belmevik.library.ExamPrep.Listener.ExamPrepScoreSubmitListener;
import com.belmevik.library.ExamPrep.Model.ExamPrepScore;
import com.belmevik.library.ExamPrep.Observer.ExamPrepCategoriesObserver;
import com.belmevik.library.ExamPrep.Observer.ExamPrepDataObserver;
import com.belmevik.library.ExamPrep.Observer.ExamPrepScoreSubmitObserver;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ExamPrepHelper {

    private String TAG = ExamPrepHelper.class.getSimpleName();
    /**
     * Only getExamPrepCategories uses this. It stays null with the no-argument constructor, and
     * then ExamPrepCategoriesObserver reports nothing and on success calls
     * UserCountCricketQuizHelper.getUserCount instead.
     */
    private ExamPrepDataListener examPrepDataListener;

    public ExamPrepHelper() {
    }

    public ExamPrepHelper(ExamPrepDataListener examPrepDataListener) {
        this.examPrepDataListener = examPrepDataListener;
    }

    /**
     * Fetches the category list from HOURLY_QUIZ_BASE_URL, with no parameter. The other two
     * requests go to the V2 URL. Results reach the constructor's listener, if one was given.
     */
    public void getExamPrepCategories() {
        ExamPrepCategoriesObserver examPrepCategoriesObserver = new ExamPrepCategoriesObserver(examPrepDataListener);
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .getAllExamCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(examPrepCategoriesObserver);
    }

    /**
     * Fetches the questions of one category. The id is encrypted first and only the cipher string
     * is sent to HOURLY_QUIZ_V2_URL. The observer hands the list to the given listener, or calls
     * its error method if the request fails.
     */
    public void getExamPrepDataFromServer(ExamPrepQuestionDataListener examPrepQuestionDataListener, String examCategoryId) {

        ExamPrepDataObserver examPrepDataObserver = new ExamPrepDataObserver(examPrepQuestionDataListener);

        String encString = null;
        try {
            // testing builds use the dynamic key, others a fixed key
            encString = AppConstant.IsTestingOn
                    ? AESCrypto.encryptionUtil(new KeyEncryptionHelper().getDynamicKey("competitive_que_key"), examCategoryId)
                    : AESCrypto.encryptPlainText(examCategoryId, "YOUR_COMPETITIVE_QUESTION_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_V2_URL)
                .create(ApiClient.ApiInterface.class)
                .getExamPrepQuestions(encString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(examPrepDataObserver);
    }

    /**
     * Sends a finished score. examPrepScore must be non-null, because toString is called on it
     * first. Gson turns the object into JSON, the whole JSON text is encrypted, and the cipher
     * string is posted. The observer keeps the original object so that a failed submit can return
     * it to the listener.
     */
    public void submitExamPrepScore(ExamPrepScoreSubmitListener examPrepScoreSubmitListener, ExamPrepScore examPrepScore) {
        Logger.d(TAG, "" + examPrepScore.toString());
        ExamPrepScoreSubmitObserver examPrepScoreSubmitObserver = new ExamPrepScoreSubmitObserver(examPrepScoreSubmitListener, examPrepScore);
        String json = new Gson().toJson(examPrepScore);
        Logger.d(TAG, "" + json);
        String encString = null;
        try {
            // testing builds use the dynamic key, others a fixed key
            encString = AppConstant.IsTestingOn
                    ? AESCrypto.encryptionUtil(new KeyEncryptionHelper().getDynamicKey("competitive_question_score_key"), String.valueOf(json))
                    : AESCrypto.encryptPlainText(String.valueOf(json), "YOUR_COMPETITIVE_SCORE_KEY");
            Logger.d(TAG, "" + encString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_V2_URL)
                .create(ApiClient.ApiInterface.class)
                .examPrepScoreSubmit(encString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(examPrepScoreSubmitObserver);
    }

    /**
     * Stores the score as JSON in TemporaryCache. Passing null writes an empty string instead, and
     * the submit observer uses that to clear the stored score after the server accepts it.
     */
    public void saveExamPrepScore(ExamPrepScore examPrepScore) {
        if (examPrepScore != null) {
            String examPrepScore_json = new Gson().toJson(examPrepScore);
            TemporaryCache.getInstance().setExamPrepScore(examPrepScore_json);
        } else {
            TemporaryCache.getInstance().setExamPrepScore("");
        }
    }

    /**
     * Returns the score as TemporaryCache gives it back. Turning the stored text into an object
     * happens there, not here.
     */
    public ExamPrepScore getExamPrepScore() {
        return TemporaryCache.getInstance().getExamPrepScore();
    }
}
