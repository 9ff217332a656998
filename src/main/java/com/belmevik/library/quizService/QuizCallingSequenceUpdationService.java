/*
 * On creation, loads the cached quiz list and writes each quiz into the database with fresh values
 * and an end time taken from its calling sequence, then stops itself. onCreate asks
 * LocalCacheManager for the quiz list, and only the onQuizList callback acts, handing the list to
 * changeCallingSequence. That method runs changeQuizCallingSequenceOfQuiz for each quiz inside an
 * Rx map and calls stopSelf when the stream completes. A quiz already in the database has listed
 * fields copied onto its stored row and is updated, while a quiz with no row is inserted with the
 * computed end time.
 */
package com.belmevik.library.quizService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belmevik.library.activity.quizRoom.quizHelper.CallingSequence;
import com.belmevik.library.activity.quizRoom.quizHelper.QuizCallingCreator;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class QuizCallingSequenceUpdationService extends Service {
    private String TAG=QuizCallingSequenceUpdationService.class.getSimpleName();
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and only runs through startService.
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Only onQuizList leads to any work; the other callbacks do nothing in this service.
        LocalCacheManager.getInstance().getQuizList(new QuizCallback() {
            @Override
            public void onQuizList(List<Quiz> quizzes) {
                changeCallingSequence(quizzes);
            }

            @Override
            public void noQuiz() {

            }

            @Override
            public void onQuiz(Quiz quiz) {

            }

            @Override
            public void onTotalPrizeMoney(Long amount) {

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }
        });

    }

    private void changeCallingSequence(List<Quiz> quizList) {

        // Observable.just emits the whole list once, so map runs once and onNext fires once before
        // onComplete. observeOn(mainThread) comes before map, so the loop and its database calls
        // run on the main thread; subscribeOn only places the emission itself.
        Observable.just(quizList)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<Quiz>, List<Quiz>>() {
                    @Override
                    public List<Quiz> apply(List<Quiz> quizList) {
                        for(Quiz quiz:quizList){
                            changeQuizCallingSequenceOfQuiz(quiz);
                        }
                        return quizList;
                    }
                })
                .subscribe(new Observer<List<Quiz>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Logger.e(TAG, "onSubscribe");
                    }

                    @Override
                    public void onNext(List<Quiz> quizs) {
                        Logger.e(TAG, "onNext");

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.e(TAG, "onCompelete");
                        // The service stops itself once the single list has been processed.
                        stopSelf();
                    }
                });
    }

    private void changeQuizCallingSequenceOfQuiz(Quiz quiz) {
        //Need to update the calling sequence of this quiz

        if(quiz==null)return;
        QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();

        // The calling sequence is built from the incoming quiz, and its getQuizOutroEnd timestamp
        // becomes the stored end time in both the update and the insert branch.
        CallingSequence callingSequence = QuizCallingCreator.getCallingSequence(quiz);

        // Whether a row with this id exists decides between copying onto that row and inserting
        // the incoming quiz.
        Quiz dbQuiz = quizDao.getQuizById(quiz.getId());
        if (dbQuiz != null) {
            // Fields are copied from the incoming quiz onto the stored row, so stored fields not
            // listed here keep their database values.
            dbQuiz.setStartTime(quiz.getStartTime());
            Logger.e(TAG, "quiz time updated"+quiz.getStartTime());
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
            dbQuiz.setEndTime(new Date(callingSequence.getQuizOutroEnd()));
            dbQuiz.setEntryAmount(quiz.getEntryAmount());
            dbQuiz.setAlarm(quiz.isAlarm());
            dbQuiz.setForceAlarm(quiz.isForceAlarm());

            dbQuiz.setNoOfQuestions(quiz.getNoOfQuestions());

            Long rowId = quizDao.updateQuiz(dbQuiz);
            // The Long result is unboxed and compared with the quiz id; when they differ, the end
            // time is set again through Quiz.fromTimestamp and the id forced to the incoming id
            // before a second update, whose result is only logged.
            if (rowId != quiz.getId()) {
                dbQuiz.setEndTime(Quiz.fromTimestamp(callingSequence.getQuizOutroEnd()));
                dbQuiz.setId(quiz.getId());
                Long retriedRowId = quizDao.updateQuiz(dbQuiz);
                Logger.e(TAG, "end time_"+quiz.getId()+"_ j"+retriedRowId);

            }

        } else {
            // For a quiz with no stored row, the end time is set on the incoming object itself
            // before it is inserted.
            quiz.setEndTime(new Date(callingSequence.getQuizOutroEnd()));
            quizDao.insertQuiz(quiz);
        }
    }
}
