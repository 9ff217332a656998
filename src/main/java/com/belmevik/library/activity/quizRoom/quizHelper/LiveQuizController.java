/*
 * Runs a live quiz against the device clock. startControlling stores a CallingSequence and starts
 * a background ControllingTask, which checks the sequence's time windows in a fixed order and
 * builds one ScreenInfo for the window that holds the current time. When the task finishes, it
 * hands that screen to the activity. Unless stopControlling has been called or no time remains, it
 * also posts the Runnable for the end of that window, and the Runnable starts a new task on
 * whatever sequence is stored by then. The quiz id and question list are static and shared with
 * the static task: the constructor resets them and setQuizId fills them, and the answer and result
 * windows need them to find the current question. During a result window the task may mark the
 * quiz in the local database for a special video and show that video for the first three seconds.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.activity.quizRoom.model.QuizQuestion;
import com.belmevik.library.activity.quizRoom.model.ScreenInfo;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.QuizAnswerStatDao;
import com.belmevik.library.database.dao.QuizDao;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.QuizAnswerStat;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This class will use live quiz sequence data to run the quiz. It will run as per the transmitted time.
 */

public class LiveQuizController {

    /**
     * The no-argument Handler is tied to the looper of the thread that builds the controller, so
     * scheduled ticks run on that thread.
     */
    Handler handler = new Handler();
    QuizRoomActivity activity;
    CallingSequence callingSequence;
    /**
     * Set by stopControlling and cleared by startControlling. onPostExecute reads it so that a
     * task finishing after a stop queues no further tick, though it still hands its screen to the
     * activity.
     */
    boolean stopped;

    /**
     * Static so that the static ControllingTask can read it without holding a controller. Every
     * controller instance shares it, and each new controller resets it to 0.
     */
    static long quizId;
    /**
     * Searched by sequence number in getQuizQuestion. It is filled only while empty, so the first
     * list given to setQuizId stays until a new controller clears it.
     */
    static List<QuizQuestion> quizQuestionList = new ArrayList<>();
    /**
     * Each tick evaluates the stored sequence, which every startControlling call replaces.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A fresh task is built on every tick because an AsyncTask instance can be executed
            // only once.
            new ControllingTask(activity, callingSequence, LiveQuizController.this).execute();
        }
    };


    /**
     * The screen kinds carried in ScreenInfo. The task in this file never produces FULL_TOSS,
     * BOUNCER or GAME_OVER.
     */
    public enum FragmentType {
        PRE_INTRO, INTRO, VIDEO, QUESTION_COUNT, QUESTION_DISPLAY, FULL_TOSS, BOUNCER,
        QUESTION_ANSWER, QUESTION_STATS, GAME_OVER, OUTRO, QUIZ_ENDED, FINAL_QUESTION
    }


    /**
     * Clears the shared static question list and quiz id so that nothing from an earlier quiz is
     * matched against the new sequence.
     */
    public LiveQuizController(QuizRoomActivity activity) {
        this.activity = activity;
        this.callingSequence = callingSequence;
        quizQuestionList.clear();
        quizId = 0;
    }

    //this method should be called everytime when new or changed data is available.
    public void startControlling(CallingSequence callingSequence) {
        Logger.d("SINGLE_DATA", callingSequence.toString());
        Logger.d("Calling sequence is set ", callingSequence.toString());

        // The latest sequence is kept for scheduled ticks.
        stopped = false;
        this.callingSequence = callingSequence;


        // Evaluates at once rather than waiting for the pending tick. Any tick already queued is
        // replaced when this task's onPostExecute calls postNow.
        new ControllingTask(activity, callingSequence, this).execute();
    }

    /**
     * Removing pending callbacks first keeps at most one tick queued. The delay is the time left
     * in the current window: a window ending at 10,000 with the clock at 7,500 gives 2,500 ms.
     */
    public void postNow(long millis) {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, millis);
    }

    /**
     * Only the queued tick is removed. A task that is already running still reaches onPostExecute
     * and delivers its screen.
     */
    public void stopControlling() {
        stopped = true;
        handler.removeCallbacks(runnable);
    }

    /**
     * The quiz id is replaced on every call, but the questions are added only when the shared list
     * is empty.
     */
    public void setQuizId(Quiz quiz, List<QuizQuestion> questions) {
        this.quizId = quiz.getId();
        if(quizQuestionList.size()==0) {
            quizQuestionList.addAll(questions);
        }
    }


    /**
     * Holds the activity, sequence and controller through weak references, so a queued or running
     * task does not keep them alive. Window matching and database reads run in doInBackground, and
     * the result is handled on the main thread.
     */
    static class ControllingTask extends AsyncTask<Void, Void, ScreenInfo> {
        private String TAG = ControllingTask.class.getSimpleName();

        /**
         * Written in doInBackground and read in onPostExecute. It holds the time left until the
         * matched window ends, and 0 means no further tick is posted.
         */
        long postTimeMillis;

        WeakReference<QuizRoomActivity> activityWeakReference;
        WeakReference<CallingSequence> callingSeqReference;
        WeakReference<LiveQuizController> controllerWeakReference;

        ControllingTask(QuizRoomActivity activity, CallingSequence callingSequence, LiveQuizController controller) {
            this.activityWeakReference = new WeakReference<QuizRoomActivity>(activity);
            this.callingSeqReference = new WeakReference<CallingSequence>(callingSequence);
            this.controllerWeakReference = new WeakReference<LiveQuizController>(controller);
        }


        /**
         * Windows are tested in order, and the first match returns. Both bounds are inclusive, so
         * at a time shared by two windows the one tested first wins. A null return happens only
         * when the sequence has already been collected.
         */
        @Override
        protected ScreenInfo doInBackground(Void... voids) {

            if (callingSeqReference.get() == null) {
                return null;
            }


            // Every window in this pass is compared against this single reading, so all the checks
            // agree on one instant.
            long actualMobileTime = AndroidUtils.getMobileTimeInMillis();

            CallingSequence sequence = callingSeqReference.get();
            if (sequence == null) {
                return null;
            }

            if (sequence.getQuizPreIntroStart() <= actualMobileTime && sequence.getQuizPreIntroEnd() >= actualMobileTime) {
                postTimeMillis = callingSeqReference.get().getQuizPreIntroEnd() - actualMobileTime;
                Logger.d(TAG, "pre intro time ");
                return new ScreenInfo(sequence.getQuizPreIntroStart(), sequence.getQuizPreIntroEnd(), FragmentType.PRE_INTRO, 0L);
            } else if (sequence.getQuizIntroStart() <= actualMobileTime && sequence.getQuizIntroEnd() >= actualMobileTime) {
                //calling quiz installation instruction screen.
                postTimeMillis = callingSeqReference.get().getQuizIntroEnd() - actualMobileTime;
                Logger.d(TAG, "Calling Intro");

                return new ScreenInfo(sequence.getQuizIntroStart(), sequence.getQuizIntroEnd(), FragmentType.INTRO, 0L);
            } else if (sequence.getQuizVideoOneStart() != sequence.getQuizVideoOneEnd() && sequence.getQuizVideoOneStart() <= actualMobileTime && sequence.getQuizVideoOneEnd() >= actualMobileTime) {
                // The first video is considered only when its start and end differ; equal bounds
                // mean there is no video in that slot.
                postTimeMillis = callingSeqReference.get().getQuizVideoOneEnd() - actualMobileTime;
                Logger.d(TAG, "Calling Video One");

                ScreenInfo screenInfo = new ScreenInfo(sequence.getQuizVideoOneStart(), sequence.getQuizVideoOneEnd(), FragmentType.VIDEO, 1L);
                screenInfo.setNoVideoText(Belmevik.getInstance().application.getString(R.string.sdk_video_one));

                screenInfo.setVideoUrl(sequence.getQuizVideoOneUrl());

                return screenInfo;
            } else {
                //Calling Quiz Question Screen;
                int index = 1;
                // Questions are numbered from 1 in list order. getQuizQuestion matches that index
                // against QuizQuestion.getSequence, so list order must agree with the question
                // sequence numbers.
                List<QuestionSequence> sequenceList = sequence.getSequenceList();


                // For each question, the windows are checked in this order: video, the
                // sequence-wide final-question window, count, display and answer. The result
                // window is then checked on its own.
                for (QuestionSequence questionSequence : sequenceList) {

                    ScreenInfo screenInfo;

                    //show only video screen in between.
                    if (questionSequence.getQuizVideoStart() != questionSequence.getQuizVideoEnd() && questionSequence.getQuizVideoStart() <= actualMobileTime && questionSequence.getQuizVideoEnd() >= actualMobileTime) {
                        Logger.d(TAG, "Calling Question Video");

                        postTimeMillis = questionSequence.getQuizVideoEnd() - actualMobileTime;
                        screenInfo = new ScreenInfo(questionSequence.getQuizVideoStart(), questionSequence.getQuizVideoEnd(), FragmentType.VIDEO, index, (long) sequenceList.size());
                        screenInfo.setVideoUrl(questionSequence.videoUrl);

                        // With 5 questions and index 2, the middle-video text gets the arguments
                        // "4" and "2", that is the questions remaining including this one, and the
                        // index.
                        if (index == sequenceList.size()) {
                            screenInfo.setNoVideoText(Belmevik.getInstance().getResContext().getString(R.string.sdk_before_last_video));
                        } else {
                            Logger.e(TAG, "video 2 not found ");
                            screenInfo.setNoVideoText(Belmevik.getInstance().getResContext().getString(R.string.sdk_middle_video, "" + (sequenceList.size() - index + 1), "" + index));
                        }

                        return screenInfo;
                    } else if (sequence.getFinalQuestionVideoStartAt() <= actualMobileTime && sequence.getFinalQuestionVideoEndAt() >= actualMobileTime) {
                        postTimeMillis = sequence.getFinalQuestionVideoEndAt() - actualMobileTime;
                        Logger.d(TAG, "Calling Final Question Animation");
                        return new ScreenInfo(sequence.getFinalQuestionVideoStartAt(), sequence.getFinalQuestionVideoEndAt(), FragmentType.FINAL_QUESTION, index, (long) sequenceList.size());
                    } else if (questionSequence.getQuizQuestionCountStart() <= actualMobileTime && questionSequence.getQuizQuestionCountEnd() >= actualMobileTime) {
                        //calling quiz question per sequence wise.
                        postTimeMillis = questionSequence.getQuizQuestionCountEnd() - actualMobileTime;
                        Logger.d(TAG, "Calling Question Count--" + index);

                        screenInfo = new ScreenInfo(questionSequence.getQuizQuestionCountStart(), questionSequence.getQuizQuestionCountEnd(), FragmentType.QUESTION_COUNT, index, (long) sequenceList.size());

                        return screenInfo;
                    } else if (questionSequence.getQuizQuestionStart() <= actualMobileTime && questionSequence.getQuizQuestionEnd() >= actualMobileTime) {
                        //calling quiz question per sequence wise.
                        postTimeMillis = questionSequence.getQuizQuestionEnd() - actualMobileTime;
                        Logger.d(TAG, "Calling Question PLay now--" + index);

                        screenInfo = new ScreenInfo(questionSequence.getQuizQuestionStart(), questionSequence.getQuizQuestionEnd(), FragmentType.QUESTION_DISPLAY, index, (long) sequenceList.size());
                        return screenInfo;
                    } else if (questionSequence.getQuizQuestionCorrectAnswerStart() <= actualMobileTime && questionSequence.getQuizQuestionCorrectAnswerEnd() >= actualMobileTime) {
                        //calling quiz question per sequence wise.

                        try {
                            // The answer screen is built only when the question is found with a
                            // non-zero id. If getQuizQuestion returns null, the
                            // NullPointerException is caught and control drops to the
                            // result-window check below.
                            if (getQuizQuestion(index).getId() != 0) {
                                QuizAnswerStat quizAnswerStat = getQuizAnswerStat(quizId, getQuizQuestion(index).getId());

                                postTimeMillis = questionSequence.getQuizQuestionCorrectAnswerEnd() - actualMobileTime;
                                Logger.d(TAG, quizId + " Calling-Question Display " + index + " next post at" + postTimeMillis);

                                screenInfo = new ScreenInfo(questionSequence.getQuizQuestionCorrectAnswerStart(), questionSequence.getQuizQuestionCorrectAnswerEnd(), FragmentType.QUESTION_ANSWER, index);
                                screenInfo.setAnswerStat(quizAnswerStat);
                                return screenInfo;
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // the result window is checked even when the answer window matched but produced no screen
                    if (questionSequence.getQuizQuestionResultStart() <= actualMobileTime && questionSequence.getQuizQuestionResultEnd() >= actualMobileTime) {
                        //calling quiz question per sequence wise.

                        QuizAnswerStat quizAnswerStat = null;
                        // The quiz row is read again on every result-window tick, so flags saved
                        // on earlier ticks are seen. Because the checks below require a flag to be
                        // unset, each kind of special video is recorded at most once per quiz.
                        QuizDao quizDao = LocalCacheManager.getInstance().getAppDatabase().getQuizDao();
                        final Quiz quiz = quizDao.getQuizById(quizId);
                        try {
                            QuizQuestion quizQuestion=getQuizQuestion(index);
                            quizAnswerStat = getQuizAnswerStat(quizId, quizQuestion.getId());
                            if (quizAnswerStat != null) {
                                boolean isNoBrainer = false;
                                boolean isBrutalVideo = false ;
                                Logger.d(TAG,"STATS_VIDEO CHECKING"+quizAnswerStat.toString());
                                Logger.d(TAG,"STATS_VIDEO CHECKING NB"+quiz.isNoBraine() +"  BR"+quiz.isBrutal());


                                // The no-brainer case is tried before the brutal case, so at most
                                // one of the two is recorded for a result window.
                                if (quiz != null && !quiz.isNoBraine() && canCreateNoBrainer(quizQuestion,quizAnswerStat)) {

                                    //check if video file is downloaded or not.
                                    if(isNoBrainerFileAvailable()) {
                                        isNoBrainer = true;
                                        quiz.setNoBraine(isNoBrainer);
                                        quiz.setNoBraineQuestionSeq(index);
                                        quizDao.updateQuiz(quiz);
                                        Logger.e(TAG, "isNoBrainerFileAvailable ");
                                    }
                                    Logger.e(TAG, "isNoBrainer ");

                                } else if (quiz != null && !quiz.isBrutal() && canCreateBrutal(quizQuestion,quizAnswerStat)) {
                                    //check if video file is downloaded or not.
                                    if(isBrutalFileAvailable()) {
                                        isBrutalVideo = true;
                                        quiz.setBrutal(isBrutalVideo);
                                        quiz.setBrutalQuestionSeq(index);
                                        quizDao.updateQuiz(quiz);
                                        Logger.e(TAG, "isBrutalVideo true ");
                                    }
                                }

                                // The local booleans are true only on the tick that saves a flag.
                                // On later ticks in the same window the quiz is already flagged,
                                // so the stats screen is shown instead.
                                if (isBrutalVideo || isNoBrainer) {
                                    long startTime = questionSequence.getQuizQuestionResultStart();
                                    // The video takes the first 3,000 ms of the result window.
                                    // With the result start at 60,000 and the clock at 61,200, the
                                    // video is shown and the next tick comes 1,800 ms later.
                                    long endTime = questionSequence.getQuizQuestionResultStart() + 3000;//3 sec
                                    if (startTime <= actualMobileTime && endTime >= actualMobileTime) {
                                        //load master data
                                        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(null);
                                        postTimeMillis = endTime- actualMobileTime;
                                        screenInfo = new ScreenInfo(startTime, endTime, FragmentType.VIDEO, index, sequenceList.size());
                                        if(isNoBrainer)
                                            screenInfo.setVideoUrl(masterDataHolder.getQuiz().getNobrainerUrl());
                                        else
                                            screenInfo.setVideoUrl(masterDataHolder.getQuiz().getBrutalUrl());

                                        return screenInfo;
                                    }
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                        // The stats screen is reached when no special video was recorded, when its
                        // three seconds have passed, or when a lookup above threw a
                        // NullPointerException.
                        postTimeMillis = questionSequence.getQuizQuestionResultEnd() - actualMobileTime;
                        Logger.d(TAG, "Calling Question Answer Display--" + index);

                        screenInfo = new ScreenInfo(questionSequence.getQuizQuestionResultStart(), questionSequence.getQuizQuestionResultEnd(), FragmentType.QUESTION_STATS, index, (long) sequenceList.size());
                        if (quizAnswerStat != null) {
                            screenInfo.setAnswerStat(quizAnswerStat);
                        }
                        // Marks the stats screen when this question is the one stored for either
                        // special video.
                        if(quiz != null && (index == quiz.getBrutalQuestionSeq() || index == quiz.getNoBraineQuestionSeq()))
                            screenInfo.setFromVideo(true);
                        return screenInfo;
                    }
                    // The index advances only after none of this question's windows matched.
                    index++;
                }
                // Reached after every question has been checked. The last video, the outro and
                // then the end screen are tried in turn.
                if (sequence.getQuizVideoLastStart() <= actualMobileTime && sequence.getQuizVideoLastEnd() >= actualMobileTime) {
                    Logger.d(TAG, "Calling After Quiz Video");

                    postTimeMillis = sequence.getQuizVideoLastEnd() - actualMobileTime;
                    ScreenInfo screenInfo = new ScreenInfo(sequence.getQuizVideoLastStart(), sequence.getQuizVideoLastEnd(), FragmentType.VIDEO, (long) sequenceList.size());
                    screenInfo.setNoVideoText(Belmevik.getInstance().getResContext().getString(R.string.sdk_last_video));
                    screenInfo.setVideoUrl(sequence.quizVideoLastUrl);
                    return screenInfo;
                } else if (sequence.getQuizOutroStart() <= actualMobileTime && sequence.getQuizOutroEnd() >= actualMobileTime) {
                    postTimeMillis = sequence.getQuizOutroEnd() - actualMobileTime;
                    Logger.d(TAG, "Calling Outro Video");

                    //calling quiz outro screen.
                    return new ScreenInfo(sequence.getQuizOutroStart(), sequence.getQuizOutroEnd(), FragmentType.OUTRO, 0L);
                } else {
                    // Any time that matches no window ends here, including a time before the first
                    // window. A delay of 0 makes onPostExecute post no further tick.
                    postTimeMillis = 0;
                    //calling quiz ended screen.
                    Logger.e(TAG, "quiz End ");

                    return new ScreenInfo(0L, 0L, FragmentType.QUIZ_ENDED, 0L);
                }
            }
        }

        /**
         * Returns true only when the master data holds a no-brainer URL and VideoDownloader
         * reports the file named from that URL as present. Any exception gives false.
         */
        private boolean isNoBrainerFileAvailable() {
            try {
                MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(null);
                if (masterDataHolder == null) {
                    return false;
                } else if (masterDataHolder.getQuiz() == null) {
                    return false;
                } else if (masterDataHolder.getQuiz().getNobrainerUrl() == null) {
                    return false;
                } else {
                    String videoFileName = VideoDownloader.getFileName(masterDataHolder.getQuiz().getNobrainerUrl());
                    return VideoDownloader.isFileAvailable(videoFileName);
                }
            } catch (Exception w) {
                return false;
            }
        }

        /**
         * Same checks as the no-brainer version, applied to the brutal video URL.
         */
        private boolean isBrutalFileAvailable() {
            try {
                MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(null);
                if (masterDataHolder == null) {
                    return false;
                } else if (masterDataHolder.getQuiz() == null) {
                    return false;
                } else if (masterDataHolder.getQuiz().getBrutalUrl() == null) {
                    return false;
                } else {
                    String videoFileName = VideoDownloader.getFileName(masterDataHolder.getQuiz().getBrutalUrl());
                    return VideoDownloader.isFileAvailable(videoFileName);
                }
            } catch (Exception w) {
                return false;
            }
        }

        /**
         * The next tick is queued before the screen is delivered, so a failure in the activity
         * call does not stop the schedule. A null screenInfo from an early return is still passed
         * to the activity if it is not finishing.
         */
        @Override
        protected void onPostExecute(ScreenInfo screenInfo) {
            super.onPostExecute(screenInfo);
            Logger.d("Calling", "Next Time ##" + postTimeMillis);

            try {
                if (controllerWeakReference.get() != null && !controllerWeakReference.get().stopped) {
                    if (postTimeMillis != 0) {
                        controllerWeakReference.get().postNow(postTimeMillis);
                    }
                }

                if (activityWeakReference.get() != null && !activityWeakReference.get().isFinishing()) {
                    activityWeakReference.get().startScreenFromController(screenInfo);
                }
            } catch (Exception w) {
                w.printStackTrace();
            }
        }


        /**
         * Appends the message to Controller.txt in the external storage root, with a newline in
         * front of it. IOExceptions are ignored.
         */
        public static void printData(String message) {
            try {

                //Find the directory for the SD Card using the API
                //*Don't* hardcode "/sdcard"
                File sdcard = Environment.getExternalStorageDirectory();

                //Get the text file
                File file = new File(sdcard, "Controller.txt");

                //Write message to file in append mode
                FileOutputStream fOut = new FileOutputStream(file, true);
                message = "\n" + message;
                fOut.write(message.getBytes());
                fOut.close();

            } catch (IOException e) {
            }
        }


        /**
         * The query uses only questionId. Any exception from the DAO gives null, which the callers
         * treat as having no statistics.
         */
        public QuizAnswerStat getQuizAnswerStat(long quizId, long questionId) {
            QuizAnswerStatDao quizAnswerStatDao = LocalCacheManager.getInstance().getAppDatabase().getQuizAnswerStatDao();
            QuizAnswerStat quizAnswerStat = null;
            try {
                quizAnswerStat = quizAnswerStatDao.getAnswerStat(questionId);
            } catch (Exception w) {

            }
            return quizAnswerStat;
        }

        /**
         * Scans in list order and returns the first question whose sequence equals index. A null
         * entry met before any match ends the scan with null.
         */
        QuizQuestion getQuizQuestion(int index){
            for(QuizQuestion quizQuestion: quizQuestionList){
                if(quizQuestion == null){
                    return null;
                } else if(quizQuestion.getSequence() == index){
                    return quizQuestion;
                }
            }
            return null;
        }

        /**
         * Each option's share is a truncated integer percentage of A+B+C. It returns true when the
         * correct option got 50 or less: A=30, B=50, C=20 with answer A gives 30, so true. With
         * all counts zero, 0/0 is NaN, which casts to 0, so it returns false.
         */
        boolean canCreateBrutal(QuizQuestion quizQuestion,QuizAnswerStat quizAnswerStat){
            Logger.e(TAG,"can create Brutal");

            long totalValue = quizAnswerStat.getOptionA() + quizAnswerStat.getOptionB() + quizAnswerStat.getOptionC();
            int optionACount = (int) (((float) quizAnswerStat.getOptionA() / (float) totalValue) * 100);
            int optionBCount = (int) (((float) quizAnswerStat.getOptionB() / (float) totalValue) * 100);
            int optionCCount = (int) (((float) quizAnswerStat.getOptionC() / (float) totalValue) * 100);
            Logger.e(TAG,"can create Brutal");
            if(optionACount==0 && optionBCount==0 && optionCCount==0) {
                Logger.e(TAG,"progress not found");
                return false;
            }
            if(optionACount<=50&& quizQuestion.getAnswer().equalsIgnoreCase("A")){
                Logger.e(TAG,"canCreateBrutal found option A");
                return true;
            }
            else if(optionBCount<=50&& quizQuestion.getAnswer().equalsIgnoreCase("B")){
                Logger.e(TAG,"canCreateBrutal found option B");
                return true;
            }
            else if(optionCCount<=50&& quizQuestion.getAnswer().equalsIgnoreCase("C")){
                Logger.e(TAG,"canCreateBrutal found option C");
                return true;
            }
            Logger.e(TAG,"canCreateBrutal return false");
            return false;
        }


        /**
         * Returns true when the correct option's truncated share is 70 or more: A=70, B=20, C=10
         * with answer A gives 70, so true. A=699 of 1000 truncates to 69, so false. An answer
         * other than A, B or C gives false.
         */
        boolean canCreateNoBrainer(QuizQuestion quizQuestion,QuizAnswerStat quizAnswerStat){
            long totalValue = quizAnswerStat.getOptionA() + quizAnswerStat.getOptionB() + quizAnswerStat.getOptionC();
            int optionACount = (int) (((float) quizAnswerStat.getOptionA() / (float) totalValue) * 100);
            int optionBCount = (int) (((float) quizAnswerStat.getOptionB() / (float) totalValue) * 100);
            int optionCCount = (int) (((float) quizAnswerStat.getOptionC() / (float) totalValue) * 100);

            if(optionACount==0 && optionBCount==0 && optionCCount==0) {
                return false;
            }
            if(optionACount>=70 && quizQuestion.getAnswer().equalsIgnoreCase("A")){
                return true;
            }
            else if(optionBCount>=70 && quizQuestion.getAnswer().equalsIgnoreCase("B")){
                return true;
            }
            else if(optionCCount>=70 && quizQuestion.getAnswer().equalsIgnoreCase("C")){

                return true;
            }
            return false;
        }
    }


}
