package com.belmevik.library.hourlyQuizGame.model;

import com.belmevik.library.Belmevik;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizSubmitScoreListener;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

/**
 * Queues hourly quiz scores in preferences and submits them one at a time, chaining each submit
 * through the listener callback.
 */
public class HourlyQuizSubmitHelper implements HourlyQuizSubmitScoreListener {

    private long id;

    private int score;

    private String TAG = HourlyQuizSubmitHelper.class.getSimpleName();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Stores the object under a key built from its id and appends the id to the pending list.
     * Saving the same id twice appends it twice. The id is cast to int for both, so the list entry
     * matches the object key even for values outside int range.
     */
    public void saveScore(HourlyQuizSubmitHelper obj) {
        AppPreferenceManager preferenceManager = AppPreferenceManager.getManager();
        preferenceManager.putObject("submitHelperHourlyQuiz_" + (int) obj.getId(), obj);
        ArrayList<Integer> ids = preferenceManager.getListInt("submitHelperHourlyListQuiz_");
        if (ids == null) {
            ids = new ArrayList<>();
            ids.add((int) obj.getId());
        }else {
            ids.add((int) obj.getId());
        }
        preferenceManager.putListInt("submitHelperHourlyListQuiz_", ids);

    }

    /**
     * Submits only the first id in the stored list. Each completed submit calls back into
     * onScoreSubmit, which drops that id from the list and comes back here.
     */
    public void startSubmitingScore() {
        AppPreferenceManager preferenceManager = AppPreferenceManager.getManager();
        ArrayList<Integer> ids = preferenceManager.getListInt("submitHelperHourlyListQuiz_");
        if (ids != null && ids.size() > 0) {
            HourlyQuizSubmitHelper submitHelper = (HourlyQuizSubmitHelper) preferenceManager.getObject("submitHelperHourlyQuiz_" + ids.get(0), HourlyQuizSubmitHelper.class);
            submitScrore(submitHelper);
        }
    }

    /**
     * Requires a stored user; user details are read fresh for every submit. The score travels as a
     * decimal string.
     */
    private void submitScrore(HourlyQuizSubmitHelper submitScore) {
        HourlyQuizScore quizScore = new HourlyQuizScore();
        User user = AndroidUtils.getUser(Belmevik.getInstance().application);
        quizScore.setQuizId(submitScore.getId());
        quizScore.setUserId(user.getId());
        quizScore.setScore("" + submitScore.getScore());
        quizScore.setProfileUrl(user.getProfileImage());
        quizScore.setUserName(user.getFirstName());
        HourlyQuizHelper hourlyQuizHelper = new HourlyQuizHelper();
        Logger.e(TAG, "on Finish" + quizScore.toString());
        // Passes this instance, not the loaded object, so callbacks arrive here.
        hourlyQuizHelper.submitHourlyQuizScore(this, quizScore);
    }

    @Override
    public void onScoreSubmit() {
        AppPreferenceManager preferenceManager = AppPreferenceManager.getManager();
        ArrayList<Integer> ids = preferenceManager.getListInt("submitHelperHourlyListQuiz_");
        if (ids != null && ids.size() > 0) {
            ids.remove(0);
            preferenceManager.putListInt("submitHelperHourlyListQuiz_", ids);
        }
        startSubmitingScore();
    }

    /**
     * Does nothing, so a cancelled submit ends the chain until startSubmitingScore is called
     * again.
     */
    @Override
    public void onCancel() {

    }
}
