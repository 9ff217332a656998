/*
 * Refreshes the locally stored live quiz on a background thread, then reports completion on the
 * main thread. doInBackground asks LocalCacheManager for the live quiz. When a quiz arrives
 * through onQuiz, an existing row with the same id is updated field by field, and a new quiz is
 * inserted. In both cases the end time is taken from the quiz's calling sequence. The listener
 * fires once doInBackground returns; whether the database write has finished by then depends on
 * when getLiveQuiz invokes onQuiz.
 */
package com.belmevik.library.activity.quizRoom;

import android.os.AsyncTask;

import com.belmevik.library.activity.quizRoom.quizHelper.CallingSequence;
import com.belmevik.library.activity.quizRoom.quizHelper.QuizCallingCreator;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.utils.Logger;

import java.util.Date;
import java.util.List;

/**
 * The Long params passed to execute are never read; the task always works on the live quiz.
 */
public class CallingSequenceAsyn extends AsyncTask<Long, Void, String> {

    /**
     * onPostExecute calls this listener without a check, so it must not be null.
     */
    OnCompletedListener onCompletedListener;
    private String TAG = CallingSequenceAsyn.class.getSimpleName();

    public CallingSequenceAsyn(OnCompletedListener onCompletedListener) {
        this.onCompletedListener = onCompletedListener;
    }

    @Override
    protected String doInBackground(Long... params) {

        getLatestQuiz();
        // This string is only handed to super.onPostExecute and never inspected.
        return "is it done ";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        onCompletedListener.onTaskCompleted();
    }


    private void getLatestQuiz() {

        // Only onQuiz does any work; when there is no quiz or another callback fires, nothing is
        // written.
        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onQuiz(Quiz quiz) {
                changeQuizCallingSequenceOfQuiz(quiz);
            }

            @Override
            public void noQuiz() {

            }

            @Override
            public void onQuizList(List<Quiz> quizList) {

            }

            @Override
            public void onTotalPrizeMoney(Long prize) {

            }
        });
    }

    private void changeQuizCallingSequenceOfQuiz(Quiz quiz) {

        if (quiz == null) {
            return;
        }

        try {

            QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
            // The calling sequence is derived from the incoming quiz, and its quizOutroEnd is
            // treated as epoch milliseconds when wrapped in a Date below.
            CallingSequence callingSequence = QuizCallingCreator.getCallingSequence(quiz);

            // The stored row's presence decides between updating and inserting.
            Quiz dbQuiz = quizDao.getQuizById(quiz.getId());

            if (dbQuiz != null) {

                // Fields are copied onto the stored row rather than replacing it, so any column
                // not copied here keeps its stored value.
                dbQuiz.setStartTime(quiz.getStartTime());
                Logger.e(TAG, "quiz time updated" + quiz.getStartTime());

                dbQuiz.setPrizeMoney(quiz.getPrizeMoney());
                dbQuiz.setVideoLengthOne(quiz.getVideoLengthOne());
                dbQuiz.setVideoUrlOne(quiz.getVideoUrlOne());
                dbQuiz.setVideoLengthTwo(quiz.getVideoLengthTwo());
                dbQuiz.setVideoUrlTwo(quiz.getVideoUrlTwo());
                dbQuiz.setVideoLengthThree(quiz.getVideoLengthThree());
                dbQuiz.setVideoUrlThree(quiz.getVideoUrlThree());
                dbQuiz.setVideoLengthFour(quiz.getVideoLengthFour());
                dbQuiz.setVideoUrlFour(quiz.getVideoUrlFour());
                dbQuiz.setActive(quiz.isActive());
                dbQuiz.setEndTime(new Date(callingSequence.quizOutroEnd));


                dbQuiz.setEntryAmount(quiz.getEntryAmount());
                dbQuiz.setAlarm(quiz.isAlarm());
                dbQuiz.setForceAlarm(quiz.isForceAlarm());
                dbQuiz.setNoOfQuestions(quiz.getNoOfQuestions());

                // When the returned Long differs from the quiz id, the end time is set again
                // through Quiz.fromTimestamp, the id is forced to the incoming id, and the row is
                // updated a second time.
                Long id = quizDao.updateQuiz(dbQuiz);

                if (id != quiz.getId()) {
                    dbQuiz.setEndTime(Quiz.fromTimestamp(callingSequence.getQuizOutroEnd()));
                    dbQuiz.setId(quiz.getId());
                    Long j = quizDao.updateQuiz(dbQuiz);
                    Logger.e(TAG, "end time_" + quiz.getId() + "_ j" + j);
                }
            } else {
                // A new quiz gets its computed end time before insertion, so stored quizzes carry
                // an end time from either branch.
                quiz.setEndTime(new Date(callingSequence.quizOutroEnd));
                quizDao.insertQuiz(quiz);
            }
        } catch (IllegalStateException ex) {
            // Errors of this type from the DAO or sequence building are only printed, so the task
            // still completes and the listener is still called.
            ex.printStackTrace();
        }
    }

    /**
     * Called once on the main thread after the background work returns.
     */
    public interface OnCompletedListener {
        void onTaskCompleted();
    }
}
