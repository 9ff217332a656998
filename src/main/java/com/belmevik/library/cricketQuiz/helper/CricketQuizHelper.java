/*
 * Gathers the quiz logic: time-window checks, a per-quiz local start-time record, filtering and
 * sorting of quiz and winner lists, and the network calls that fetch quizzes, submit scores, and
 * load winners and rank. Each network call builds a Retrofit interface on the hourly-quiz base
 * URL, runs on the io scheduler and delivers on the Android main thread. Results go to an observer
 * class that calls whichever listener the constructor stored. Each constructor sets only one
 * listener, so calls that need another one find null: the two winner loaders then make no request,
 * while the others pass null into their observers. The time stored under "cricketQuizStartTime_"
 * plus the quiz id marks a quiz as begun, and it drives both the play permission and the
 * remaining-time countdown.
 */
package com.belmevik.library.cricketQuiz.helper;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketQuiz.listener.CricketQuizDataListener;
import com.belmevik.library.cricketQuiz.listener.CricketQuizRecentWinnerListener;
import com.belmevik.library.cricketQuiz.listener.CricketQuizResultListener;
import com.belmevik.library.cricketQuiz.listener.CricketQuizSubmitScoreListener;
import com.belmevik.library.cricketQuiz.listener.CricketQuizWinnerListener;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.cricketQuiz.model.CricketQuizQuestions;
import com.belmevik.library.cricketQuiz.model.CricketQuizScore;
import com.belmevik.library.cricketQuiz.model.CricketQuizWinnersData;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Response;

public class CricketQuizHelper {

    private String TAG = CricketQuizHelper.class.getSimpleName();
    private CricketQuizDataListener cricketQuizDataListener;
    private CricketQuiz cricketQuiz;
    private CricketQuizRecentWinnerListener cricketQuizRecentWinnerListener;
    private CricketQuizResultListener cricketQuizResultListener;
    private CricketQuizWinnerListener cricketQuizWinnerListener;

    public CricketQuizHelper() {
    }

    public CricketQuizHelper(CricketQuizDataListener cricketQuizDataListener) {
        this.cricketQuizDataListener = cricketQuizDataListener;
    }

    public CricketQuizHelper(CricketQuizRecentWinnerListener cricketQuizRecentWinnerListener) {

        this.cricketQuizRecentWinnerListener = cricketQuizRecentWinnerListener;
    }

    public CricketQuizHelper(CricketQuizResultListener cricketQuizResultListener) {

        this.cricketQuizResultListener = cricketQuizResultListener;
    }

    public CricketQuizHelper(CricketQuizWinnerListener cricketQuizWinnerListener) {

        this.cricketQuizWinnerListener = cricketQuizWinnerListener;
    }


    public CricketQuizHelper(CricketQuiz cricketQuiz) {

        this.cricketQuiz = cricketQuiz;
    }

    /**
     * The end is inclusive: a quiz whose end time equals now already counts as ended.
     */
    public boolean isCricketQuizTimeEnd(CricketQuiz cricketQuiz) {
        long endTime = cricketQuiz.getEndTime().getTime();
        return endTime <= System.currentTimeMillis();
    }

    /**
     * The start is strict: at the exact start millisecond the quiz has not started, so
     * isCricketQuizTimeLive is still false then.
     */
    public boolean isCricketQuizTimeStarted(CricketQuiz cricketQuiz) {
        long startTime = cricketQuiz.getStartTime().getTime();
        return startTime < System.currentTimeMillis();
    }

    /**
     * Live means start < now < end, combining the strict start with the inclusive end above.
     */
    public boolean isCricketQuizTimeLive(CricketQuiz cricketQuiz) {
        boolean cricketQuizTimeEnd = isCricketQuizTimeEnd(cricketQuiz);
        boolean cricketQuizTimeStarted = isCricketQuizTimeStarted(cricketQuiz);
        if (!cricketQuizTimeEnd && cricketQuizTimeStarted) {
            return true;
        }

        return false;
    }

    /**
     * Stores the current time under a per-quiz key; a non-zero value means the player has begun
     * this quiz.
     */
    public void saveCricketQuizTime(long cricketQuizId) {
        AppPreferenceManager manager = AppPreferenceManager.getManager();
        manager.putLong("cricketQuizStartTime_" + cricketQuizId, System.currentTimeMillis());
    }

    /**
     * Returns 0 when nothing is stored, which every caller here reads as not yet played.
     */
    public long getCricketQuizTime(long cricketQuizId) {
        AppPreferenceManager manager = AppPreferenceManager.getManager();
        return manager.getLong("cricketQuizStartTime_" + cricketQuizId, 0);
    }

    /**
     * Allows play only inside the live window, with at least two minutes left before the end, and
     * only if no start time is recorded for this quiz. Example: end at 10:00:00 and now 9:58:30
     * gives now plus two minutes = 10:00:30, which is past the end, so the result is false even
     * though the quiz is live.
     */
    public boolean isCricketQuizAllowedToPlay(CricketQuiz cricketQuiz) {
        long twoMinutes = 120000; // 2 minute
        long currentTimePlusTwoMinutes = System.currentTimeMillis() + twoMinutes;

        if (isCricketQuizTimeEnd(cricketQuiz)) {
            return false;
        } else if (!isCricketQuizTimeStarted(cricketQuiz)) {
            return false;
        } else
            return currentTimePlusTwoMinutes <= cricketQuiz.getEndTime().getTime() && getCricketQuizTime(cricketQuiz.getId()) == 0;
    }


    /**
     * Keeps non-null, active quizzes with a start time whose end time is later than the device
     * clock from AndroidUtils, then sorts them by end time, earliest first. The start time is only
     * checked for null, so quizzes that haven't begun are kept.
     */
    public List<CricketQuiz> filterCricketQuizByTime(List<CricketQuiz> cricketQuizList) {
        Logger.e("CricketQuizHelper", "List-" + cricketQuizList);
        List<CricketQuiz> filteredList = new ArrayList<>();
        for (int i = 0; i < cricketQuizList.size(); i++) {
            CricketQuiz cricketQuiz = cricketQuizList.get(i);
            if (cricketQuiz != null && cricketQuiz.getStartTime() != null) {

                if (cricketQuiz.isActive() && (cricketQuiz.getEndTime().getTime() > AndroidUtils.getMobileTimeInMillis())) {
                    filteredList.add(cricketQuiz);
                }
            }
        }

        Collections.sort(filteredList, new CricketQuizComparator());
        return filteredList;
    }

    /**
     * Applies the same filter as filterCricketQuizByTime and also drops any quiz with a stored
     * local start time, that is, quizzes the player already began.
     */
    public List<CricketQuiz> filterUpcomingCricketQuizByTime(List<CricketQuiz> cricketQuizList) {
        Logger.e("CricketQuizHelper", "List-" + cricketQuizList);
        CricketQuizHelper cricketQuizHelper = new CricketQuizHelper();
        List<CricketQuiz> filteredList = new ArrayList<>();
        for (int i = 0; i < cricketQuizList.size(); i++) {
            CricketQuiz cricketQuiz = cricketQuizList.get(i);
            if (cricketQuiz != null && cricketQuiz.getStartTime() != null) {

                if (cricketQuiz.isActive() && (cricketQuiz.getEndTime().getTime() > AndroidUtils.getMobileTimeInMillis()) &&
                        cricketQuizHelper.getCricketQuizTime(cricketQuiz.getId()) == 0) {
                    filteredList.add(cricketQuiz);
                }
            }
        }
        Collections.sort(filteredList, new CricketQuizComparator());
        return filteredList;
    }

    /**
     * Orders by end time in milliseconds, ascending. Equal end times compare as 0, and
     * Collections.sort is stable, so such quizzes keep their input order.
     */
    public class CricketQuizComparator implements Comparator<CricketQuiz> {

        @Override
        public int compare(CricketQuiz o1, CricketQuiz o2) {
            if (o1.getEndTime().getTime() > o2.getEndTime().getTime()) {
                return 1;
            } else if (o1.getEndTime().getTime() < o2.getEndTime().getTime()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Fetches all quizzes. CricketQuizDataObserver caches the result and notifies
     * cricketQuizDataListener, which is null unless the data-listener constructor was used.
     */
    public void getCricketQuizFromServer() {
        CricketQuizDataObserver cricketQuizDataObserver = new CricketQuizDataObserver(cricketQuizDataListener);
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class);
        Observable<Response<List<CricketQuiz>>> responseObservable = apiInterface.getAllCricketQuiz();
        responseObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cricketQuizDataObserver);
    }

    /**
     * The score is encrypted before sending; AppConstant.IsTestingOn selects the key source. A
     * failure there is printed, not rethrown.
     */
    public void submitCricketQuizScore(final CricketQuizSubmitScoreListener scoreSubmitListener, CricketQuizScore cricketQuizScore) {
        CricketQuizScoreSubmitObserver cricketQuizScoreSubmitObserver = new CricketQuizScoreSubmitObserver(scoreSubmitListener);
        Gson gson = new Gson();
        // This JSON serialisation of the score object is the plaintext that gets encrypted.
        String json = gson.toJson(cricketQuizScore);
        Logger.e(TAG, "on Finish " + json);
        String encryptedString = null;
        try {
            // In testing mode the key is obtained at run time through KeyEncryptionHelper and
            // passed to encryptionUtil. The other branch gives a constant key to a different
            // AESCrypto method.
            if (AppConstant.IsTestingOn) {
                KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                String key = keyEncryptionHelper.getDynamicKey("cricket_score_key");
                encryptedString = AESCrypto.encryptionUtil(key, json);
                Logger.e(TAG,"cs-"+encryptedString);
            } else {
                encryptedString = AESCrypto.encryptPlainText(json, "<SCORE_ENCRYPTION_KEY>");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class);
        // The encrypted string is the whole request payload. CricketQuizScoreSubmitObserver
        // reports the outcome to scoreSubmitListener.
        apiInterface.cricketScoreSubmit(encryptedString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cricketQuizScoreSubmitObserver);
    }

    /**
     * Makes no request unless the recent-winner constructor was used, so no response arrives
     * without a listener to receive it.
     */
    public void loadCricketQuizRecentWinners() {
        if (cricketQuizRecentWinnerListener != null) {
            CricketQuizRecentWinnersObserver cricketQuizRecentWinnersObserver = new CricketQuizRecentWinnersObserver(cricketQuizRecentWinnerListener);
            ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class);
            Observable<Response<CricketQuizWinnersData>> responseObservable = apiInterface.getCricketQuizRecentWinners();
            responseObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(cricketQuizRecentWinnersObserver);
        }
    }

    /**
     * Scans the cached list linearly. If several entries share the id, the last one wins; null is
     * returned when the cache is empty or has no match.
     */
    public CricketQuiz getCricketQuizFromTemporary(long cricketQuizId) {
        ArrayList<CricketQuiz> cricketQuizList = (ArrayList<CricketQuiz>) TemporaryCache.getInstance().getCricketQuizData();
        CricketQuiz cricketQuiz = null;
        try {
            if (cricketQuizList != null && cricketQuizList.size() > 0) {
                for (CricketQuiz cricketQuiz1 : cricketQuizList) {
                    if (cricketQuiz1.getId() == cricketQuizId) {
                        cricketQuiz = cricketQuiz1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cricketQuiz;
    }

    /**
     * The result reaches cricketQuizResultListener through CricketQuizResultObserver; mobile and
     * quizId go to the API unchanged.
     */
    public void getCricketUserScoreAndRank(String mobile, long quizId) {
        CricketQuizResultObserver cricketQuizResultObserver = new CricketQuizResultObserver(cricketQuizResultListener);
        ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class);
        apiInterface.getCricketUserScoreAndRank(mobile, quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cricketQuizResultObserver);
    }

    /**
     * Returns the full time limit (timeOut seconds × 1000) when the quiz hasn't been started, 0
     * once the limit has passed, and otherwise the limit minus the elapsed whole seconds. Example:
     * timeOut 60, started 12.7 s ago: the elapsed time rounds down to 12000, so 48000 ms remain.
     */
    public long getRemainingTimeForQuiz(CricketQuiz cricketQuiz) {
        long cricketQuizTime = getCricketQuizTime(cricketQuiz.getId());
        long timeLimit = cricketQuiz.getTimeOut() * 1000L;
        if (cricketQuizTime == 0) {
            return timeLimit;
        }

        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - cricketQuizTime;
        long timeLeft = 0;
        if (timeDifference > timeLimit) {
            return 0;
        } else {
            // Truncating the elapsed time to whole seconds keeps the result a multiple of 1000 ms
            // whenever the limit is one.
            timeLeft = (timeLimit - ((timeDifference / 1000) * 1000));
        }
        Logger.e(TAG, "time remaining " + timeLeft);
        return timeLeft;
    }

    /**
     * Like loadCricketQuizRecentWinners, it makes no request without a winner listener.
     */
    public void getCricketQuizWinners(long quizId) {
        if (cricketQuizWinnerListener != null) {
            CricketQuizWinnerObserver cricketQuizWinnerObserver = new CricketQuizWinnerObserver(cricketQuizWinnerListener);
            ApiClient.ApiInterface apiInterface = ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class);
            apiInterface.getCricketQuizWinners(quizId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(cricketQuizWinnerObserver);
        }
    }

    /**
     * Reads the stored question list for this parent id and returns only the answered questions. A
     * question counts as answered if its answer is already set or can be found in preferences
     * under "cricket_" plus the question id, and found answers are written into the question
     * objects. The stored order is kept, unanswered questions are left out, and a missing or empty
     * stored list gives an empty result.
     */
    public ArrayList<CricketQuizQuestions> getAnsweredQuestionList(long parentId) {

        String key = Constants.CRICKET_QUIZ + "_" + parentId;
        ArrayList<CricketQuizQuestions> cricketQuestionList = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).
                getCricketQuizList(key);

        List<CricketQuizQuestions> answeredQuestionList = new ArrayList<>();
        List<CricketQuizQuestions> unansweredQuestionList = new ArrayList<>();
        final ArrayList<CricketQuizQuestions> combineList = new ArrayList<>();

        if (cricketQuestionList != null && cricketQuestionList.size() > 0) {
            for (CricketQuizQuestions cricketQuizQuestions : cricketQuestionList) {
                if (cricketQuizQuestions.getMyAnswer() == null) {
                    String answerResponse = getAnswerById(cricketQuizQuestions.getId());
                    if (answerResponse != null) {
                        cricketQuizQuestions.setMyAnswer(answerResponse);
                        answeredQuestionList.add(cricketQuizQuestions);
                    } else
                        unansweredQuestionList.add(cricketQuizQuestions);
                } else
                    answeredQuestionList.add(cricketQuizQuestions);
            }
        }

        combineList.addAll(answeredQuestionList);


        return combineList;
    }

    /**
     * getAnsweredQuestionList treats a null return as unanswered.
     */
    public String getAnswerById(Long id) {
        return SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getStringValue("cricket_" + id);
    }

    /**
     * Sorts the given list in place, highest first, by money or by coins. The money branch returns
     * the caller's own list; the coin branch returns a new copy. Null or empty input gives a new
     * empty list.
     */
    public List<Winner> filterCricketWinnerListByMoneyOrCoins(List<Winner> winnerList, boolean moneyQuiz) {
        List<Winner> sortedByMoney = new ArrayList<>();
        List<Winner> sortedByCoins = new ArrayList<>();

        if (winnerList != null) {
            if (winnerList.size() > 0) {
                if (moneyQuiz) {
                    Logger.d(TAG, "Comparing Money");
                    Collections.sort(winnerList, new MoneyComparator());
                    sortedByMoney.addAll(winnerList);
                    return winnerList;
                } else {
                    Logger.d(TAG, "Comparing Coins");
                    Collections.sort(winnerList, new CoinComparator());
                    sortedByCoins.addAll(winnerList);
                    return sortedByCoins;
                }

            } else
                Logger.d(TAG, "Winner List Is Null!");
        } else
            Logger.d(TAG, "Winner Data Is Null!");

        return new ArrayList<>();
    }

    /**
     * Descending by coins, so the largest coin count sorts first.
     */
    public class CoinComparator implements Comparator<Winner> {
        @Override
        public int compare(Winner o1, Winner o2) {
            if (o1.getCoins() > o2.getCoins()) {
                return -1;
            } else if (o1.getCoins() < o2.getCoins()) {
                return 1;
            }
            return 0;
        }
    }

    /**
     * Descending by money, parsed from strings with Double.valueOf on every comparison, so each
     * money value must be a numeric string.
     */
    public class MoneyComparator implements Comparator<Winner> {
        @Override
        public int compare(Winner o1, Winner o2) {
            double money1 = Double.valueOf(o1.getMoney());
            double money2 = Double.valueOf(o2.getMoney());

            if (money1 > money2) {
                return -1;
            } else if (money1 < money2) {
                return 1;
            }
            return 0;
        }
    }
}
