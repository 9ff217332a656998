/*
 * Holds the hourly quiz rules: whether a quiz is live or still open to a player, how quiz lists
 * are filtered and ordered, and how much play time remains. Network calls build a Retrofit
 * interface from ApiClient, run on the io scheduler and deliver to an observer on the Android main
 * thread. Each constructor sets at most one listener, so a helper built for one purpose passes
 * null to the other requests or skips them. State is shared through storage: per-quiz start times
 * in AppPreferenceManager, answers and question lists in SharedPrefController, and the quiz list
 * that HourlyQuizDataObserver caches in TemporaryCache.
 */
package com.belmevik.library.hourlyQuizGame.helper;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizDataListener;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizRecentWinnerListener;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizResultListener;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizSubmitScoreListener;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizWinnerListener;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizQuestions;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizScore;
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

public class HourlyQuizHelper {

    private String TAG = HourlyQuizHelper.class.getSimpleName();
    private HourlyQuizDataListener hourlyQuizDataListener;
    private HourlyQuizRecentWinnerListener hourlyQuizRecentWinnerListener;
    private HourlyQuizResultListener hourlyQuizResultListener;
    private HourlyQuizWinnerListener hourlyQuizWinnerListener;
    private HourlyQuiz hourlyQuiz;

    public HourlyQuizHelper() {

    }

    public HourlyQuizHelper(HourlyQuizDataListener hourlyQuizDataListener) {
        this.hourlyQuizDataListener = hourlyQuizDataListener;
    }

    public HourlyQuizHelper(HourlyQuizRecentWinnerListener hourlyQuizRecentWinnerListener) {
        this.hourlyQuizRecentWinnerListener = hourlyQuizRecentWinnerListener;
    }

    public HourlyQuizHelper(HourlyQuizResultListener hourlyQuizResultListener) {
        this.hourlyQuizResultListener = hourlyQuizResultListener;
    }

    public HourlyQuizHelper(HourlyQuizWinnerListener hourlyQuizWinnerListener) {
        this.hourlyQuizWinnerListener = hourlyQuizWinnerListener;
    }

    public HourlyQuizHelper(HourlyQuiz hourlyQuiz) {
        this.hourlyQuiz = hourlyQuiz;
    }

    /**
     * A quiz counts as ended from its end time onward, while isHourlyQuizTimeStarted needs the
     * current time to be strictly past the start, so at the exact start millisecond a quiz is
     * neither started nor live.
     */
    public boolean isHourlyQuizTimeEnd(HourlyQuiz hourlyQuiz) {
        long endTime = hourlyQuiz.getEndTime().getTime();
        return (endTime <= System.currentTimeMillis());
    }

    public boolean isHourlyQuizTimeStarted(HourlyQuiz hourlyQuiz) {
        long startTime = hourlyQuiz.getStartTime().getTime();
        return (startTime < System.currentTimeMillis());
    }

    public boolean isHourlyQuizTimeLive(HourlyQuiz hourlyQuiz) {
        return !isHourlyQuizTimeEnd(hourlyQuiz) && isHourlyQuizTimeStarted(hourlyQuiz);
    }

    /**
     * Stores the current wall-clock time as the moment the player began quiz id. geHourlyQuizTime
     * returns 0 when nothing is stored, and the methods below treat 0 as not yet played.
     */
    public void saveHourlyQuizTime(long id) {
        AppPreferenceManager.getManager().putLong("hourlyQuizStartTime_" + id, System.currentTimeMillis());
    }

    public long geHourlyQuizTime(long id) {
        return AppPreferenceManager.getManager().getLong("hourlyQuizStartTime_" + id, 0);
    }

    /**
     * Allows play only when the quiz is live, no start time is stored for it, and at least 120
     * seconds remain before its end. With an end of 1,000,000 ms, a current time of 900,000 gives
     * 1,020,000, which is past the end, so play is refused. At 880,000 the sum equals the end, so
     * play is allowed.
     */
    public boolean isHourlyQuizAllowedToPlay(HourlyQuiz hourlyQuiz) {
        long currentTimeAfter120Sec = System.currentTimeMillis() + 120000L;
        if (isHourlyQuizTimeEnd(hourlyQuiz)) {
            return false;
        }
        if (!isHourlyQuizTimeStarted(hourlyQuiz)) {
            return false;
        }

        if (currentTimeAfter120Sec > hourlyQuiz.getEndTime().getTime()) {
            return false;
        }

        if (geHourlyQuizTime(hourlyQuiz.getId()) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Keeps non-null, active quizzes that have a start time and whose end lies after the device
     * time from AndroidUtils, so quizzes not yet started pass too. Returns them earliest end
     * first, without changing dataList.
     */
    public List<HourlyQuiz> filterHourlyQuizByTime(List<HourlyQuiz> dataList) {
        Logger.e("HOurlyQuizHelper","List-"+dataList);
        List<HourlyQuiz> listData = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            HourlyQuiz hourlyQuiz = dataList.get(i);
            if (hourlyQuiz != null && hourlyQuiz.getStartTime() != null) {
                if (hourlyQuiz.isActive()
                        && hourlyQuiz.getEndTime().getTime()>AndroidUtils.getMobileTimeInMillis()) {
                    listData.add(hourlyQuiz);
                }
            }
        }
        Collections.sort(listData, new HourlyQuizComparator());
        return listData;
    }

    /**
     * Same filter as filterHourlyQuizByTime plus one condition: no start time may be stored, which
     * drops quizzes the player has already begun. The lookup uses a separate helper instance that
     * reads the same preference key.
     */
    public List<HourlyQuiz> filterUpcomingHourlyQuizByTime(List<HourlyQuiz> dataList) {
        Logger.e("HOurlyQuizHelper","List-"+dataList);
        HourlyQuizHelper hourlyQuizHelper = new HourlyQuizHelper();
        List<HourlyQuiz> listData = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            HourlyQuiz hourlyQuiz = dataList.get(i);
            if (hourlyQuiz != null && hourlyQuiz.getStartTime() != null) {
                if (hourlyQuiz.isActive()
                        && hourlyQuiz.getEndTime().getTime()>AndroidUtils.getMobileTimeInMillis()
                        && hourlyQuizHelper.geHourlyQuizTime(hourlyQuiz.getId())==0) {
                    listData.add(hourlyQuiz);
                }
            }
        }
        Collections.sort(listData, new HourlyQuizComparator());
        return listData;
    }

    /**
     * The observer gets hourlyQuizDataListener, which is null unless the HourlyQuizDataListener
     * constructor was used; then HourlyQuizDataObserver still caches the list and starts a user
     * count request.
     */
    public void getHourlyQuizFromServer() {
        HourlyQuizDataObserver hourlyQuizDataObserver = new HourlyQuizDataObserver(hourlyQuizDataListener);
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class).getAllHourlyQuiz()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hourlyQuizDataObserver);
    }

    /**
     * Serializes the score to JSON with Gson and encrypts it, using a key from KeyEncryptionHelper
     * when AppConstant.IsTestingOn is set and a fixed key otherwise. The request goes to
     * HOURLY_QUIZ_V2_URL rather than the base URL used by the other calls.
     */
    public void submitHourlyQuizScore(HourlyQuizSubmitScoreListener hourlyQuizSubmitScoreListener, HourlyQuizScore hourlyQuizScore) {
        HourlyQuizScoreSubmitObserver hourlyQuizScoreSubmitObserver = new HourlyQuizScoreSubmitObserver(hourlyQuizSubmitScoreListener);
        Gson gsonData = new Gson();
        String json = gsonData.toJson(hourlyQuizScore);
        Logger.e(TAG, "on Finish " + json);
        String data = null;
        try {
            if (AppConstant.IsTestingOn) {
                data = AESCrypto.encryptionUtil(new KeyEncryptionHelper().getDynamicKey("ques_bank_score_key"), json);
            } else {
                data = AESCrypto.encryptPlainText(json, "<SCORE_ENCRYPTION_KEY>");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If encryption threw above, data is still null when passed to scoreSubmit.
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_V2_URL).create(ApiClient.ApiInterface.class).scoreSubmit(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hourlyQuizScoreSubmitObserver);
    }

    /**
     * Makes no request unless the helper was built with a HourlyQuizRecentWinnerListener.
     */
    public void loadHourlyQuizRecentWinners() {
        if (hourlyQuizRecentWinnerListener != null) {
            HourlyQuizRecentWinnersObserver hourlyQuizRecentWinnersObserver = new HourlyQuizRecentWinnersObserver(hourlyQuizRecentWinnerListener);
            ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class).getHourlyQuizRecentWinners()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(hourlyQuizRecentWinnersObserver);
        }
    }

    /**
     * Scans the whole cached list without stopping at a match, so with duplicate ids the last one
     * wins. Returns null when the cache is absent, empty or has no quiz with that id.
     */
    public HourlyQuiz getHourlyQuizFromTemporary(long hourlyQuizId) {
        List<HourlyQuiz> hourlyQuizList = TemporaryCache.getInstance().getHourlyQuizData();
        HourlyQuiz hourlyQuiz = null;
        if (hourlyQuizList != null) {
            try {
                if (hourlyQuizList.size() > 0) {
                    for (HourlyQuiz hourlyQuiz1 : hourlyQuizList) {
                        if (hourlyQuiz1.getId() == hourlyQuizId) {
                            hourlyQuiz = hourlyQuiz1;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hourlyQuiz;
    }

    /**
     * The result listener is null unless the HourlyQuizResultListener constructor was used;
     * HourlyQuizResultObserver receives it as it is.
     */
    public void getUserScoreAndRank(String userID, long hourlyQuizId) {
        HourlyQuizResultObserver hourlyQuizResultObserver = new HourlyQuizResultObserver(hourlyQuizResultListener);
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class).getUserScoreAndRank(userID, hourlyQuizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hourlyQuizResultObserver);
    }

    /**
     * getTimeOut is treated as seconds and scaled to milliseconds. With no stored start, the full
     * time is returned, and once elapsed time exceeds it, 0. Otherwise elapsed time is cut down to
     * whole seconds first, so the result is a multiple of 1000: a 60 s quiz started 12,345 ms ago
     * gives 60,000 - 12,000 = 48,000.
     */
    public long getRemainingTimeForQuiz(HourlyQuiz hourlyQuiz) {
        long actualStartTime = geHourlyQuizTime(hourlyQuiz.getId());
        long totalQuizTime = (hourlyQuiz.getTimeOut() * 1000L);
        if (actualStartTime == 0) {
            return totalQuizTime;
        } else {
            long currentTime = System.currentTimeMillis();
            long diff = currentTime - actualStartTime;
            if (diff > totalQuizTime) {
                return 0;
            } else {
                long remainingTime = totalQuizTime - ((diff / 1000) * 1000);
                Logger.e(TAG, "time remaining " + remainingTime);
                return remainingTime;
            }
        }
    }

    /**
     * Orders quizzes by end time, earliest first, which gives both filter methods their order.
     * Equal end times compare as 0, and Collections.sort keeps their input order.
     */
    public class HourlyQuizComparator implements Comparator<HourlyQuiz> {
        @Override
        public int compare(HourlyQuiz o1, HourlyQuiz o2) {
            if (o1.getEndTime().getTime() > o2.getEndTime().getTime()) {
                return 1;
            } else if (o1.getEndTime().getTime() < (o2.getEndTime().getTime())) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Skipped unless a HourlyQuizWinnerListener was given to the constructor.
     */
    public void getHourlyQuizWinners(long quizId) {
        if (hourlyQuizWinnerListener != null) {
            HourlyQuizWinnerObserver hourlyQuizWinnerObserver = new HourlyQuizWinnerObserver(hourlyQuizWinnerListener);
            ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class).getHourlyQuizWinners(quizId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(hourlyQuizWinnerObserver);
        }
    }

    /**
     * Loads the stored question list for the quiz and returns the answered questions in stored
     * order. A question without myAnswer is filled from the answer saved under hourly_ plus its
     * id, which changes the loaded object. Questions with neither go into unanswered and are left
     * out of the result. A missing or empty list yields an empty result.
     */
    public ArrayList<HourlyQuizQuestions> getAnsweredQuestionList(long quizId) {
        ArrayList<HourlyQuizQuestions> allQuizQuestions = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application).getHourlQuizList(Constants.HOURLY_QUIZ + "_" + quizId);
        List<HourlyQuizQuestions> unanswered = new ArrayList<HourlyQuizQuestions>();
        List<HourlyQuizQuestions> answered = new ArrayList<HourlyQuizQuestions>();
        ArrayList<HourlyQuizQuestions> questions = new ArrayList<HourlyQuizQuestions>();
        if (allQuizQuestions != null && allQuizQuestions.size() > 0) {
            for (HourlyQuizQuestions question : allQuizQuestions) {
                if (question.getMyAnswer() == null) {
                    String answer = getAnswerById(question.getId());
                    if (answer != null) {
                        question.setMyAnswer(answer);
                        answered.add(question);
                    } else {
                        unanswered.add(question);
                    }
                } else {
                    answered.add(question);
                }
            }

        }
        questions.addAll(answered);
        return questions;
    }

    public String getAnswerById(Long id) {
        String key = "hourly_" + id;
        SharedPrefController controller = SharedPrefController.getSharedPreferencesController(Belmevik.getInstance().application);
        return controller.getStringValue(key);
    }

    /**
     * Null or empty input gives a new empty list. Otherwise both branches sort the caller's list
     * in place, highest first. The money branch returns that same list, while the coins branch
     * returns a new ArrayList holding the sorted elements.
     */
    public List<Winner> filterHourlyWinnerListByMoneyOrCoins(List<Winner> list, boolean searchByMoney) {
        if (list != null) {
            if (list.size() > 0) {
                if (searchByMoney) {
                    Logger.d(TAG, "Comparing Money");
                    List<Winner> sortedWinners = new ArrayList<>();
                    Collections.sort(list, new MoneyComparator());
                    sortedWinners.addAll(list);
                    return list;
                } else {
                    Logger.d(TAG, "Comparing Coins");
                    List<Winner> sortedWinners = new ArrayList<>();
                    Collections.sort(list, new CoinComparator());
                    sortedWinners.addAll(list);
                    return sortedWinners;
                }
            } else {
                Logger.d(TAG, "Winner List Is Null!");
                return new ArrayList<>();
            }
        } else {
            Logger.d(TAG, "Winner Data Is Null!");
            return new ArrayList<>();
        }
    }

    /**
     * Converts each money value with Double.valueOf and sorts in descending order: for 50 and 20,
     * compare returns -1, so 50 comes first.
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
            } else {
                return 0;
            }
        }
    }

    /**
     * Uses the same descending order as MoneyComparator, applied to coin counts.
     */
    public class CoinComparator implements Comparator<Winner> {
        @Override
        public int compare(Winner o1, Winner o2) {
            if (o1.getCoins() > o2.getCoins()) {
                return -1;
            } else if (o1.getCoins() < o2.getCoins()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
