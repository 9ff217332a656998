/*
 * Queues quiz scores in app preferences and sends them one at a time. saveScore stores each helper
 * object under a key built from its id and appends that id to a shared int list.
 * startSubmitingScore reads that list and submits only its first entry, building the request from
 * the stored id and score plus the current user. The helper passes itself as the listener, so
 * onScoreSubmit starts the next round from the same list.
 */
package com.belmevik.library.examPrepNew.model;

import com.belmevik.library.Belmevik;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewSubmitScoreListener;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

public class ExamPrepNewSubmitHelper implements ExamPrepNewSubmitScoreListener {
    private long id;
    private int score;
    private String TAG = ExamPrepNewSubmitHelper.class.getSimpleName();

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
     * Works on the given helper, not on this instance, so one helper can store others. Saving the
     * same id twice overwrites the stored object but adds the id to the list a second time.
     */
    public void saveScore(ExamPrepNewSubmitHelper submitHelper) {
        AppPreferenceManager appPreferenceManager = AppPreferenceManager.getManager();

        appPreferenceManager.putObject("SubmitHelperExamPrepNew" + (int) submitHelper.getId(), submitHelper);

        ArrayList<Integer> listInt = appPreferenceManager.getListInt("SubmitHelperExamPrepNewList");
        if (listInt == null) {
            listInt = new ArrayList<>();
            // The long id is narrowed to int here, as in the stored key, so later lookups with
            // that int find it.
            listInt.add((int) submitHelper.getId());
        } else {
            listInt.add((int) submitHelper.getId());
        }
        appPreferenceManager.putListInt("SubmitHelperExamPrepNewList", listInt);
    }

    public void startSubmitingScore() {
        AppPreferenceManager appPreferenceManager = AppPreferenceManager.getManager();
        ArrayList<Integer> listInt = appPreferenceManager.getListInt("SubmitHelperExamPrepNewList");
        if (listInt != null && listInt.size() > 0) {
            // Sends only index 0 on each call. The key is rebuilt from the stored int, which
            // matches the key saveScore wrote.
            submitScrore((ExamPrepNewSubmitHelper) appPreferenceManager.getObject("SubmitHelperExamPrepNew" + listInt.get(0), ExamPrepNewSubmitHelper.class));
        }
    }

    private void submitScrore(ExamPrepNewSubmitHelper submitHelper) {
        ExamPrepNewScore hourlyQuizScore = new ExamPrepNewScore();
        User user = AndroidUtils.getUser(Belmevik.getInstance().application);
        hourlyQuizScore.setExamId(submitHelper.getId());
        hourlyQuizScore.setUserId(user.getId());
        // Sends the score as text, so a score of 7 goes out as "7".
        hourlyQuizScore.setScore("" + submitHelper.getScore());
        hourlyQuizScore.setProfileUrl(user.getProfileImage());
        hourlyQuizScore.setUserName(user.getFirstName());
        ExamPrepNewHelper examPrepNewHelper = new ExamPrepNewHelper();
        Logger.e(TAG, "on Finish" + hourlyQuizScore.toString());

        examPrepNewHelper.submitExamPrepNewScore(this, hourlyQuizScore);


    }


    @Override
    public void onScoreSubmit() {
        startSubmitingScore();
    }

    @Override
    public void onCancel() {

    }
}
