/*
 * Shows one timed quiz question with three options and an optional image, stores the chosen answer
 * in the local cache and passes it on to the submission services. onCreate reads the values that
 * getInstance put in the arguments. onCreateView fills the views and calls setUserJoined, whose
 * callback loads earlier progress so checkUserProgress can show late-join or elimination cards and
 * set isUserBlocked. onResume creates the Handler that runs the entry animations, the
 * once-a-second startTimer loop and the exit animation; onPause removes those callbacks and nulls
 * the handler, which ends the loop. A checked option goes through onCheckedChanged to the local
 * cache, and the insert callback then runs checkForFinalSubmission.
 */
package com.belmevik.library.activity.quizRoom.fragments;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.TransactionTooLargeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.AnimationCreator;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.activity.quizRoom.model.QuizQuestion;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.activity.quizRoom.model.ScreenInfo;
import com.belmevik.library.activity.quizRoom.quizHelper.MediaControllerService;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.callback.UserProgressCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.quizService.AllQuestionPlayedService;
import com.belmevik.library.quizService.FinalSubmissionService;
import com.belmevik.library.quizService.QuizAddDeductCoinService;
import com.belmevik.library.quizService.QuizAddDeductionCoinJobService;
import com.belmevik.library.quizService.SingleQuestionService;
import com.belmevik.library.quizService.SingleQuizData;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the click listener for the view_disable overlay and as the checked-change listener for
 * the option group; enableQuiz and disableQuiz attach and detach these.
 */
public class QuizQuestionFragment extends MediaSupportFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Bundle keys shared by getInstance and onCreate, which must use the same key for each value.
     */
    private static final String ARG_SCREEN_INFO = "ARG_SCREEN_INFO";
    private static final String ARG_QUESTION_INFO = "ARG_QUESTION_INFO";
    private static final String ARG_QUIZ = "ARG_QUIZ";
    private static final String ARG_QUESTION_LIST = "ARG_QUESTION_LIST";

    private ScreenInfo screenInfo;
    private QuizQuestion currentQuestion;
    private Quiz quiz;
    /**
     * Set by the latest answer in onCheckedChanged. checkForFinalSubmission and
     * submitSingleLastRunnable read its answer time, so they rely on an answer having been made
     * first.
     */
    private UserProgress userProgress;
    /**
     * Latches once the timeout sound has played, so startTimer, which runs every second, plays it
     * only once per fragment instance.
     */
    boolean isTimeout = false;

    View rootView;
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Posted in onResume so the question slides away 500 ms before the screen end time.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exitAnimation();
        }
    };

    /**
     * Posted 500 ms into onResume's entry path, so the content fades in after the root has started
     * sliding in.
     */
    Runnable contentAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            enterAnimationContent();
        }
    };

    /**
     * Set by checkUserProgress for non-MINI quizzes when the user joined late or was eliminated;
     * while true, single answers are not sent to SingleQuestionService.
     */
    boolean isUserBlocked=false;
    /**
     * Self-rescheduling tick: startTimer posts this runnable again with a 1000 ms delay for as
     * long as the handler exists.
     */
    Runnable runnableQuestionTimer = new Runnable() {
        @Override
        public void run() {
            startTimer();
        }
    };

    /**
     * Created in onResume and set to null in onPause. Every posting path checks it, so null means
     * no timers or animations get scheduled.
     */
    Handler handler;
    /**
     * Posted by checkForFinalSubmission after the last question of a non-MINI quiz has been
     * answered.
     */
    Runnable allQuestionRunnable=new Runnable() {
        @Override
        public void run() {
            AllQuestionPlayedService.startService(quiz.getId());
        }
    };

    /**
     * To store all question of current quiz
     */
    private ArrayList<QuizQuestion> quizQuestions = new ArrayList<>();

    /**
     * Packs all four values as parcelables into the arguments bundle, so they survive fragment
     * recreation and onCreate can read them back. The list must be an ArrayList for
     * putParcelableArrayList.
     */
    public static QuizQuestionFragment getInstance(ScreenInfo screenInfo, QuizQuestion currentQuestion, Quiz quiz, ArrayList<QuizQuestion> quizQuestions) {
        QuizQuestionFragment quizQuestionFragment = new QuizQuestionFragment();
        Bundle bundleArgs = new Bundle();
        bundleArgs.putParcelable(ARG_SCREEN_INFO, screenInfo);
        bundleArgs.putParcelable(ARG_QUESTION_INFO, currentQuestion);
        bundleArgs.putParcelable(ARG_QUIZ, quiz);
        bundleArgs.putParcelableArrayList(ARG_QUESTION_LIST, quizQuestions);
        quizQuestionFragment.setArguments(bundleArgs);
        return quizQuestionFragment;
    }

    /**
     * Returns 1000 to 6999 ms: nextInt(6000) gives 0 to 5999 and 1000 is added, so 2500 becomes
     * 3500.
     */
    private static long getRandomDelay() {
        try {
            int ms = new Random().nextInt(6000);
            return ms + 1000;
        } catch (Exception e) {
        }
        return 1000;
    }

    /**
     * Same scheme with nextInt(10000), so the result lies between 1000 and 10999 ms.
     */
    private static long getRandomDelayAddCoin() {
        try {
            int ms = new Random().nextInt(10000);
            return ms + 1000;
        } catch (Exception e) {
        }
        return 1000;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by getInstance, including the question list passed to addAll.
        screenInfo = getArguments().getParcelable(ARG_SCREEN_INFO);
        currentQuestion = getArguments().getParcelable(ARG_QUESTION_INFO);
        quiz = getArguments().getParcelable(ARG_QUIZ);
        quizQuestions.addAll(getArguments().getParcelableArrayList(ARG_QUESTION_LIST));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each exception is caught and printed, so whatever rootView holds is returned even if
        // filling the views stops part way.
        try {
            rootView = inflater.inflate(R.layout.fragment_sdk_question, container, false);
            /**
             * Question count display
             */
            TextView tvQuestionCountDisplay = findViewById(R.id.tv_questionCountDisplay);
            // Shows the position as sequence over total, for example 3/10.
            tvQuestionCountDisplay.setText(screenInfo.getQuestionSequence() + "/" + screenInfo.getTotalQuestion());
            // Starts the asynchronous chain that records where the user joined and then checks
            // progress on earlier questions.
            setUserJoined();
            if (currentQuestion != null) {
                addQuestionText();
            }
            initGAScreen();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Sends the quiz / QuestionDisplay screen event each time the view is created.
     */
    public void initGAScreen() {
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent("quiz", "QuestionDisplay");
    }

    /**
     * Removing the three timer and animation runnables and nulling handler ends the startTimer
     * loop, because postTimerUpdate and startTimer do nothing without a handler. onResume creates
     * a new handler.
     */
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(contentAnimationRunnable);
            handler.removeCallbacks(runnableQuestionTimer);
            handler = null;
        }
        clearAllAnimation();
    }

    /**
     * Skipped when rootView is null, because findViewById reads from it.
     */
    private void clearAllAnimation() {
        if (rootView != null) {
            rootView.clearAnimation();
            findViewById(R.id.tv_questionText).clearAnimation();
            findViewById(R.id.radioBtn_optionOne).clearAnimation();
            findViewById(R.id.radioBtn_optionTwo).clearAnimation();
            findViewById(R.id.radioBtn_optionThree).clearAnimation();
            findViewById(R.id.iv_timeUpClock).clearAnimation();
        }
    }

    /**
     * Sets a 500 ms slide-out animation and hides the root at the same moment.
     */
    private void exitAnimation() {
        rootView.setAnimation(AnimationCreator.outToBottomAnimation(500));
        rootView.setVisibility(View.GONE);
    }

    private void enterAnimation() {
        rootView.setAnimation(AnimationCreator.inFromBottomAnimation(500));
    }

    /**
     * Shows the content that onResume hid, then gives the question and the three options fade-ins
     * whose second argument goes 50, 150, 250, 350, one step for each view from top to bottom.
     */
    public void enterAnimationContent() {
        rootView.findViewById(R.id.rl_innerQuizQuestion).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_questionText).setAnimation(AnimationCreator.fadeInAnimation(150, 50));
        rootView.findViewById(R.id.radioBtn_optionOne).setAnimation(AnimationCreator.fadeInAnimation(150, 150));
        rootView.findViewById(R.id.radioBtn_optionTwo).setAnimation(AnimationCreator.fadeInAnimation(150, 250));
        rootView.findViewById(R.id.radioBtn_optionThree).setAnimation(AnimationCreator.fadeInAnimation(150, 350));
    }

    /**
     * Unchecked cast to whatever type the caller assigns. It looks only inside rootView, so it
     * must not be called before onCreateView has inflated it.
     */
    public final <T extends View> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Skips posting while paused, which is how onPause ends the timer loop.
     */
    private void postTimerUpdate(long time) {
        if (handler != null) {
            handler.postDelayed(runnableQuestionTimer, time);
        }
    }

    /**
     * Each tick first schedules the next one a second later, then works out the countdown from the
     * screen end time. secondsToEnd rounds up by adding 1000 ms before dividing, and the TimeUnit
     * expression keeps only the remainder below 60. With questionTime 18, elapsedSeconds counts
     * up. Example: the screen ends in 14.5 s, so secondsToEnd is (14500 + 1000) / 1000 = 15,
     * elapsedSeconds is 18 - 15 = 3, the display shows 7 and progress is (10 - 7) * 10 = 30.
     */
    private void startTimer() {
        if (handler == null) {
            return;
        }
        postTimerUpdate(1000);
        Long secondsToEnd=(screenInfo.getScreenEndsAt()- AndroidUtils.getMobileTimeInMillis()+1000)/1000;
        long questionTime = 18;
        long seconds = TimeUnit.SECONDS.toSeconds(secondsToEnd) -  (TimeUnit.SECONDS.toMinutes(secondsToEnd) *60);
        long elapsedSeconds = questionTime - seconds;
        // During the first ten elapsed seconds a tick sound plays on every tick and the options
        // stay open. enableQuiz still closes them if the question already has an answer.
        if(elapsedSeconds<=10){
            playTicSound();
            enableQuiz();
            // At exactly 10 elapsed seconds the display reads 0 and the ring is full.
            if (elapsedSeconds == 10) {
                ((TextView) findViewById(R.id.tv_timerDisplay)).setText("0");
                ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress(100);
            }
            else{
                long secondsLeft = 10 - elapsedSeconds;
                // At elapsed 0 the display reads 10 and the ring is empty.
                if(secondsLeft==10){
                    ((TextView) findViewById(R.id.tv_timerDisplay)).setText("10");
                    ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress(0);
                }else{
                    ((TextView) findViewById(R.id.tv_timerDisplay)).setText(""+secondsLeft);
                    ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress((int) ((10-secondsLeft)*10));
                }
            }
        }else{
            ((TextView) findViewById(R.id.tv_timerDisplay)).setText("0");
            ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress(100);
            if (((TextView) findViewById(R.id.tv_timerDisplay)).getText().toString().equalsIgnoreCase("0")) {
            }
            // Past ten seconds answering is closed on every tick. The alarm plays only on the tick
            // where elapsedSeconds is exactly 11, and isTimeout stops it from repeating; if no
            // tick lands on 11, the alarm does not play.
            if (!isTimeout&&elapsedSeconds==11) {
                isTimeout = true;
                playTimeoutSound();
            }
            disableQuiz();
        }
    }


    /**
     * Swaps in the time-up clock first, then asks the hosting QuizRoomActivity to play the sound.
     * Any exception from playFile is printed and ignored.
     */
    private void playTimeoutSound() {
        shakeAlarmClock();
        if (getActivity() != null) {
            try {
                ((QuizRoomActivity) getActivity()).playFile(MediaControllerService.Sounds.ON_TIME_UP);
            } catch (TransactionTooLargeException ex) {
                ex.printStackTrace();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Replaces the timer with the time-up view and wobbles the clock through 0, 20, 0, -20, 0
     * degrees in 50 ms. With 15 repeats that makes 16 runs, about 800 ms in all.
     */
    private void shakeAlarmClock() {
        findViewById(R.id.rl_questionTimer).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_questionTimeUp).setVisibility(View.VISIBLE);

        GlideHelper.setImageDrawable(getActivity(), R.drawable.sdk_ic_timeout_clock, (ImageView) findViewById(R.id.iv_timeUpClock));
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.iv_timeUpClock), "rotation", new float[]{0, 20, 0, -20, 0});
        objectAnimator.setRepeatCount(15);
        objectAnimator.setDuration(50);
        objectAnimator.start();

    }

    /**
     * Plays one tick per call. startTimer calls it once a second during the answer window.
     */
    private void playTicSound() {
        if (getActivity() != null) {
            try {
                ((QuizRoomActivity) getActivity()).playFile(MediaControllerService.Sounds.TIC_TIC);
            } catch (TransactionTooLargeException ex) {
                ex.printStackTrace();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Detaches the option listener and shows the view_disable overlay with the empty onClick
     * registered on it, which makes the overlay clickable so the taps it receives do nothing.
     */
    public void disableQuiz() {
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(null);
        findViewById(R.id.view_disable).setVisibility(View.VISIBLE);
        findViewById(R.id.view_disable).setOnClickListener(this);
    }

    /**
     * Falls back to disableQuiz when there is no question or the question already holds an answer.
     * Otherwise it hides the overlay and reattaches this fragment as the checked-change listener.
     */
    public void enableQuiz() {
        if (currentQuestion == null || currentQuestion.getMyAnswer() != null) {
            disableQuiz();
            return;
        }
        findViewById(R.id.view_disable).setVisibility(View.INVISIBLE);
        findViewById(R.id.view_disable).setOnClickListener(null);
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(this);
    }


    /**
     * Restores a previous answer for this question from the local cache, looked up by question id.
     */
    private void checkForAlreadySubmitted() {
        if (currentQuestion == null) {
            return;
        }
        LocalCacheManager.getInstance().getUserProgressByQuestionId(currentQuestion.getId(), new UserProgressCallback() {
            @Override
            public void onUserProgress(UserProgress userProgress) {
                if (userProgress != null) {
                    // disableQuiz runs before setChecked, so restoring the selection does not
                    // reach onCheckedChanged and store the answer a second time.
                    disableQuiz();
                    if (userProgress.getUserAnswer() != null) {
                        // Maps the stored letter A, B or C to index 0, 1 or 2. Any other value
                        // leaves -1, and then no option is checked.
                        int checkAnswer = -1;
                        switch (userProgress.getUserAnswer()) {
                            case "A":
                                checkAnswer = 0;
                                break;
                            case "B":
                                checkAnswer = 1;
                                break;
                            case "C":
                                checkAnswer = 2;
                                break;
                        }
                        switch (checkAnswer) {
                            case 0:
                                ((RadioButton) findViewById(R.id.radioBtn_optionOne)).setChecked(true);
                                break;
                            case 1:
                                ((RadioButton) findViewById(R.id.radioBtn_optionTwo)).setChecked(true);
                                break;
                            case 2:
                                ((RadioButton) findViewById(R.id.radioBtn_optionThree)).setChecked(true);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onUserProgressList(List<UserProgress> lstProgress) {

            }

            @Override
            public void onUserProgressInserted() {

            }

            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Fills the question and the three option labels. The image view is shown only for a non-empty
     * URL, which Glide loads; otherwise the divider is shown in its place.
     */
    private void addQuestionText() {
        ((TextView) findViewById(R.id.tv_questionText)).setText(currentQuestion.getQuestion());
        ((TextView) findViewById(R.id.radioBtn_optionOne)).setText(currentQuestion.getOptionA());
        ((TextView) findViewById(R.id.radioBtn_optionTwo)).setText(currentQuestion.getOptionB());
        ((TextView) findViewById(R.id.radioBtn_optionThree)).setText(currentQuestion.getOptionC());
        if (currentQuestion.getImageUrl() != null && currentQuestion.getImageUrl().length() > 0) {
            Glide.with(getActivity())
                    .load(currentQuestion.getImageUrl())
                    .into((ImageView) findViewById(R.id.iv_quizQuestionImage));
            findViewById(R.id.view_divider).setVisibility(View.GONE);
            findViewById(R.id.iv_quizQuestionImage).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.view_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_quizQuestionImage).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            handler = new Handler();
            // Within 11 s of screen start the full entry plays: the content is hidden, the root
            // slides in, the content fades in after 500 ms and the first timer tick comes after
            // 1100 ms. For example, resuming 3 s after the start schedules all three.
            if ((AndroidUtils.getMobileTimeInMillis() - screenInfo.getScreenStartAt()) < 11000 && handler != null) {
                rootView.findViewById(R.id.rl_innerQuizQuestion).setVisibility(View.INVISIBLE);
                enterAnimation();
                handler.postDelayed(contentAnimationRunnable, 500);
                postTimerUpdate(100 + 1000);
            } else {
                rootView.findViewById(R.id.rl_innerQuizQuestion).setVisibility(View.VISIBLE);
                // More than 11 s after the start, only the time-up clock is shown and no timer
                // loop starts. At exactly 11000 ms the timer runs at once.
                if (AndroidUtils.getMobileTimeInMillis() > (screenInfo.getScreenStartAt() + 11000)) {
                    shakeAlarmClock();
                } else {
                    postTimerUpdate(0);
                }
            }
            // Schedules the exit to start 500 ms before the screen end: with 9000 ms left it is
            // posted for 8500 ms. With 500 ms or less left, nothing is posted.
            if ((screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis()) > 500 && handler != null) {
                handler.postDelayed(runnable, screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis() - 500);
            }

            // Runs on every resume, so a stored answer disables the options and its choice is
            // checked again.
            checkForAlreadySubmitted();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a progress record from the quiz and the question. The whole question is stored as
     * Gson JSON, the user answer comes from the question's myAnswer, and time is the answer time
     * in ms given by the caller.
     */
    public UserProgress getUserProgress(Quiz quiz, QuizQuestion currentQuestion, long time) {
        UserProgress userProgress = new UserProgress();

        userProgress.setQuizId(quiz.getId());
        userProgress.setQuestionId(currentQuestion.getId());
        userProgress.setQuizType(quiz.getQuizType());
        userProgress.setQuestionDataStr((new Gson()).toJson(currentQuestion));
        userProgress.setQuestionNumber((int) currentQuestion.getSequence());
        userProgress.setCorrectAnswer(currentQuestion.getAnswer());
        userProgress.setUserAnswer(currentQuestion.getMyAnswer());
        userProgress.setTriviaText(currentQuestion.getFunFact());
        userProgress.setCratedOn(AndroidUtils.getMobileTimeInMillis());
        userProgress.setAnswerTime(time);
        return userProgress;
    }


    /**
     * Question 1 has no earlier questions, so it returns at once. Otherwise all stored records for
     * the quiz are fetched, and the current question's own record is taken out before counting.
     */
    private void loadUserProgressList() {
        if (currentQuestion.getSequence() == 1) {
            return;
        }
        LocalCacheManager.getInstance().getUserProgressListByQuizId(quiz.getId(), new UserProgressCallback() {
            @Override
            public void onUserProgress(UserProgress userProgress) {
            }

            @Override
            public void onUserProgressList(List<UserProgress> lstProgress) {
                if (lstProgress != null) {
                    removeCurrentUserProgress(lstProgress);
                    checkUserProgress(lstProgress);
                }
            }

            @Override
            public void onUserProgressInserted() {

            }

            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Removes the last record that has the current question's id, so an answer to this question is
     * not counted among the earlier ones.
     */
    private void removeCurrentUserProgress(List<UserProgress> lstProgress) {
        UserProgress userProgressNeedToRemove = null;
        for (UserProgress userProgress : lstProgress) {
            if (userProgress.getQuestionId() == currentQuestion.getId()) {
                userProgressNeedToRemove = userProgress;
            }
        }
        lstProgress.remove(userProgressNeedToRemove);
    }

    /**
     * Expects one record per earlier question; for sequence 5 that is 4 records.
     */
    private void checkUserProgress(List<UserProgress> lstProgress) {
        // All earlier records are present. A late join (joinedOn above 1) takes priority and shows
        // the late-joined card; otherwise a record flagged as eliminated shows the elimination
        // card. MINI quizzes get the card but are not blocked.
        if (lstProgress.size() == (currentQuestion.getSequence() - 1)) {
            boolean wasEliminated = isEliminatedBefore(lstProgress);
            if (quiz.getJoinedOn() > 1) {
                if(!quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())){
                    isUserBlocked = true;
                }
                if (getActivity() != null) {
                    ((QuizRoomActivity) getActivity()).makeLateJoinedCard();
                }
            } else if (wasEliminated) {
                if(!quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())){
                    isUserBlocked = true;
                }
                if (getActivity() != null) {
                    ((QuizRoomActivity) getActivity()).makeEliminationCard();
                }
            }
        } else if (lstProgress.size() != (currentQuestion.getSequence() - 1)) {
            // There are gaps. The loop walks sequences 1 to sequence - 1, fills each gap with a
            // blank record, and flags and saves stored records that are wrong or unanswered.
            // eliminated latches at the first loss. Example for question 4 with records for 1 and
            // 3: 1 is checked, 2 is missing and becomes a blank flagged as eliminated, then 3 is
            // checked.
            List<UserProgress> lstMissingProgress = new ArrayList<>();
            boolean eliminated = false;
            for (int i = 1; i < currentQuestion.getSequence(); i++) {
                UserProgress progress = getUserProgressBySequence(lstProgress, i);
                if (progress == null) {
                    UserProgress missingProgress = getBlankUserProgressForSequence(i, eliminated);
                    if (missingProgress != null) {
                        if (!eliminated) {
                            eliminated = missingProgress.isEliminatedOnThis();
                        }
                        lstMissingProgress.add(missingProgress);
                    }
                } else {
                    // A stored record counts as lost if its answer is null or differs, ignoring
                    // case, from the correct answer.
                    if (!progress.isEliminatedOnThis() && (progress.getUserAnswer() == null || !progress.getUserAnswer().equalsIgnoreCase(progress.getCorrectAnswer()))) {
                        progress.setEliminatedOnThis(true);
                        LocalCacheManager.getInstance().updateUserProgress(progress, null);
                    }
                    if (!eliminated) {
                        eliminated = progress.isEliminatedOnThis();
                    }
                }
                if (eliminated) {
                    if(!quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())){
                        isUserBlocked = true;
                    }
                }
            }
            // Any gap shows a card: late-joined when joinedOn is above 1, elimination otherwise.
            // The blank records are then saved so later checks see them.
            if (lstMissingProgress.size() > 0) {
                if (quiz.getJoinedOn() > 1) {
                    if(!quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())){
                        isUserBlocked = true;
                    }
                    if (getActivity() != null) {
                        ((QuizRoomActivity) getActivity()).makeLateJoinedCard();
                    }
                } else {
                    if(!quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())){
                        isUserBlocked = true;
                    }
                    if (getActivity() != null) {
                        ((QuizRoomActivity) getActivity()).makeEliminationCard();
                    }
                }
                LocalCacheManager.getInstance().insertAllUserProgress(lstMissingProgress);
            }
        }
    }

    /**
     * True if any record carries the eliminated flag; false for an empty list.
     */
    private boolean isEliminatedBefore(List<UserProgress> lstProgress) {
        for (UserProgress userProgress : lstProgress) {
            if (userProgress.isEliminatedOnThis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles one answer per question. The listener is detached first, so later checks, including
     * the restore in checkForAlreadySubmitted, do not come back here.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        findViewById(R.id.radioGroup).setEnabled(false);
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(null);
        if (checkedId == R.id.radioBtn_optionOne) {
            currentQuestion.setMyAnswer("A");
        } else if (checkedId == R.id.radioBtn_optionTwo) {
            currentQuestion.setMyAnswer("B");
        } else if (checkedId == R.id.radioBtn_optionThree) {
            currentQuestion.setMyAnswer("C");
        }
        // The answer time is ms since screen start; a tap 4.2 s in gives 4200.
        userProgress = getUserProgress(quiz, currentQuestion, AndroidUtils.getMobileTimeInMillis()-screenInfo.getScreenStartAt());
        try {
            if (getActivity() != null) {
                ((QuizRoomActivity) getActivity()).playFile(MediaControllerService.Sounds.ANSWER_CLICK);
            }
        } catch (TransactionTooLargeException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Submission waits for the local insert, because checkForFinalSubmission runs only in
        // onUserProgressInserted. The insert's disposable joins compositeDisposable, which onStop
        // clears.
        LocalCacheManager.getInstance().insertUserProgress(userProgress, new UserProgressCallback() {
            @Override
            public void onUserProgress(UserProgress userProgress) {

            }

            @Override
            public void onUserProgressList(List<UserProgress> lstProgress) {

            }

            @Override
            public void onUserProgressInserted() {
                checkForFinalSubmission();
            }

            @Override
            public void onDisposable(Disposable disposable) {
                compositeDisposable.add(disposable);
            }

            @Override
            public void onError() {

            }
        });

        // Shows the overlay right away, without waiting for the insert to finish.
        disableQuiz();
    }

    /**
     * Matches by question number, not by id, and returns the first hit or null.
     */
    public UserProgress getUserProgressBySequence(List<UserProgress> lstProgress, int sequence) {
        for (UserProgress progress : lstProgress) {
            if (progress.getQuestionNumber() == sequence) {
                return progress;
            }
        }
        return null;
    }

    /**
     * Stores the sequence at which the user entered. The callback replaces the quiz field with the
     * stored quiz, so loadUserProgressList and checkUserProgress read the cached joinedOn. A
     * joinedOn above 1 shows the late-joined card here as well.
     */
    public void setUserJoined() {
        try {
            LocalCacheManager.getInstance().setJoinedOn(quiz, (int) currentQuestion.getSequence(), new QuizCallback() {
                @Override
                public void onQuiz(Quiz quiz) {
                    QuizQuestionFragment.this.quiz = quiz;
                    if (quiz.getJoinedOn() > 1 && getActivity() != null) {
                        ((QuizRoomActivity) getActivity()).makeLateJoinedCard();
                    }
                    loadUserProgressList();
                }

                @Override
                public void noQuiz() {

                }

                @Override
                public void onQuizList(List<Quiz> lstQuiz) {

                }

                @Override
                public void onTotalPrizeMoney(Long totalPrizeMoney) {

                }

                @Override
                public void onQuizInsertOrUpdate() {

                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposes the subscriptions collected from the local-cache insert callbacks.
     */
    public void onStop() {
        super.onStop();
        compositeDisposable.clear();
    }

    /**
     * Builds a record for a skipped question from the full question list, with a fixed answer time
     * of 10000 ms. The eliminated flag is set only when eliminated is still false, so only the
     * first loss carries it. Returns null if no question has that sequence, and then the gap is
     * skipped.
     */
    public UserProgress getBlankUserProgressForSequence(int sequence, boolean eliminated) {
        for (QuizQuestion questionData : quizQuestions) {
            if (questionData.getSequence() == sequence) {
                UserProgress userProgress = getUserProgress(quiz, questionData, 10 * 1000);
                if (!eliminated) {
                    userProgress.setEliminatedOnThis(true);
                }
                return userProgress;
            }
        }
        return null;
    }
    /**
     * Delayed single-answer submission for the last question, posted by checkForFinalSubmission.
     * It takes the user from Belmevik and still honours isUserBlocked.
     */
    Runnable submitSingleLastRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentQuestion.getMyAnswer() != null) {
                try {
                    SingleQuizData singleQuizData = new SingleQuizData();
                    singleQuizData.setUserId(Belmevik.getInstance().getUser().getId());
                    singleQuizData.setQuizId(quiz.getId());
                    singleQuizData.setQuizQuestionId(currentQuestion.getId());
                    singleQuizData.setCorrectAnswer(currentQuestion.getAnswer());
                    singleQuizData.setGivenAnswer(currentQuestion.getMyAnswer());

                    singleQuizData.setAnswerTime(userProgress.getAnswerTime());
                    if(!isUserBlocked) {
                        SingleQuestionService.submitSingleAnswer(singleQuizData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Runs after the answer is stored locally. MINI quizzes add coins for a correct answer, tagged
     * MINI_QUIZ- plus the quiz id, using the job service from API 26 onward and the plain service
     * below that.
     */
    private  void checkForFinalSubmission(){
        if(quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
            if (userProgress != null && userProgress.getUserAnswer() != null&&userProgress.getUserAnswer().equalsIgnoreCase(userProgress.getCorrectAnswer())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    QuizAddDeductionCoinJobService.startAddCoin(AppConstant.COIN_MULTIPLE, "MINI_QUIZ-" + quiz.getId());
                } else {
                    QuizAddDeductCoinService.startAddCoin(AppConstant.COIN_MULTIPLE, "MINI_QUIZ-" + quiz.getId());
                }
            }
        }
        // On the last question of a non-MINI quiz, the all-played notice is posted 1 to 11 s
        // later, using getRandomDelayAddCoin, and only while the activity is not finishing and the
        // handler exists.
        if(quiz.getNoOfQuestions()==currentQuestion.getSequence()&&!quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())){
            try {
                if(getActivity()!=null&&handler!=null&&!getActivity().isFinishing()){
                    handler.postDelayed(allQuestionRunnable,getRandomDelayAddCoin());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // A correct last answer is finalised at once, and its single submission is delayed to
        // screen start plus 2 to 8 s. If getRandomDelay gives 3000, the offset is 4000, so an
        // answer made 2500 ms after the start is sent 1500 ms later. The method then returns and
        // skips the immediate submission below.
        if(quiz.getNoOfQuestions()==currentQuestion.getSequence()) {
            if (userProgress != null && userProgress.getUserAnswer() != null&&userProgress.getUserAnswer().equalsIgnoreCase(userProgress.getCorrectAnswer())) {
                FinalSubmissionService.finalSubmit(quiz.getId());
                if(userProgress!=null&&userProgress.getUserAnswer()!=null){
                    long timeOffset=getRandomDelay()+1000;
                    long delayMs = (screenInfo.getScreenStartAt()+timeOffset-AndroidUtils.getMobileTimeInMillis());
                    try {
                        if (handler != null &&! getActivity().isFinishing()) {
                            handler.postDelayed(submitSingleLastRunnable, delayMs);
                        }
                    }catch (Exception e){
                        return;
                    }
                }
                return;
            }
        }
        // Every other answered case is sent at once unless the user is blocked. If no stored user
        // is found, nothing is sent.
        if(currentQuestion.getMyAnswer()!=null) {
            SingleQuizData singleQuizData = new SingleQuizData();
            User user= AndroidUtils.getUser(getActivity());
            if(user==null){
                return;
            }
            singleQuizData.setUserId(user.getId());
            singleQuizData.setQuizId(quiz.getId());
            singleQuizData.setQuizQuestionId(currentQuestion.getId());
            singleQuizData.setCorrectAnswer(currentQuestion.getAnswer());
            singleQuizData.setGivenAnswer(currentQuestion.getMyAnswer());
            singleQuizData.setAnswerTime(userProgress.getAnswerTime());
            if(!isUserBlocked) {
                SingleQuestionService.submitSingleAnswer(singleQuizData);
            }
        }
    }
}
