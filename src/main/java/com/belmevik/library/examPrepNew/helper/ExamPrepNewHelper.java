/*
 * Holds the exam prep quiz logic. It has time checks that decide whether a quiz is live, playable
 * or upcoming, and a per-quiz start time kept in preferences. Its network calls fetch quizzes,
 * submit scores and load ranks and winners. Each network method gives the constructor's listener
 * to its own observer, subscribing on the io scheduler and delivering on the Android main thread.
 * The start time saved by saveExamPrepNewTime drives isExamPrepNewAllowedToPlay,
 * filterUpcomingExamPrepNewByTime and getRemainingTimeForQuiz. The class also sorts quizzes by end
 * time, sorts winners by money or coins, and rebuilds a user's answered questions from saved
 * preferences.
 */
package com.belmevik.library.examPrepNew.helper;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewDataListener;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewRecentWinnerListener;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewResultListener;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewSubmitScoreListener;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewWinnerListener;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.examPrepNew.model.ExamPrepNewQuestions;
import com.belmevik.library.examPrepNew.model.ExamPrepNewScore;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This Class Has All Helper Methods For ExamPrepNew Data
 */
public class ExamPrepNewHelper {

    private String TAG = ExamPrepNewHelper.class.getSimpleName();
    private ExamPrepNewDataListener examPrepNewDataListener;
    private ExamPrepNewResultListener examPrepNewResultListener;
    private ExamPrepNewRecentWinnerListener examPrepNewRecentWinnerListener;
    private ExamPrepNewWinnerListener examPrepNewWinnerListener;
    private ExamPrepNew examPrepNew;

    public ExamPrepNewHelper() {

    }

    /**
     * Each one-argument constructor sets only its own field and leaves the other listeners null,
     * so only the methods that use that listener report anywhere.
     */
    public ExamPrepNewHelper(ExamPrepNewDataListener examPrepNewDataListener) {
        this.examPrepNewDataListener = examPrepNewDataListener;
    }

    public ExamPrepNewHelper(ExamPrepNewRecentWinnerListener examPrepNewRecentWinnerListener) {
        this.examPrepNewRecentWinnerListener = examPrepNewRecentWinnerListener;
    }

    public ExamPrepNewHelper(ExamPrepNewResultListener examPrepNewResultListener) {
        this.examPrepNewResultListener = examPrepNewResultListener;
    }

    public ExamPrepNewHelper(ExamPrepNewWinnerListener examPrepNewWinnerListener) {
        this.examPrepNewWinnerListener = examPrepNewWinnerListener;
    }

    public ExamPrepNewHelper(ExamPrepNew examPrepNew) {
        this.examPrepNew = examPrepNew;
    }

    /**
     * Returns true once the end time is reached, so an end time equal to the current millisecond
     * already counts as ended. A null end time throws NullPointerException.
     */
    public boolean isExamPrepNewTimeEnd(ExamPrepNew examPrepNew) {
        if (examPrepNew.getEndTime().getTime() <= System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The comparison is strict, so a quiz whose start equals the current millisecond counts as not
     * yet started.
     */
    public boolean isExamPrepNewTimeStarted(ExamPrepNew examPrepNew) {
        if (examPrepNew.getStartTime().getTime() < System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Live means start < now < end. Either boundary millisecond counts as not live.
     */
    public boolean isExamPrepNewTimeLive(ExamPrepNew examPrepNew) {
        if (isExamPrepNewTimeEnd(examPrepNew) || !isExamPrepNewTimeStarted(examPrepNew))
            return false;
        return true;
    }

    /**
     * Stores, per quiz id, the moment the user began playing. getExamPrepNewTime reads it back, and
     * 0 means never started.
     */
    public void saveExamPrepNewTime(long id) {
        AppPreferenceManager.getManager().putLong("QUIZ_START_TIME" + id, System.currentTimeMillis());
    }

    public long getExamPrepNewTime(long id) {
        return AppPreferenceManager.getManager().getLong("QUIZ_START_TIME" + id, 0);
    }

    /**
     * A quiz is playable only while it is live, has at least two minutes left, and has no saved
     * start time. For example, a quiz ending at now + 90000 ms gives now + 120000 > end, so this
     * returns false even though the quiz is live.
     */
    public boolean isExamPrepNewAllowedToPlay(ExamPrepNew examPrepNew) {
        long TWO_MINUTES = 120000; // 1000*60*2
        long currentTimePlusTwoMinutes = System.currentTimeMillis() + TWO_MINUTES;
        if (ExamPrepNewHelper.this.isExamPrepNewTimeEnd(examPrepNew)) {
            return false;
        }
        if (!ExamPrepNewHelper.this.isExamPrepNewTimeStarted(examPrepNew)) {
            return false;
        }
        if (currentTimePlusTwoMinutes > examPrepNew.getEndTime().getTime()) {
            return false;
        }
        // A saved start time means the user already began this quiz, so a second attempt is
        // refused.
        if (ExamPrepNewHelper.this.getExamPrepNewTime(examPrepNew.getId()) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps active quizzes that have a start time and whose end is after
     * AndroidUtils.getMobileTimeInMillis, then sorts them by end time, earliest first. Quizzes
     * that have not started yet are kept too. A null list throws.
     */
    public List<ExamPrepNew> filterExamPrepNewByTime(List<ExamPrepNew> examPrepNewList) {
        Logger.e("ExamPrepNewHelper","List-"+examPrepNewList);
        List<ExamPrepNew> filterList = new ArrayList<>();
        for (int index = 0; index < examPrepNewList.size(); index++) {
            ExamPrepNew examPrepNew = examPrepNewList.get(index);
            // The null test comes first so the later calls never run on a null entry. An entry
            // with a start time but a null end time throws NullPointerException.
            if(examPrepNew == null || examPrepNew.getStartTime()==null || !examPrepNew.isActive() || ! (examPrepNew.getEndTime().getTime() > AndroidUtils.getMobileTimeInMillis())){
                continue;
            }
            filterList.add(examPrepNew);
        }
        Collections.sort(filterList, new ExamPrepNewComparator());
        return filterList;
    }

    /**
     * Same filter as filterExamPrepNewByTime, but it also drops quizzes the user has already
     * started.
     */
    public List<ExamPrepNew> filterUpcomingExamPrepNewByTime(List<ExamPrepNew> examPrepNewList) {
        Logger.e("ExamPrepNewHelper","List-"+examPrepNewList);
        // A fresh helper is enough here because getExamPrepNewTime reads only preferences and no
        // instance state.
        ExamPrepNewHelper examPrepNewHelper = new ExamPrepNewHelper();
        List<ExamPrepNew> filterList = new ArrayList<>();
        for (int index = 0; index < examPrepNewList.size(); index++) {
            ExamPrepNew examPrepNew = examPrepNewList.get(index);
            // Applies the same tests as filterExamPrepNewByTime, with the end test written as <=.
            // It also skips any quiz that has a saved start time.
            if(examPrepNew == null || examPrepNew.getStartTime()==null || !examPrepNew.isActive() || (examPrepNew.getEndTime().getTime() <= AndroidUtils.getMobileTimeInMillis())  || (examPrepNewHelper.getExamPrepNewTime(examPrepNew.getId()) != 0)){
                continue;
            }
            filterList.add(examPrepNew);
        }
        Collections.sort(filterList, new ExamPrepNewComparator());
        return filterList;
    }

    /**
     * ExamPrepNewDataObserver caches and reports the result. A helper built without a data
     * listener passes null, and then the observer fetches the user count instead.
     */
    public void getExamPrepNewFromServer() {

        //This Method Calls An Async Task Through Observers
        ExamPrepNewDataObserver examPrepNewDataObserver = new ExamPrepNewDataObserver(examPrepNewDataListener);
        // The request runs on the io scheduler and the observer's callbacks run on the main
        // thread, the same pattern as every other call in this class.
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .getAllExamPrepNew()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(examPrepNewDataObserver);
    }

    /**
     * Serialises the score to JSON with Gson, encrypts the text and posts it.
     * ExamPrepNewScoreSubmitObserver reports the outcome to the given listener.
     */
    public void submitExamPrepNewScore(ExamPrepNewSubmitScoreListener examPrepNewSubmitScoreListener, ExamPrepNewScore submitScore) {
        ExamPrepNewScoreSubmitObserver submitScoreObserver = new ExamPrepNewScoreSubmitObserver(examPrepNewSubmitScoreListener);
        Gson gson=new Gson();
        String json=gson.toJson(submitScore);
        Logger.e(TAG,"on Finish "+json);
        String encryptedResult=null;
        try {
            // AppConstant.IsTestingOn picks the key. When it is set, a dynamic key named
            // "exam_score_key" comes from KeyEncryptionHelper; otherwise a fixed key string goes
            // to a different AESCrypto method.
            if(AppConstant.IsTestingOn) {
                KeyEncryptionHelper encryptionHelper = new KeyEncryptionHelper();
                String key = encryptionHelper.getDynamicKey("exam_score_key");
                encryptedResult = AESCrypto.encryptionUtil(key, json);
            }else{
                encryptedResult= AESCrypto.encryptPlainText(json, "<SCORE_ENCRYPTION_KEY>");
            }

        } catch (Exception e) {
            // If encryption throws, encryptedResult stays null and the request below still goes
            // out with that value.
            e.printStackTrace();
        }

        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .examPrepNewScoreSubmit(encryptedResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(submitScoreObserver);
    }

    /**
     * Does nothing unless the helper was built with a recent winner listener.
     */
    public void loadExamPrepNewRecentWinners() {
        if (examPrepNewRecentWinnerListener != null) {
            ExamPrepNewRecentWinnersObserver recentWinnersObserver = new ExamPrepNewRecentWinnersObserver(examPrepNewRecentWinnerListener);
            ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL)
                    .create(ApiClient.ApiInterface.class)
                    .getExamPrepNewRecentWinners()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(recentWinnersObserver);
        }
    }

    /**
     * Scans the cached list for the id. It returns null when the cache is missing or empty or no
     * id matches. With duplicate ids the last match wins. The cast runs before the try, so a cache
     * holding a list type other than ArrayList throws ClassCastException to the caller.
     */
    public ExamPrepNew getExamPrepFromTemporary(long examprepId) {
        ExamPrepNew examPrepNew = null;
        ArrayList<ExamPrepNew> cachedExamPrepNewList = (ArrayList<ExamPrepNew>) TemporaryCache.getInstance().getExamPrepNewData();
        if (cachedExamPrepNewList != null) {
            try {
                if (cachedExamPrepNewList.size() > 0) {
                    for (ExamPrepNew oldExamPrepNew : cachedExamPrepNewList) {
                        if (oldExamPrepNew.getId() == examprepId) {
                            examPrepNew = oldExamPrepNew;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return examPrepNew;
    }

    /**
     * Passes on whatever result listener the constructor set, which is null for helpers built any
     * other way.
     */
    public void getUserScoreAndRank(String userId, long examPrepNewId) {
        ExamPrepNewResultObserver observer = new ExamPrepNewResultObserver(examPrepNewResultListener);
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL)
                .create(ApiClient.ApiInterface.class)
                .getExamPrepNewUserScoreAndRank(userId, examPrepNewId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Returns the remaining quiz time in milliseconds, from timeOut in seconds and the saved start
     * time.
     */
    public long getRemainingTimeForQuiz(ExamPrepNew examPrepNew) {
        long startTime = getExamPrepNewTime(examPrepNew.getId());
        long timeOut = examPrepNew.getTimeOut();
        long totalQuizTime = timeOut*1000;
        long currentTime = System.currentTimeMillis();
        // With no saved start time, the full quiz time is available.
        if (startTime == 0)  // New User
            return totalQuizTime;

        long totalTimeTaken = currentTime - startTime;  //time taken by user to complete quiz

        // Once elapsed time passes the limit, the result is held at 0 instead of going negative.
        if (totalTimeTaken > totalQuizTime)
            return 0;

        // Integer division cuts elapsed time to whole seconds before subtracting. For example,
        // timeOut 300 gives 300000 ms, and 61500 ms elapsed becomes 61000, leaving 239000.
        long userRemainingTime = totalQuizTime - (totalTimeTaken / 1000 * 1000);

        Logger.e(TAG, "time remaining " + userRemainingTime);
        return userRemainingTime;
    }

    /**
     * Like loadExamPrepNewRecentWinners, this does nothing unless a winner listener was given.
     */
    public void getExamPrepNewWinners(long examPrepNewId) {
        if(examPrepNewWinnerListener != null) {
            ExamPrepNewWinnerObserver examPrepNewWinnerObserver = new ExamPrepNewWinnerObserver(examPrepNewWinnerListener);
            ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL)
                    .create(ApiClient.ApiInterface.class)
                    .getExamPrepNewWinners(examPrepNewId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(examPrepNewWinnerObserver);
        }
    }

    /**
     * Loads the stored question list for one quiz. A question with no myAnswer takes the answer
     * saved by getAnswerById, and that answer is written into the question object. Questions with
     * neither go to skipQuestion, which is not returned. A missing or empty stored list gives an
     * empty result.
     */
    public ArrayList<ExamPrepNewQuestions> getAnsweredQuestionList(long examprepnewId) {
        ArrayList<ExamPrepNewQuestions> questionsArrayList =SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getExamPrepNewList(Constants.EXAM_PREP_NEW+"_"+examprepnewId);
        List<ExamPrepNewQuestions> skipQuestion = new ArrayList<>();
        List<ExamPrepNewQuestions> answeredQuestion = new ArrayList<>();

        if (questionsArrayList != null && questionsArrayList.size() > 0) {
            for (ExamPrepNewQuestions question : questionsArrayList) {
                if (question.getMyAnswer() == null) {

                    String saveAnswer = getAnswerById(question.getId());
                    if (saveAnswer != null) {
                        question.setMyAnswer(saveAnswer);
                        answeredQuestion.add(question);
                    } else {
                        skipQuestion.add(question);
                    }
                } else {
                    answeredQuestion.add(question);
                }
            }
        }
        ArrayList<ExamPrepNewQuestions> allQuestions = new ArrayList<>();
        // Only answered questions are returned, in their stored order.
        allQuestions.addAll(answeredQuestion);
        return allQuestions;
    }

    /**
     * Answers are stored per question id under their own key prefix, apart from the stored
     * question list.
     */
    public String getAnswerById(Long id) {
        return SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getStringValue("examprepnew_" +id);
    }

    /**
     * Sorts by end time ascending, so the quiz that ends soonest comes first.
     */
    public class ExamPrepNewComparator implements Comparator<ExamPrepNew> {
        @Override
        public int compare(ExamPrepNew o1, ExamPrepNew o2) {
            if (o1.getEndTime().getTime() > o2.getEndTime().getTime()) {
                return 1;
            } else if (o1.getEndTime().getTime() < o2.getEndTime().getTime()) {
                return -1;
            } else
                return 0;
        }
    }

    /**
     * Sorts by money descending. getMoney is parsed with Double.valueOf, so a value that is not a
     * number throws NumberFormatException and stops the sort. For example, "250.5" sorts before
     * "100".
     */
    public class MoneyComparator implements Comparator<Winner> {
        @Override
        public int compare(Winner o1, Winner o2) {
            double money1 = Double.valueOf(o1.getMoney());
            double money2 = Double.valueOf(o2.getMoney());
            if (money1 > money2)
                return -1;
            else if (money1 < money2)
                return 1;
            else
                return 0;
        }
    }

    /**
     * Sorts by coins descending, largest first.
     */
    public class CoinComparator implements Comparator<Winner> {
        @Override
        public int compare(Winner o1, Winner o2) {
            if (o1.getCoins() > o2.getCoins())
                return -1;
            else if (o1.getCoins() < o2.getCoins())
                return 1;
            else
                return 0;
        }
    }

    /**
     * Sorts winnerList in place, by money when searchByMoney is true and otherwise by coins, largest first.
     * The money branch returns the input list itself; the coin branch returns a copy. Null or
     * empty input gives a new empty list.
     */
    public List<Winner> filterExamPrepNewWinnerListByMoneyOrCoins(List<Winner> winnerList, boolean searchByMoney) {
        if (winnerList != null) {
            if (winnerList.size() > 0) {

                if (searchByMoney) {                                  //Sort By Money
                    Logger.d(TAG, "Comparing Money");
                    List<Winner> sortedList = new ArrayList<>();
                    Collections.sort(winnerList, new MoneyComparator());
                    sortedList.addAll(winnerList);
                    return winnerList;
                } else {                                     //Sort By Coins
                    Logger.d(TAG, "Comparing Coins");
                    List<Winner> sortedList = new ArrayList<>();
                    Collections.sort(winnerList, new CoinComparator());
                    sortedList.addAll(winnerList);
                    return sortedList;
                }
            } else {
                Logger.d(TAG, "Winner List Is Null!");
            }
        } else {
            Logger.d(TAG, "Winner Data Is Null!");
        }
        return new ArrayList<>();
    }


    /**
     * Reads the played game count from preferences, or 0 if nothing was saved.
     */
    public int lastPlayedGameCount() {
        return AppPreferenceManager.getManager().getInt("", 0);
    }

    /**
     * Increments the same stored count by one, so the first call from nothing stores 1.
     */
    public void savePlayedGameCount() {
        int i = AppPreferenceManager.getManager().getInt("", 0);
        i++;
        AppPreferenceManager.getManager().putInt("", i);
    }

    /**
     * Sets the count to 1, not 0, so the next savePlayedGameCount makes it 2.
     */
    public void resetPlayedGameCount() {
        AppPreferenceManager.getManager().putInt("", 1);
    }
}
