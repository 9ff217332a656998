/*
 * Queues unsent quiz scores in app preferences and submits them one at a time. saveScore stores a
 * helper under a key built from its id and appends that id to a pending list. startSubmitingScore
 * loads the head helper and hands a score built from it and the current user to CricketQuizHelper,
 * with this object as listener. onScoreSubmit drops the head and starts again until the list is
 * empty, while onCancel leaves the head queued.
 */
package com.belmevik.library.cricketQuiz.model;

import com.belmevik.library.Belmevik;
import com.belmevik.library.cricketQuiz.helper.CricketQuizHelper;
import com.belmevik.library.cricketQuiz.listener.CricketQuizSubmitScoreListener;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

public class CricketQuizSubmitHelper implements CricketQuizSubmitScoreListener {

    private long id;
    private int score;
    private String TAG = CricketQuizSubmitHelper.class.getSimpleName();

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
     * This is to save all submit score pending in local
     */
    public void saveScore(CricketQuizSubmitHelper helper) {
        // Stores the helper under a key that ends in its id as kept in the pending list, then
        // appends that id to the pending list.
        AppPreferenceManager preferenceManager = AppPreferenceManager.getManager();
        // The long id is cast to int for both the key and the list entry, so ids above the int
        // range wrap; for example, 4294967297 becomes 1.
        preferenceManager.putObject("submitHelperCricketQuiz_" + (int) helper.getId(), helper);
        ArrayList<Integer> submitQuizpendingList = preferenceManager.getListInt("submitHelperCricketListQuiz_");
        if (submitQuizpendingList == null) {
            submitQuizpendingList = new ArrayList<>();
            submitQuizpendingList.add((int) helper.getId());
        } else {
            // Saving the same id twice appends it twice, while the second putObject overwrites the
            // first. The latest helper is then submitted twice.
            submitQuizpendingList.add((int) helper.getId());
        }
        preferenceManager.putListInt("submitHelperCricketListQuiz_", submitQuizpendingList);

    }

    public void startSubmitingScore() {
        AppPreferenceManager preferenceManager = AppPreferenceManager.getManager();
        ArrayList<Integer> submitQuizpendingList = preferenceManager.getListInt("submitHelperCricketListQuiz_");
        // Does nothing when the list is missing or empty. Otherwise only the head is submitted,
        // and it stays in the list until onScoreSubmit removes it.
        if (submitQuizpendingList != null && submitQuizpendingList.size() > 0) {
            CricketQuizSubmitHelper helper = (CricketQuizSubmitHelper) preferenceManager.getObject("submitHelperCricketQuiz_" + submitQuizpendingList.get(0), CricketQuizSubmitHelper.class);
            submitScrore(helper);
        }
    }

    private void submitScrore(CricketQuizSubmitHelper quizSubmitHelper) {
        CricketQuizScore quizScore = new CricketQuizScore();
        User userData = AndroidUtils.getUser(Belmevik.getInstance().application);
        quizScore.setCricketId(quizSubmitHelper.getId());
        quizScore.setUserId(userData.getId());
        // The int score is sent as its decimal string; for example, 7 becomes "7".
        quizScore.setScore("" + quizSubmitHelper.getScore());
        quizScore.setProfileUrl(userData.getProfileImage());
        quizScore.setUserName(userData.getFirstName());

        CricketQuizHelper cricketQuizquizHelper = new CricketQuizHelper();
        Logger.e(TAG, "on Finish" + quizScore.toString());
        // Passing this, not the loaded helper, sends the completion callbacks to the instance that
        // started the chain.
        cricketQuizquizHelper.submitCricketQuizScore(this, quizScore);
    }


    /**
     * Each completed submit drops the head of the pending list and starts the next one.
     */
    @Override
    public void onScoreSubmit() {
        AppPreferenceManager preferenceManager = AppPreferenceManager.getManager();
        ArrayList<Integer> submitQuizpendingList = preferenceManager.getListInt("submitHelperCricketListQuiz_");
        if (submitQuizpendingList != null && submitQuizpendingList.size() > 0) {
            // Because the argument is an int, remove(0) removes by index and drops the head, not
            // an element equal to 0.
            submitQuizpendingList.remove(0);
            preferenceManager.putListInt("submitHelperCricketListQuiz_", submitQuizpendingList);
        }
        // Runs even when nothing was removed. With an empty or missing list, startSubmitingScore
        // submits nothing and the chain stops.
        startSubmitingScore();
    }

    @Override
    public void onCancel() {

    }
}
