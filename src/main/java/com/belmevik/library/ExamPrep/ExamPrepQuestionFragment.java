/*
 * Shows one four-option exam-prep question and reacts when an option is picked: the chosen letter
 * is stored and the button is styled as right or wrong, with a sound. Then the hosting
 * ExamPrepActivity is asked to show the next question. newInstance packs the question, the full
 * list, its position and the quiz id into arguments, which onCreate unpacks before onCreateView
 * builds the view. Picking an option runs checked, which records the answer, notifies the activity
 * and posts delayed runnables on the shared handler. onPause cancels those runnables and drops the
 * handler, and onResume creates a fresh one, so answer timing only runs while the fragment is
 * resumed.
 */
package com.belmevik.library.ExamPrep;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.TransactionTooLargeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.BounceAnimator;
import com.daimajia.androidanimations.library.attention.FlashAnimator;
import com.belmevik.library.ExamPrep.Model.ExamPrepQuestions;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.AnimationCreator;
import com.belmevik.library.activity.quizRoom.quizHelper.MediaControllerService;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.views.AppRadioButton;

import java.util.ArrayList;

public class ExamPrepQuestionFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Argument keys shared by newInstance and onCreate; a key written in one must be read with the
     * same getter type in the other.
     */
    private static String ARG_EXAM_PREP_QUESTION_COUNT = "ARG_EXAM_PREP_QUESTION_COUNT";
    private static String ARG_EXAM_PREP_QUIZ_ID = "ARG_EXAM_PREP_QUIZ_ID";
    private static String ARG_EXAM_PREP_QUESTION = "ARG_EXAM_PREP_QUESTION";
    /**
     * Static, so shared by every instance and readable outside the class; runnableSoundOff resets
     * it one second after an answer.
     */
    public static boolean isPlayTick;
    /**
     * One-based position of this question, used as the numerator of the counter text.
     */
    private int QuestionCount;
    private ExamPrepQuestions question;
    AppRadioButton radioBtn_optionThree;
    AppRadioButton radioBtn_optionFour;
    AppRadioButton radioBtn_optionTwo;
    AppRadioButton radioBtn_optionOne;
    /**
     * Posted 1000 ms after an answer, matching the 1000 ms feedback animation.
     */
    Runnable runnableSoundOff = new Runnable() {
        @Override
        public void run() {
            ExamPrepQuestionFragment.isPlayTick = false;
        }
    };
    Runnable runnableQuestionTimer = new Runnable() {
        @Override
        public void run() {

        }
    };
    Runnable contentAnimationRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };
    /**
     * Replaced in onResume and set to null in onPause; checked posts only while it is non-null, so
     * delayed steps are queued only while resumed.
     */
    private Handler handler = new Handler();
    private String TAG = ExamPrepQuestionFragment.class.getSimpleName();

    /**
     * The static keys are read through the new instance, which resolves to the same static fields.
     * The list travels as a parcelable array list so each question page can see the whole set and
     * its size.
     */
    public static ExamPrepQuestionFragment newInstance(ExamPrepQuestions question, ArrayList<ExamPrepQuestions> question_list, int number, long question_id) {

        ExamPrepQuestionFragment fragment = new ExamPrepQuestionFragment();
        Bundle args = new Bundle();
        args.putInt(fragment.ARG_EXAM_PREP_QUESTION_COUNT, number);
        args.putLong(fragment.ARG_EXAM_PREP_QUIZ_ID, question_id);
        args.putParcelable(fragment.ARG_EXAM_PREP_QUESTION, question);
        args.putParcelableArrayList(ARG_EXAM_PREP_QUESTION_LIST, question_list);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Declared after newInstance but still initialised at class load, before newInstance can run.
     */
    private static String ARG_EXAM_PREP_QUESTION_LIST = "ARG_EXAM_PREP_QUESTION_LIST";


    private long quiz_id;

    private View rootView;
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    private ImageView ivStar;
    private ImageView ivStar1, ivStar2;

    public ExamPrepQuestionFragment() {
    }

    private ArrayList<ExamPrepQuestions> quizQuestions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            quiz_id = getArguments().getLong(ARG_EXAM_PREP_QUIZ_ID);
            QuestionCount = getArguments().getInt(ARG_EXAM_PREP_QUESTION_COUNT);
            question = getArguments().getParcelable(ARG_EXAM_PREP_QUESTION);

            // The arguments must carry the list, since addAll throws NullPointerException when
            // given null.
            this.quizQuestions.addAll(getArguments().<ExamPrepQuestions>getParcelableArrayList(ARG_EXAM_PREP_QUESTION_LIST));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_exam_prep_question, container, false);
        // FLAG_SECURE applies to the whole activity window, not just this fragment, and stays set
        // after the fragment leaves.
        if (getActivity() != null)
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

        TextView tv_questionCountDisplay = (TextView) rootView.findViewById(R.id.tv_questionCountDisplay);
        // Position over list size, so question 3 of a 10-item list reads "Question 3/10".
        tv_questionCountDisplay.setText("Question " + QuestionCount + "/" + quizQuestions.size());


        // These lookups use the generic findViewById below, which searches rootView, so they must
        // run after the inflate above.
        radioBtn_optionOne = (AppRadioButton) findViewById(R.id.radioBtn_optionOne);
        radioBtn_optionTwo = (AppRadioButton) findViewById(R.id.radioBtn_optionTwo);
        radioBtn_optionThree = (AppRadioButton) findViewById(R.id.radioBtn_optionThree);
        radioBtn_optionFour = (AppRadioButton) findViewById(R.id.radioBtn_optionFour);

        ivOne = (ImageView) findViewById(R.id.ivOne);
        ivTwo = (ImageView) findViewById(R.id.ivTwo);
        ivThree = (ImageView) findViewById(R.id.ivThree);
        ivStar = (ImageView) findViewById(R.id.ivStar);
        ivStar1 = (ImageView) findViewById(R.id.ivStar1);
        ivStar2 = (ImageView) findViewById(R.id.ivStar2);

        // The isChecked flag is not read, so checked runs on any checked-state change of this
        // button, including being unchecked.
        radioBtn_optionThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked(radioBtn_optionThree.getId());
            }
        });


        radioBtn_optionTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked(radioBtn_optionTwo.getId());
            }
        });

        radioBtn_optionOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked(radioBtn_optionOne.getId());
            }
        });
        radioBtn_optionFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked(radioBtn_optionFour.getId());
            }
        });
        // Must run after the fields above are set, since it re-looks up the same views to put text
        // on them.
        addQuestionText();

        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Option texts map in fixed order: button one gets A, two gets B, three gets C, four gets D,
     * matching the letters checked stores. With a null question the views keep whatever text the
     * layout gives them and no group listener is set.
     */
    private void addQuestionText() {
        if (question != null) {
            TextView tv_questionText = (TextView) findViewById(R.id.tv_questionText);
            tv_questionText.setText(question.getQuestion());
            RadioButton radioBtn_optionOne = (RadioButton) findViewById(R.id.radioBtn_optionOne);
            radioBtn_optionOne.setText(question.getOptionA());

            RadioButton radioBtn_optionTwo = (RadioButton) findViewById(R.id.radioBtn_optionTwo);
            radioBtn_optionTwo.setText(question.getOptionB());

            RadioButton radioBtn_optionThree = (RadioButton) findViewById(R.id.radioBtn_optionThree);
            radioBtn_optionThree.setText(question.getOptionC());

            RadioButton radioBtn_optionFour = (RadioButton) findViewById(R.id.radioBtn_optionFour);
            radioBtn_optionFour.setText(question.getOptionD());
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            radioGroup.setOnCheckedChangeListener(this);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Casts to whatever type the caller assigns to; a mismatch fails with ClassCastException at
     * the caller's assignment. Only valid once rootView has been inflated.
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findViewById(int id) {
        return (T) this.rootView.findViewById(id);
    }


    /**
     * Slides the view out over 500 ms and hides it, then ends the question after 1000 ms, leaving
     * time for the slide to finish.
     */
    private void exitAnimation() {
        rootView.setAnimation(AnimationCreator.outToBottomAnimation(500));
        rootView.setVisibility(View.GONE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onEndQuestion();
            }
        }, 1000);
    }

    private void enterAnimation() {
        rootView.setAnimation(AnimationCreator.inFromBottomAnimation(500));
    }

    /**
     * Turns a button id into a letter, saves it on the question and in preferences, then styles
     * the result. It finally schedules the move to the next question. The group listener is
     * removed first so no group callback runs while the buttons are reset below.
     */
    private void checked(int whichButton) {
        findViewById(R.id.radioGroup).setEnabled(false);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(null);
        RadioButton radioButton = (RadioButton) findViewById(whichButton);
        if (whichButton == R.id.radioBtn_optionOne) {
            question.setMyAnswer("A");
            addAnswerForQuestion(question.getId(), "A");

        } else if (whichButton == R.id.radioBtn_optionTwo) {
            question.setMyAnswer("B");
            addAnswerForQuestion(question.getId(), "B");
        } else if (whichButton == R.id.radioBtn_optionThree) {
            question.setMyAnswer("C");
            addAnswerForQuestion(question.getId(), "C");
        } else if (whichButton == R.id.radioBtn_optionFour) {
            question.setMyAnswer("D");
            addAnswerForQuestion(question.getId(), "D");

        }
        TemporaryCache.getInstance().getExamPrepQuestions();
        ((ExamPrepActivity) getActivity()).restructureQuestions(quizQuestions);
        if (question.getMyAnswer() != null) {

            // The comparison ignores case, so a stored answer "b" matches a pick of option two,
            // saved as "B", and counts as correct.
            if (question.getAnswer().equalsIgnoreCase(question.getMyAnswer())) {
                disableAppRadioButton((AppRadioButton) findViewById(whichButton), true);

            } else {
                disableAppRadioButton((AppRadioButton) findViewById(whichButton), false);
            }
            ((ExamPrepActivity) getActivity()).onQuestionOpen(question);
        }
        // Tick sound off after 1000 ms and the next question after 2000 ms. The feedback
        // animations run 1000 ms, so they finish before the page changes.
        if (handler != null) {

            {
                if (runnableSoundOff != null)
                    handler.postDelayed(runnableSoundOff, 1000);
                if (runnableOnEnd != null)
                    handler.postDelayed(runnableOnEnd, 2000);
            }
        }

    }


    /**
     * Key is "exam_prep_" plus the id, so question 42 answered with C stores "exam_prep_42" = "C".
     * A later answer to the same id overwrites it.
     */
    public void addAnswerForQuestion(Long questionId, String myAnswer) {

        SharedPrefController sharedPrefController = SharedPrefController.getSharedPreferencesController(getActivity());
        sharedPrefController.setString("exam_prep_" + questionId, myAnswer);
    }

    Runnable runnableOnEnd = new Runnable() {
        @Override
        public void run() {
            onEndQuestion();
        }
    };

    /**
     * Skips the move when the fragment is detached or the activity is closing. Otherwise it pops
     * the top back-stack entry before asking the activity to start the next fragment from the
     * list. The host must be an ExamPrepActivity or the cast throws.
     */
    private void onEndQuestion() {

        if (getActivity() != null && !getActivity().isFinishing() && !(((ExamPrepActivity) getActivity()).isFinishing())) {
            getActivity().getSupportFragmentManager().popBackStack();
            ((ExamPrepActivity) getActivity()).startFragment( quizQuestions);
        }
    }

    /**
     * Answers are handled by the per-button listeners set in onCreateView; this group-level
     * callback does nothing.
     */
    @Override
    public void onCheckedChanged(final RadioGroup group, int checkedId) {

    }


    /**
     * Removing every runnable means none fires while paused. If the pause comes within two seconds
     * of an answer, the pending move to the next question is cancelled here and handled by
     * checkRadioButtonSelected on resume instead.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (handler != null) {
            handler.removeCallbacks(runnableSoundOff);
            handler.removeCallbacks(runnableOnEnd);
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(contentAnimationRunnable);
            handler.removeCallbacks(runnableQuestionTimer);
            // With the handler null, a choice made before onResume posts no delayed steps.
            handler = null;
        }

        clearAllAnimation();
    }

    /**
     * The try block swallows failures. For example, if a listed view such as the clock image is
     * absent, findViewById returns null and that call throws. The calls before it have still
     * cleared their animations.
     */
    private void clearAllAnimation() {

        if (rootView != null) {
            rootView.clearAnimation();

            try {
                findViewById(R.id.tv_questionText).clearAnimation();
                findViewById(R.id.radioBtn_optionOne).clearAnimation();
                findViewById(R.id.radioBtn_optionTwo).clearAnimation();
                findViewById(R.id.radioBtn_optionThree).clearAnimation();
                findViewById(R.id.radioBtn_optionFour).clearAnimation();
                findViewById(R.id.iv_timeUpClock).clearAnimation();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Posting this runs the slide-out exit; onPause removes it along with the rest.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            exitAnimation();
        }
    };

    /**
     * A new handler is needed because onPause discarded the old one. The visibility reset undoes
     * the GONE set by exitAnimation before the entry slide plays.
     */
    @Override
    public void onResume() {
        super.onResume();
        handler = new Handler();
        final View rl_innerQuizQuestion = rootView.findViewById(R.id.rl_innerQuizQuestion);
        rl_innerQuizQuestion.setVisibility(View.VISIBLE);
        enterAnimation();
        handler.postDelayed(contentAnimationRunnable, 500);

        checkRadioButtonSelected();
    }

    /**
     * Any checked option means the question was answered earlier, for example before a pause, so
     * it moves on at once. Which button is checked does not change the result.
     */
    private void checkRadioButtonSelected() {

        if (radioBtn_optionTwo.isChecked()) {

            onEndQuestion();


        } else if (radioBtn_optionThree.isChecked()) {
            onEndQuestion();
        } else if (radioBtn_optionOne.isChecked()) {
            onEndQuestion();
        } else if (radioBtn_optionFour.isChecked()) {
            onEndQuestion();
        }

    }

    /**
     * For the chosen button, the other three are unchecked, disabled and deactivated; the chosen
     * one stays enabled and shows the result. A correct pick flashes for 1000 ms with the correct
     * sound. A wrong pick gets the error background, bounces for 1000 ms and plays the wrong
     * sound. The correct option itself is not highlighted.
     */
    private void disableAppRadioButton(AppRadioButton appRadioButton, boolean correct) {

        if (appRadioButton.getId() == radioBtn_optionOne.getId()) {

            radioBtn_optionTwo.setChecked(false);
            radioBtn_optionTwo.setEnabled(false);
            radioBtn_optionTwo.setActivated(false);

            radioBtn_optionThree.setChecked(false);
            radioBtn_optionThree.setEnabled(false);
            radioBtn_optionThree.setActivated(false);

            radioBtn_optionFour.setChecked(false);
            radioBtn_optionFour.setEnabled(false);
            radioBtn_optionFour.setActivated(false);

            if (correct) {

                YoYo.with(new FlashAnimator()).duration(1000).playOn(radioBtn_optionOne);
                correctSound();
            } else {
                Drawable errorAnswer = ContextCompat.getDrawable(getActivity(), R.drawable.sdk_rbtn_error_options);
                radioBtn_optionOne.setBackgroundDrawable(errorAnswer);
                YoYo.with(new BounceAnimator()).duration(1000).playOn(radioBtn_optionOne);
                errorSound();
            }

        }

        if (appRadioButton.getId() == radioBtn_optionTwo.getId()) {
            radioBtn_optionOne.setChecked(false);
            radioBtn_optionOne.setEnabled(false);
            radioBtn_optionOne.setActivated(false);

            radioBtn_optionThree.setChecked(false);
            radioBtn_optionThree.setEnabled(false);
            radioBtn_optionThree.setActivated(false);

            radioBtn_optionFour.setChecked(false);
            radioBtn_optionFour.setEnabled(false);
            radioBtn_optionFour.setActivated(false);

            if (correct) {

                YoYo.with(new FlashAnimator()).duration(1000).playOn(radioBtn_optionTwo);
                correctSound();

            } else {
                Drawable errorAnswer = ContextCompat.getDrawable(getActivity(), R.drawable.sdk_rbtn_error_options);
                radioBtn_optionTwo.setBackground(errorAnswer);
                YoYo.with(new BounceAnimator()).duration(1000).playOn(radioBtn_optionTwo);
                errorSound();
            }

        }

        if (appRadioButton.getId() == radioBtn_optionThree.getId()) {
            radioBtn_optionOne.setChecked(false);
            radioBtn_optionOne.setEnabled(false);
            radioBtn_optionOne.setActivated(false);

            radioBtn_optionTwo.setChecked(false);
            radioBtn_optionTwo.setEnabled(false);
            radioBtn_optionTwo.setActivated(false);

            radioBtn_optionFour.setChecked(false);
            radioBtn_optionFour.setEnabled(false);
            radioBtn_optionFour.setActivated(false);

            if (correct) {

                YoYo.with(new FlashAnimator()).duration(1000).playOn(radioBtn_optionThree);
                correctSound();
            } else {
                Drawable errorAnswer = ContextCompat.getDrawable(getActivity(), R.drawable.sdk_rbtn_error_options);
                radioBtn_optionThree.setBackgroundDrawable(errorAnswer);
                YoYo.with(new BounceAnimator()).duration(1000).playOn(radioBtn_optionThree);
                errorSound();
            }

        }
        if (appRadioButton.getId() == radioBtn_optionFour.getId()) {
            radioBtn_optionOne.setChecked(false);
            radioBtn_optionOne.setEnabled(false);
            radioBtn_optionOne.setActivated(false);

            radioBtn_optionTwo.setChecked(false);
            radioBtn_optionTwo.setEnabled(false);
            radioBtn_optionTwo.setActivated(false);

            radioBtn_optionThree.setChecked(false);
            radioBtn_optionThree.setEnabled(false);
            radioBtn_optionThree.setActivated(false);

            if (correct) {

                YoYo.with(new FlashAnimator()).duration(1000).playOn(radioBtn_optionFour);
                correctSound();
            } else {
                Drawable errorAnswer = ContextCompat.getDrawable(getActivity(), R.drawable.sdk_rbtn_error_options);
                radioBtn_optionFour.setBackgroundDrawable(errorAnswer);
                YoYo.with(new BounceAnimator()).duration(1000).playOn(radioBtn_optionFour);
                errorSound();
            }

        }

    }

    /**
     * playFile can throw TransactionTooLargeException; it is caught and printed so a sound failure
     * does not stop the answer flow in checked.
     */
    public void errorSound() {
        try {
            ((ExamPrepActivity) getActivity()).playFile(MediaControllerService.Sounds.WRONG_ANSWER);
        } catch (TransactionTooLargeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as errorSound, with the correct-answer sound.
     */
    public void correctSound() {
        try {
            ((ExamPrepActivity) getActivity()).playFile(MediaControllerService.Sounds.CORRECT_ANSWER);
        } catch (TransactionTooLargeException e) {
            e.printStackTrace();
        }
    }

}
