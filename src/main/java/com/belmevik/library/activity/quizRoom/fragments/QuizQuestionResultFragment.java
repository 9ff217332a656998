/*
 * Shows the result screen for one quiz question and then decides whether the player keeps playing,
 * spends a life or is eliminated. It first shows the answer distribution as staggered, animated
 * progress bars, plus a correct, wrong or timeout badge from the stored progress record.
 * onCreateView starts an asynchronous chain: getCurrentProgress loads or creates the question's
 * UserProgress, setUserJoined records the join point and refreshes quiz, and loadAllUserProgress
 * passes every stored record to checkUserProgress. That check calls tryToUseLife or
 * eliminatedOnThis, which either open a timed follow-up screen on QuizRoomActivity or persist the
 * outcome directly. The callbacks share the mutable fields currentUserProgress and quiz, so later
 * steps see what earlier steps stored.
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
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;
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
import com.belmevik.library.database.entity.QuizAnswerStat;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.quizService.QuizAddDeductCoinService;
import com.belmevik.library.quizService.QuizAddDeductionCoinJobService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("All")
public class QuizQuestionResultFragment extends MediaSupportFragment {

    /**
     * Question being reviewed; its id keys the progress lookup and its sequence is compared with
     * record counts and the question list size.
     */
    QuizQuestion currentQuizQuestion;
    View rootView;
    private static final String ARG_QUESTION_INFO = "ARG_QUESTION_INFO";
    private static final String ARG_QUIZ = "ARG_QUIZ";
    /**
     * Posts the delayed content and exit animations; onPause removes both runnables so they do not
     * fire after the screen is paused.
     */
    private Handler handler = new Handler();
    /**
     * Timing window for this screen; start and end times are in the clock used by
     * AndroidUtils.getMobileTimeInMillis and drive every delay and life or elimination window
     * below.
     */
    private ScreenInfo screenInfo;
    private static final String ARG_SCREEN_INFO = "ARG_SCREEN_INFO";
    private static final String ARG_QUESTION_LIST = "ARG_QUESTION_LIST";
    private Quiz quiz;
    /**
     * Record for the current question, set only by the asynchronous lookup or by creation in
     * onUserProgress; life and elimination steps mutate and persist this object.
     */
    private UserProgress currentUserProgress;
    /**
     * Every question of the quiz; its size identifies the last question, and entries are looked up
     * by sequence to build placeholder records for skipped questions.
     */
    private ArrayList<QuizQuestion> quizQuestions = new ArrayList<>();
    private String TAG = QuizQuestionResultFragment.class.getSimpleName();


    /**
     * Packs all inputs into the argument bundle so they can be restored when the fragment is
     * recreated; onCreate reads them back under the same keys.
     */
    public static QuizQuestionResultFragment getInstance(ScreenInfo screenInfo, QuizQuestion currentQuizQuestion, Quiz quiz
            , ArrayList<QuizQuestion> quizQuestions) {

        QuizQuestionResultFragment quizQuestionResultFragment = new QuizQuestionResultFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SCREEN_INFO, screenInfo);
        args.putParcelable(ARG_QUESTION_INFO, currentQuizQuestion);
        args.putParcelable(ARG_QUIZ, quiz);
        args.putParcelableArrayList(ARG_QUESTION_LIST, quizQuestions);
        quizQuestionResultFragment.setArguments(args);
        return quizQuestionResultFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenInfo = getArguments().getParcelable(ARG_SCREEN_INFO);
        currentQuizQuestion = getArguments().getParcelable(ARG_QUESTION_INFO);
        quiz = getArguments().getParcelable(ARG_QUIZ);

        // Copies the parcelled list into the field's own list rather than keeping the bundle's
        // list.
        quizQuestions.addAll(getArguments().getParcelableArrayList(ARG_QUESTION_LIST));


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets rootView, which the findViewById override below depends on, so no view lookup in
        // this class works before this line.
        rootView = inflater.inflate(R.layout.fragment_sdk_result, container, false);
        TextView tv_questionCountDisplay = (TextView) rootView.findViewById(R.id.tv_questionCountDisplay);
        tv_questionCountDisplay.setText(screenInfo.getQuestionSequence() + "/" + screenInfo.getTotalQuestion());
        GlideHelper.setImageDrawable(getActivity(), R.drawable.sdk_ic_quiz_correct_1, (ImageView) findViewById(R.id.iv_resultCorrect));
        GlideHelper.setImageDrawable(getActivity(), R.drawable.sdk_ic_quiz_wrong_1, (ImageView) findViewById(R.id.iv_timeIncorrect));

        // Starts the asynchronous progress chain; the badge, bar colours and any life or
        // elimination step appear later, when the callbacks return.
        getCurrentProgress();
        addText();
        initGAScreen();
        return rootView;
    }

    /**
     * Fills the question and its three option labels; only options A to C exist on this screen.
     */
    private void addText() {
        TextView tvQuestionText = findViewById(R.id.tv_questionText);
        tvQuestionText.setText(currentQuizQuestion.getQuestion());

        TextView tvAnswerProgressOne = findViewById(R.id.tv_answerProgressOne);
        tvAnswerProgressOne.setText(currentQuizQuestion.getOptionA());

        TextView tvAnswerProgressTwo = findViewById(R.id.tv_answerProgressTwo);
        tvAnswerProgressTwo.setText(currentQuizQuestion.getOptionB());

        TextView tvAnswerProgressThree = findViewById(R.id.tv_answerProgressThree);
        tvAnswerProgressThree.setText(currentQuizQuestion.getOptionC());
    }


    @Override
    public void onResume() {
        super.onResume();

        // Within 500 ms of the screen start, the whole page slides in and the inner content stays
        // hidden until the slide has finished. Example: start at 10 000, now 10 200, so the
        // content animation runs 500 ms later.
        if ((AndroidUtils.getMobileTimeInMillis() - screenInfo.getScreenStartAt()) < 500) {

            rootView.findViewById(R.id.rl_innerQuizQuestionResult).setVisibility(View.INVISIBLE);
            enterAnimation();
            handler.postDelayed(contentAnimationRunnable, 500);


        } else {
            // Resuming later than that skips the slide and shows the content at once.
            enterAnimationContent();
            rootView.findViewById(R.id.rl_innerQuizQuestionResult).setVisibility(View.VISIBLE);

        }

        // Schedules the exit so its 500 ms slide ends at the screen end time. Example: end 18 000,
        // now 11 000, so the exit starts after 6 500 ms. With 500 ms or less left, no exit is
        // scheduled.
        if (screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis() > 500) {
            handler.postDelayed(runnable, screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis() - 500);
        }
    }


    /**
     * Delayed exit posted by onResume.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exitAnimation();
        }
    };

    /**
     * Delayed content reveal posted by onResume after the entry slide.
     */
    Runnable contentAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            enterAnimationContent();
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Removes pending runnables; onResume posts them again, so a resumed screen recomputes its
        // delays from the current time.
        clearAnimations();

    }

    /**
     * Slides the whole page out and hides it; GONE keeps it hidden after the animation finishes.
     */
    private void exitAnimation() {
        rootView.setAnimation(AnimationCreator.outToBottomAnimation(500));
        rootView.setVisibility(View.GONE);
    }

    private void enterAnimation() {
        rootView.setAnimation(AnimationCreator.inFromBottomAnimation(500));

    }

    /**
     * Turns the answer counts into whole-number percentages for the bars, then fades in the
     * question and each option row in sequence. Without answer stats all three bars animate to 0.
     */
    public void enterAnimationContent() {
        int per1 = 0, per2 = 0, per3 = 0;
        if (screenInfo.getAnswerStat() != null) {

            QuizAnswerStat quizAnswerStat = screenInfo.getAnswerStat();
            // Float sum, so the divisions below are not integer division. Example: counts 3, 1, 0
            // give a total of 4 and bars of 75, 25 and 0. Truncation means 1, 1, 1 gives 33 each.
            // If all counts are 0, 0/0f is NaN and the int cast yields 0.
            float totalAttempt = quizAnswerStat.getOptionA() + quizAnswerStat.getOptionB() + quizAnswerStat.getOptionC();
            per1 = (int) ((quizAnswerStat.getOptionA()) / (totalAttempt) * 100);
            per2 = (int) ((quizAnswerStat.getOptionB()) / (totalAttempt) * 100);
            per3 = (int) ((quizAnswerStat.getOptionC()) / (totalAttempt) * 100);


            // These labels receive the raw counts, not the computed percentages.
            TextView tvAnswerProgressOnePercent = findViewById(R.id.tv_answerProgressOnePercent);
            tvAnswerProgressOnePercent.setText("" + quizAnswerStat.getOptionA());

            TextView tvAnswerProgressTwoPercent = findViewById(R.id.tv_answerProgressTwoPercent);
            tvAnswerProgressTwoPercent.setText("" + quizAnswerStat.getOptionB());

            TextView tvAnswerProgressThreePercent = findViewById(R.id.tv_answerProgressThreePercent);
            tvAnswerProgressThreePercent.setText("" + quizAnswerStat.getOptionC());
        }

        // Makes the inner block visible in case onResume hid it for the entry slide.
        rootView.findViewById(R.id.rl_innerQuizQuestionResult).setVisibility(View.VISIBLE);

        // Fade start delays of 50, 150, 250 and 350 ms reveal the question first and then each
        // option row 100 ms apart. The bar fills start at 350, 450 and 550 ms and last 800 ms
        // each.
        Animation questionFade = AnimationCreator.fadeInAnimation(150, 50);
        rootView.findViewById(R.id.tv_questionText).setAnimation(questionFade);

        Animation percentOneFade = AnimationCreator.fadeInAnimation(150, 150);
        rootView.findViewById(R.id.tv_answerProgressOnePercent).setAnimation(percentOneFade);
        setProgressAnimate((ProgressBar) findViewById(R.id.pb_answerProgressOne), per1, 350, 800);

        rootView.findViewById(R.id.layout_answerProgressOne).setAnimation(AnimationCreator.fadeInAnimation(150, 150));

        Animation percentTwoFade = AnimationCreator.fadeInAnimation(150, 250);
        rootView.findViewById(R.id.tv_answerProgressTwoPercent).setAnimation(percentTwoFade);
        rootView.findViewById(R.id.layout_answerProgressTwo).setAnimation(AnimationCreator.fadeInAnimation(150, 250));
        setProgressAnimate((ProgressBar) findViewById(R.id.pb_answerProgressTwo), per2, 450, 800);


        Animation percentThreeFade = AnimationCreator.fadeInAnimation(150, 350);
        rootView.findViewById(R.id.tv_answerProgressThreePercent).setAnimation(percentThreeFade);
        rootView.findViewById(R.id.layout_answerProgressThree).setAnimation(AnimationCreator.fadeInAnimation(150, 350));
        setProgressAnimate((ProgressBar) findViewById(R.id.pb_answerProgressThree), per3, 550, 800);

    }


    /**
     * Also used by onPause; it needs rootView, so it works only after onCreateView.
     */
    public void clearAnimations() {
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(contentAnimationRunnable);

        findViewById(R.id.tv_questionText).clearAnimation();

        findViewById(R.id.tv_answerProgressOnePercent).clearAnimation();
        findViewById(R.id.pb_answerProgressOne).clearAnimation();
        findViewById(R.id.layout_answerProgressOne).clearAnimation();

        findViewById(R.id.tv_answerProgressTwoPercent).clearAnimation();
        findViewById(R.id.layout_answerProgressTwo).clearAnimation();
        findViewById(R.id.pb_answerProgressTwo).clearAnimation();

        findViewById(R.id.tv_answerProgressThreePercent).clearAnimation();
        findViewById(R.id.layout_answerProgressThree).clearAnimation();
        findViewById(R.id.pb_answerProgressThree).clearAnimation();

    }





    /**
     * Looks up views inside rootView, not the activity, and casts to whatever type the caller
     * assigns, so a wrong target type fails only at runtime with a ClassCastException.
     */
    public final <T extends View> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Animates the bar's progress property from its current value to progressTo after the given
     * delay, slowing down near the end.
     */
    private void setProgressAnimate(ProgressBar pb, int progressTo, long delay, long duration) {

        ObjectAnimator animation = ObjectAnimator.ofInt(pb, "progress", pb.getProgress(), progressTo);
        animation.setDuration(duration);
        animation.setStartDelay(delay);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Question id 0 is treated as having no stored progress, so the whole chain (join, life and
     * elimination checks) is skipped for it.
     */
    private void getCurrentProgress() {
        if (currentQuizQuestion.getId() != 0) {
            LocalCacheManager.getInstance().getUserProgressByQuestionId(currentQuizQuestion.getId(), new UserProgressCallback() {
                @Override
                public void onUserProgressInserted() {

                }

                @Override
                public void onUserProgressList(List<UserProgress> userProgresses) {

                }

                @Override
                public void onUserProgress(UserProgress userProgress) {
                    // No record yet: builds one from the question and quiz and inserts it. The
                    // insert callback then continues to setUserJoined, so both branches reach the
                    // same next step.
                    if (userProgress == null) {
                        currentUserProgress = getUserProgress(quiz, currentQuizQuestion);
                        createBlankEntryForUserProgress();

                    } else {
                        Logger.d("RESULT_CALC", "PROGRESS FOUND");
                        // Existing record: becomes the shared current progress before the join
                        // step and colouring, because later steps read the field.
                        currentUserProgress = userProgress;
                        setUserJoined();
                        try {
                            // Colouring failures are caught here so they cannot stop the callback.
                            setAnswerColor(userProgress);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onDisposable(Disposable disposable) {

                }

                @Override
                public void onError() {
                    // A failed lookup still tries to insert; currentUserProgress has not been
                    // assigned on this path.
                    createBlankEntryForUserProgress();

                }
            });
        }
    }

    /**
     * Chooses the badge, the sound and the bar colours from the stored answer and the correct
     * answer. A null user answer is shown as a timeout with the clock icon and the wrong-answer
     * sound. A matching answer (case ignored) shows the correct badge.
     */
    private void setAnswerColor(UserProgress userProgress) {
        int userAnsNo = -1;
        int correctAnsNo = -1;
        if (userProgress != null) {
            if(userProgress.getUserAnswer()==null){
                try {
                    ((QuizRoomActivity) getActivity()).playFile(MediaControllerService.Sounds.WRONG_ANSWER);
                    findViewById(R.id.rl_resultIncorrect).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_resultCorrect).setVisibility(View.INVISIBLE);
                    TextView  tv_timeIncorrect = (TextView)findViewById(R.id.tv_timeIncorrect);
                    tv_timeIncorrect.setText(getString(R.string.sdk_timeout));
                    GlideHelper.setImageDrawable(getActivity(), R.drawable.sdk_ic_timeout_clock, (ImageView) findViewById(R.id.iv_timeIncorrect));

                } catch (TransactionTooLargeException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (userProgress.getCorrectAnswer().equalsIgnoreCase(userProgress.getUserAnswer())) {
                try {
                    ((QuizRoomActivity) getActivity()).playFile(MediaControllerService.Sounds.CORRECT_ANSWER);
                    findViewById(R.id.rl_resultIncorrect).setVisibility(View.INVISIBLE);
                    findViewById(R.id.rl_resultCorrect).setVisibility(View.VISIBLE);

                } catch (TransactionTooLargeException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Wrong answer: red for the chosen bar, grey for the other two. The switch matches
            // only the exact upper-case letters A, B and C, so any other value leaves the bars as
            // they are.
            if (userProgress.getUserAnswer() != null && !userProgress.getUserAnswer().equalsIgnoreCase(userProgress.getCorrectAnswer())) {
                try {
                    ((QuizRoomActivity) getActivity()).playFile(MediaControllerService.Sounds.WRONG_ANSWER);
                    findViewById(R.id.rl_resultIncorrect).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_resultCorrect).setVisibility(View.INVISIBLE);

                } catch (TransactionTooLargeException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }

                switch (userProgress.getUserAnswer()) {
                    case "A":
                        userAnsNo = 0;
                        break;
                    case "B":
                        userAnsNo = 1;
                        break;
                    case "C":
                        userAnsNo = 2;
                        break;
                    default:
                        break;
                }
                switch (userAnsNo) {
                    case 0:
                        ((ProgressBar) findViewById(R.id.pb_answerProgressOne)).setProgressDrawable(getResources().getDrawable(R.drawable.sdk_progress_red));
                        ((ProgressBar) findViewById(R.id.pb_answerProgressTwo)).setProgressDrawable(getResources().getDrawable(R.drawable.sdk_progress_grey));
                        ((ProgressBar) findViewById(R.id.pb_answerProgressThree)).setProgressDrawable(getResources().getDrawable(R.drawable.sdk_progress_grey));

                        break;
                    case 1:
                        ((ProgressBar) findViewById(R.id.pb_answerProgressTwo)).setProgressDrawable(getResources().getDrawable(R.drawable.sdk_progress_red));
                        ((ProgressBar) findViewById(R.id.pb_answerProgressOne)).setProgressDrawable(getResources().getDrawable(R.drawable.sdk_progress_grey));
                        ((ProgressBar) findViewById(R.id.pb_answerProgressThree)).setProgressDrawable(getResources().getDrawable(R.drawable.sdk_progress_grey));

                        break;
                    case 2:
                        ((ProgressBar) findViewById(R.id.pb_answerProgressThree)).setProgressDrawable(getResources().getDrawable(R.drawable.sdk_progress_red));
                        ((ProgressBar) findViewById(R.id.pb_answerProgressTwo)).setProgressDrawable(getResources().getDrawable(R.drawable.sdk_progress_grey));
                        ((ProgressBar) findViewById(R.id.pb_answerProgressOne)).setProgressDrawable(getResources().getDrawable(R.drawable.sdk_progress_grey));
                        break;
                    default:
                        break;
                }
            }

        }

        // The correct option is coloured green last, so it overrides the red or grey set above.
        // Example: user B, correct C gives bar two red, bar one grey and bar three green.
        switch (userProgress.getCorrectAnswer()) {
            case "A":
                correctAnsNo = 0;
                break;
            case "B":
                correctAnsNo = 1;
                break;
            case "C":
                correctAnsNo = 2;
                break;
            default:
                break;
        }
        switch (correctAnsNo) {
            case 0:
                ((ProgressBar) findViewById(R.id.pb_answerProgressOne)).setProgressDrawable(getResources().getDrawable(R.drawable.sdk_progress_green));
                break;
            case 1:
                ((ProgressBar) findViewById(R.id.pb_answerProgressTwo)).setProgressDrawable(getResources().getDrawable(R.drawable.sdk_progress_green));
                break;
            case 2:
                ((ProgressBar) findViewById(R.id.pb_answerProgressThree)).setProgressDrawable(getResources().getDrawable(R.drawable.sdk_progress_green));
                break;
            default:
                break;
        }

    }

    /**
     * Persists the newly built currentUserProgress. Success and failure both continue to
     * setUserJoined, so the chain goes on even if the insert fails.
     */
    private void createBlankEntryForUserProgress() {
        LocalCacheManager.getInstance().insertUserProgress(currentUserProgress, new UserProgressCallback() {
            @Override
            public void onUserProgressInserted() {

                Logger.d("RESULT_CALC", "FROM BLANK " );
                setUserJoined();

            }

            @Override
            public void onUserProgressList(List<UserProgress> userProgresses) {

            }

            @Override
            public void onUserProgress(UserProgress userProgress) {

            }

            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onError() {
                setUserJoined();

            }
        });

    }

    /**
     * Builds a progress record from a question. The user answer comes from the question's own
     * answer field, where null means no answer. The answer time is fixed at 10 000, and the
     * question is stored as a Gson JSON string.
     */
    public UserProgress getUserProgress(Quiz quiz, QuizQuestion quizQuestion) {
        UserProgress userProgress = new UserProgress();
        userProgress.setQuizId(quiz.getId());
        userProgress.setQuestionId(quizQuestion.getId());
        userProgress.setQuizType(quiz.getQuizType());
        userProgress.setQuestionDataStr(new Gson().toJson(quizQuestion));
        userProgress.setQuestionNumber((int) quizQuestion.getSequence());
        userProgress.setCorrectAnswer(quizQuestion.getAnswer());
        userProgress.setUserAnswer(quizQuestion.getMyAnswer());
        userProgress.setTriviaText(quizQuestion.getFunFact());
        userProgress.setCratedOn(AndroidUtils.getMobileTimeInMillis());
        userProgress.setAnswerTime(10000L);
        return userProgress;

    }

    /**
     * Loads every stored record for the quiz and hands them to checkUserProgress; a failed load
     * ends the chain silently.
     */
    private void loadAllUserProgress() {
        LocalCacheManager.getInstance().getUserProgressListByQuizId(quiz.getId(), new UserProgressCallback() {
            @Override
            public void onUserProgressInserted() {

            }

            @Override
            public void onUserProgressList(List<UserProgress> userProgresses) {
                checkUserProgress(userProgresses);
            }

            @Override
            public void onUserProgress(UserProgress userProgress) {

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
     * Decides the outcome from the stored records. On the first question it uses only the first
     * record. When the record count equals the current sequence, every question so far has a
     * record and the current answer is judged. Otherwise earlier questions are missing records and
     * are back-filled.
     */
    private void checkUserProgress(List<UserProgress> userProgresses) {

        if (currentQuizQuestion.getSequence() == 1) {
            Logger.d("RESULT_CALC", "FIRST LIST SIZE ---" + userProgresses.size());

            if (userProgresses != null && userProgresses.size() > 0) {
                UserProgress userProgress = userProgresses.get(0);
                Logger.d("RESULT_CALC", "FIRST LIST ANSWER ---" + userProgress.getUserAnswer());
                // The first question, when unanswered or wrong and with no life used on it yet,
                // offers a life.
                if ((userProgress.getUserAnswer() == null || !userProgress.getUserAnswer().equalsIgnoreCase(userProgress.getCorrectAnswer()))
                        && !userProgress.isLifeUsedOnThis()) {

                    tryToUseLife();


                }

            }
        } else if (userProgresses.size() == currentQuizQuestion.getSequence()) {
            Logger.d("RESULT_CALC", "ALL ---" + userProgresses.size());

            // A correct current answer needs no action. Otherwise the function stops if a life or
            // an elimination is already recorded on this question, so repeated checks do not act
            // twice.
            if (!(currentUserProgress.getUserAnswer() != null && currentUserProgress.getUserAnswer().equalsIgnoreCase(currentQuizQuestion.getAnswer()))) {
                boolean isAlreadyEliminated = isEliminatedBefore(userProgresses);

                boolean lifeApplied = isLifeAlreadyUsed(userProgresses);

                if (currentUserProgress.isLifeUsedOnThis()) {
                    return;

                }

                if (currentUserProgress.isEliminatedOnThis()) {
                    return;
                }

                // With no earlier elimination and no life used anywhere, a life is offered. After
                // an earlier life, a second miss eliminates the player. If an earlier question
                // already eliminated them, nothing more is done.
                if (!isAlreadyEliminated && !lifeApplied) {

                    tryToUseLife();
                } else if (!isAlreadyEliminated && lifeApplied) {

                    eliminatedOnThis();
                    return;
                } else {

                    return;
                }

            }

        } else if (!(userProgresses.size() == currentQuizQuestion.getSequence())) {

            Logger.d("RESULT_CALC", "ALL ---" + userProgresses.size());

            List<UserProgress> userProgressListToInsert = new ArrayList<>();

            // Fill in missing earlier questions; only the first gap is marked as the elimination point
            boolean isAlreadyEliminated = false;
            // Walks the earlier sequences 1 to sequence-1. Example: sequence 4 with records for 1
            // (correct) and 3 (wrong). Entry 2 is created with the eliminated flag, and record 3
            // is also flagged because it is wrong. The current question's own record is not
            // touched here.
            for (int i = 1; i < currentQuizQuestion.getSequence(); i++) {
                UserProgress userProgress = getUserProgressBySequence(userProgresses, i);
                if (userProgress == null) {
                    userProgress = getBlankUserProgressForSequence(i, isAlreadyEliminated);

                    if (!isAlreadyEliminated) {
                        isAlreadyEliminated = userProgress.isEliminatedOnThis();
                    }
                    userProgressListToInsert.add(userProgress);

                } else {
                    // An existing wrong or unanswered earlier record is flagged and saved without
                    // waiting for a callback, whether or not an earlier point already eliminated
                    // the player.
                    if (!userProgress.isEliminatedOnThis()) {
                        if (!(userProgress.getUserAnswer() != null && userProgress.getUserAnswer().equalsIgnoreCase(userProgress.getCorrectAnswer()))) {
                            userProgress.setEliminatedOnThis(true);

                            LocalCacheManager.getInstance().updateUserProgress(userProgress, null);
                        }
                    }

                    if (!isAlreadyEliminated) {
                        isAlreadyEliminated = userProgress.isEliminatedOnThis();
                    }

                }
            }


            // Shows a card only when placeholders were created: late-joined if the stored join
            // sequence is above 1, elimination otherwise. The placeholders are then inserted in
            // one batch.
            if (userProgressListToInsert.size() > 0) {
                if (getActivity() != null) {
                    if (quiz.getJoinedOn() > 1) {
                        ((QuizRoomActivity) getActivity()).makeLateJoinedCard();
                    } else {
                        ((QuizRoomActivity) getActivity()).makeEliminationCard();
                    }
                }
                LocalCacheManager.getInstance().insertAllUserProgress(userProgressListToInsert);

            }





        }


    }

    /**
     * True if any record, on any question, has a life spent on it.
     */
    private boolean isLifeAlreadyUsed(List<UserProgress> userProgresses) {
        for (UserProgress userProgress : userProgresses) {
            if (userProgress.isLifeUsedOnThis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if any record, on any question, marks the elimination point.
     */
    private boolean isEliminatedBefore(List<UserProgress> userProgresses) {
        for (UserProgress userProgress : userProgresses) {
            if (userProgress.isEliminatedOnThis()) {
                return true;
            }
        }
        return false;


    }

    /**
     * Builds the placeholder record for a skipped sequence. It carries the eliminated flag only
     * when no earlier point is already eliminated. Returns null if no question has that sequence.
     */
    public UserProgress getBlankUserProgressForSequence(int sequence, boolean alreadyEliminated) {
        UserProgress userProgress;
        for (QuizQuestion question : quizQuestions) {
            if (question.getSequence() == sequence) {
                userProgress = getUserProgress(quiz, question);
                if (!alreadyEliminated) {
                    userProgress.setEliminatedOnThis(true);
                }
                return userProgress;

            }

        }
        return null;

    }

    /**
     * Linear search by stored question number; returns the first match or null.
     */
    public UserProgress getUserProgressBySequence(List<UserProgress> userProgresses, int sequence) {
        for (UserProgress progress : userProgresses) {
            if (progress.getQuestionNumber() == sequence) {
                return progress;
            }

        }
        return null;
    }

    /**
     * Stores the current sequence as the quiz's join point. The returned quiz replaces the field
     * before loadAllUserProgress runs, so the late-join checks that follow read the updated join
     * sequence.
     */
    public void setUserJoined() {

        LocalCacheManager.getInstance().setJoinedOn(quiz, (int) currentQuizQuestion.getSequence(), new QuizCallback() {
            @Override
            public void onQuiz(Quiz quiz) {
                QuizQuestionResultFragment.this.quiz = quiz;
                if (quiz.getJoinedOn() > 1 && getActivity() != null) {
                    ((QuizRoomActivity) getActivity()).makeLateJoinedCard();
                }
                loadAllUserProgress();
            }

            @Override
            public void onQuizList(List<Quiz> quizzes) {

            }

            @Override
            public void noQuiz() {

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onTotalPrizeMoney(Long aLong) {

            }
        });
    }


    /**
     * Offers a life in a 3 000 ms window starting at the screen start, or 3 000 ms later for
     * screens from video. Paid quizzes the user did not join, and mini quizzes, get no action.
     */
    private void tryToUseLife() {



        if (quiz.getEntryAmount() > 0 && !quiz.isUserJoinedThisGame()) {
            return;
        }

        long lifeStartTime = screenInfo.getScreenStartAt();
        // Coin balance before any life handling; it is compared later to tell whether a life was
        // already paid for.
        long oldCoins = SharedPrefController.getSharedPreferencesController(getActivity()).getLongValue("com.belmevik.library.Coins");
        long lifeEndTime = lifeStartTime + 3000L;

        if (screenInfo.isFromVideo()) {
            lifeStartTime = screenInfo.getScreenStartAt() + 3000L;
            lifeEndTime = lifeStartTime + 3000L;
        }

        if (quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
            return;
        }

        // Late joiners only get the late-joined card, never a life.
        if (quiz.getJoinedOn() > 1) {
            ((QuizRoomActivity) getActivity()).makeLateJoinedCard();
        } else {
            // No life on the last question or with fewer than three COIN_MULTIPLE coins; the
            // player is eliminated instead.
            if (currentQuizQuestion.getSequence() == quizQuestions.size()) {
                eliminatedOnThis();
                return;
            }
            if (oldCoins < AppConstant.COIN_MULTIPLE * 3) {
                eliminatedOnThis();
                return;
            }

            // Inside the window, the life screen is started for the rest of the window.
            if (lifeStartTime <= AndroidUtils.getMobileTimeInMillis() && lifeEndTime >= AndroidUtils.getMobileTimeInMillis()) {

                ScreenInfo lifeScreenInfo = null;
                try {
                    // The life screen is not offered on the screen marked as the last question;
                    // the player is eliminated instead.
                    if (screenInfo.getQuestionSequence() == screenInfo.getTotalQuestion())
                    {
                        eliminatedOnThis();
                        return;
                    }
                    else {
                        lifeScreenInfo = new ScreenInfo(lifeStartTime, lifeEndTime, null, 0L);
                    }
                } catch
                (Exception e){
                    // If building the screen info fails, the coin comparison in setLife settles
                    // the outcome. The exception texts are logged, kept whole when null or under
                    // 100 characters and cut to 50 characters otherwise. Example: a 120-character
                    // message is logged as its first 50 characters.
                    Logger.e(TAG, "elimation on crash");
                    Toast.makeText(getActivity(), "Opps Elien Error", Toast.LENGTH_LONG).show();
                    setLife(oldCoins);
                    String exception=e.getLocalizedMessage()==null||e.getLocalizedMessage().length()<100?e.getLocalizedMessage():e.getLocalizedMessage().substring(0,50);;
                    String exception_v1=e.getMessage()==null||e.getMessage().length()<100?e.getMessage():e.getMessage().substring(0,50);;


                    Answers.getInstance().logCustom(new CustomEvent("LifeExcep")
                            .putCustomAttribute("exception",exception )
                            .putCustomAttribute("exception_v1",exception_v1));

                    e.printStackTrace();
                    return;
                }
                // A failure while opening the life screen also falls back to the coin comparison.
                try {

                    if(getActivity()!=null){
                        ((QuizRoomActivity) getActivity()).startScreen(QuizLifeFragment.getInstance(lifeScreenInfo, currentQuizQuestion, quiz, quizQuestions, screenInfo, currentUserProgress));

                    }else{
                        Answers.getInstance().logCustom(new CustomEvent("LifeExcep"));
                    }
                }catch (Exception e){
                    setLife(oldCoins);
                    e.printStackTrace();
                }
                return;


            } else {

                // Outside the window no screen is shown and the life is resolved from the coin
                // balance.
                long newCoins = SharedPrefController.getSharedPreferencesController(getActivity()).getLongValue("com.belmevik.library.Coins");

                // Balance unchanged: the life is charged and saved. Balance lower by exactly
                // LIFE_USED_COIN: the life counts as paid and is only saved. Any other difference
                // eliminates the player.
                if (oldCoins == newCoins) {
                    applyLife();

                    Answers.getInstance().logCustom(new CustomEvent("lifeif")
                            .putCustomAttribute("middleScreenStart", "" + lifeStartTime)
                            .putCustomAttribute("middleScreenEnd", "" + lifeEndTime));

                } else if (oldCoins - AppConstant.LIFE_USED_COIN == newCoins) {
                    saveCurrentProgress();


                    Answers.getInstance().logCustom(new CustomEvent("lifeelseif")
                            .putCustomAttribute("middleScreenStart", "" + lifeStartTime)
                            .putCustomAttribute("middleScreenEnd", "" + lifeEndTime));
                } else {
                    eliminatedOnThis();

                    Answers.getInstance().logCustom(new CustomEvent("lifeelse")
                            .putCustomAttribute("middleScreenStart", "" + lifeStartTime)
                            .putCustomAttribute("middleScreenEnd", "" + lifeEndTime));
                }


                return;
            }

        }
    }


    /**
     * Same three-way coin comparison as the window-missed path above, used when opening the life
     * screen fails.
     */
    private void setLife(long oldCoins) {
        long newCoins = SharedPrefController.getSharedPreferencesController(getActivity()).getLongValue("com.belmevik.library.Coins");
        if (oldCoins == newCoins) {
            applyLife();
            Answers.getInstance().logCustom(new CustomEvent("ifapplyLife"));

        } else if (oldCoins - AppConstant.LIFE_USED_COIN == newCoins) {
            Answers.getInstance().logCustom(new CustomEvent("elseifapplyLife"));

            saveCurrentProgress();

        } else {
            Answers.getInstance().logCustom(new CustomEvent("elseeliminate"));
            eliminatedOnThis();

        }


    }

    /**
     * Charges LIFE_USED_COIN only if this record has no life yet, so a repeat call does not charge
     * twice; the record is saved either way.
     */
    public void applyLife() {
        if (!currentUserProgress.isLifeUsedOnThis()) {
            // The job-service variant is used from API 26, and the plain service on older
            // versions; both receive the same amount, a reason string with the quiz id, and the
            // quiz id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                QuizAddDeductionCoinJobService.startDeductCoin(AppConstant.LIFE_USED_COIN, "QUIZ_LIFE-" + quiz.getId(), quiz.getId());

            } else {
                QuizAddDeductCoinService.startDeductCoin(AppConstant.LIFE_USED_COIN, "QUIZ_LIFE-" + quiz.getId(), quiz.getId());

            }
        }
        saveCurrentProgress();


    }

    /**
     * Sets the life flag on the shared record and persists it; update results are ignored.
     */
    private void saveCurrentProgress() {
        currentUserProgress.setLifeUsedOnThis(true);
        LocalCacheManager.getInstance().updateUserProgress(currentUserProgress, new UserProgressCallback() {
            @Override
            public void onUserProgressInserted() {

            }

            @Override
            public void onUserProgressList(List<UserProgress> userProgresses) {

            }

            @Override
            public void onUserProgress(UserProgress userProgress) {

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
     * Uses the same gating and 3 000 ms window as tryToUseLife. Inside the window it opens the
     * elimination screen. Otherwise it marks the record directly; both paths then show the
     * elimination card, and late joiners get only the late-joined card.
     */
    private void eliminatedOnThis() {
        if (quiz.getEntryAmount() > 0 && !quiz.isUserJoinedThisGame()) {
            return;
        }

        long eliminationScreenStart = screenInfo.getScreenStartAt();
        long eliminationScreenEnd = eliminationScreenStart + 3000L;
        if (screenInfo.isFromVideo()) {
            eliminationScreenStart = screenInfo.getScreenStartAt() + 3000L;
            eliminationScreenEnd = eliminationScreenStart + 3000L;
        }

        if (quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString())) {
            return;
        }

        if (quiz.getJoinedOn() > 1) {
            ((QuizRoomActivity) getActivity()).makeLateJoinedCard();
        } else {

            if (eliminationScreenStart <= AndroidUtils.getMobileTimeInMillis() && eliminationScreenEnd >= AndroidUtils.getMobileTimeInMillis()) {

                ScreenInfo eliminationScreenInfo = new ScreenInfo(eliminationScreenStart, eliminationScreenEnd, null, 0L);
                ((QuizRoomActivity) getActivity()).startScreen(QuizEliminationFragment.getInstance(eliminationScreenInfo, currentQuizQuestion, quiz, quizQuestions, screenInfo, currentUserProgress));
                ((QuizRoomActivity) getActivity()).makeEliminationCard();
            } else {
                eliminateNow();
                ((QuizRoomActivity) getActivity()).makeEliminationCard();
            }
        }
    }

    /**
     * Sets the eliminated flag on the shared record and persists it; this flag is what
     * isEliminatedBefore and checkUserProgress look for.
     */
    private void eliminateNow() {
        currentUserProgress.setEliminatedOnThis(true);
        LocalCacheManager.getInstance().updateUserProgress(currentUserProgress, new UserProgressCallback() {
            @Override
            public void onUserProgressInserted() {

            }

            @Override
            public void onUserProgressList(List<UserProgress> userProgresses) {

            }

            @Override
            public void onUserProgress(UserProgress userProgress) {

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
     * Reports this screen view to analytics when the view is created.
     */
    public void initGAScreen() {
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent("quiz","QuestionAnswerStats");
    }

}
