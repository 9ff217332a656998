/*
 * Shows one cricket quiz question with three option buttons and reacts to the first option the
 * player checks. getInstance packs the question, the full question list, the counter, the hatrick
 * value and the quiz id into arguments, which onCreate reads back before onCreateView builds the
 * screen. Checking an option records the letter on the question and in shared preferences, reloads
 * the stored list into the host activity, and marks the choice with an image and a sound. Delayed
 * runnables on the shared handler then end the question, and onEndQuestion pops this fragment and
 * asks the host to start the next one. onResume creates the handler and onPause cancels its
 * callbacks and clears it, and the host activity is always cast to CricketQuizActivity.
 */
package com.belmevik.library.cricketQuiz;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.TransactionTooLargeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.bouncing_entrances.BounceInDownAnimator;
import com.daimajia.androidanimations.library.fading_entrances.FadeInLeftAnimator;
import com.daimajia.androidanimations.library.fading_entrances.FadeInRightAnimator;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.AnimationCreator;
import com.belmevik.library.activity.quizRoom.quizHelper.MediaControllerService;
import com.belmevik.library.cricketQuiz.model.CricketQuizQuestions;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.views.AppRadioButton;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CricketQuestionFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Static, so one flag is shared by every instance of this fragment: checked() sets it to true
     * and runnableSoundOff sets it back to false one second later.
     */
    public static boolean isPlayTick;
    /**
     * Replaced with a new Handler in onResume and set to null in onPause, so every use below
     * checks it for null first.
     */
    Handler handler = new Handler();
    /**
     * Posted with a 1000 ms delay after an answer, so the flag stays true for one second per
     * answer.
     */
    Runnable runnableSoundOff = new Runnable() {
        @Override
        public void run() {
            isPlayTick=false;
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
     * Used only to build the shared-preferences key of the stored quiz list in checked().
     */
    private long quiz_id;
    private CricketQuizQuestions question;
    private View rootView;
    /**
     * Shown as the left side of the counter text, so with QuestionCount 3 and a list of 10
     * questions the screen reads "3/10".
     */
    private int QuestionCount;
    private boolean isTimeout = false;

    /**
     * Filled once in onCreate and passed unchanged to the host's startFragment when the question
     * ends.
     */
    private ArrayList<CricketQuizQuestions> quizQuestions = new ArrayList<>();

    /**
     * Bundle keys shared by getInstance (writer) and onCreate (reader); both must use the same
     * constant for each value.
     */
    private static final String ARG_QUESTION = "ARG_QUESTION";
    private static final String ARG_QUESTION_COUNT = "ARG_QUESTION_COUNT";
    private static final String ARG_QUIZ_ID = "ARG_QUIZ_ID";
    private static final String ARG_HATRICK = "ARG_HATRICK";
    private static final String ARG_QUESTION_LIST = "ARG_QUESTION_LIST";

    private LinearLayout linearStar;
    private ImageView ivOne, ivTwo, ivThree, ivStar, ivStar1, ivStar2;
    private TextView tvDescriptionsHatrick;
    /**
     * Only the value 2 changes behaviour: a correct answer then plays the star animation in
     * checked().
     */
    private int hatrick;

    /**
     * Bound in onCreateView; each one gets its own checked-change listener, and these are what
     * drive answering.
     */
    AppRadioButton radioBtn_optionOne,radioBtn_optionTwo,radioBtn_optionThree;

    /**
     * Kept empty because the system may recreate the fragment with this constructor; all state
     * comes back through the arguments bundle.
     */
    public CricketQuestionFragment() {

    }

    /**
     * Stores every value in the arguments bundle instead of in fields, so the values come back
     * when the system recreates the fragment.
     */
    public static CricketQuestionFragment getInstance(CricketQuizQuestions question, ArrayList<CricketQuizQuestions> quizQuestions, int QuestionCount,int hatrick, long quizId) {
        CricketQuestionFragment fragment = new CricketQuestionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_QUESTION_COUNT, QuestionCount);
        args.putInt(ARG_HATRICK , hatrick);
        args.putLong(ARG_QUIZ_ID, quizId);
        args.putParcelable(ARG_QUESTION, question);
        args.putParcelableArrayList(ARG_QUESTION_LIST, quizQuestions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to come from getInstance (or
        // be recreated from it).
        hatrick = getArguments().getInt(ARG_HATRICK);
        QuestionCount = getArguments().getInt(ARG_QUESTION_COUNT);
        quiz_id = getArguments().getLong(ARG_QUIZ_ID);
        question = getArguments().getParcelable(ARG_QUESTION);
        // addAll throws NullPointerException if the list argument is missing, so getInstance must
        // always be given a list.
        quizQuestions.addAll(getArguments().<CricketQuizQuestions>getParcelableArrayList(ARG_QUESTION_LIST));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_cricket_question, container, false);
            TextView questionCountDisplay = rootView.findViewById(R.id.tv_questionCountDisplay);
            // Uses the list size as the total, so the counter depends on the full list passed in
            // and not on a separate count.
            questionCountDisplay.setText(QuestionCount + "/" + quizQuestions.size());
            radioBtn_optionOne = (AppRadioButton) findViewById(R.id.radioBtn_optionOne);
            radioBtn_optionTwo = (AppRadioButton) findViewById(R.id.radioBtn_optionTwo);
            radioBtn_optionThree = (AppRadioButton) findViewById(R.id.radioBtn_optionThree);
            ivOne = (ImageView) findViewById(R.id.ivOne);
            ivTwo = (ImageView) findViewById(R.id.ivTwo);
            ivThree = (ImageView) findViewById(R.id.ivThree);
            ivStar = (ImageView) findViewById(R.id.ivStar);
            ivStar1 = (ImageView) findViewById(R.id.ivStar1);
            ivStar2 = (ImageView) findViewById(R.id.ivStar2);
            linearStar = (LinearLayout) findViewById(R.id.linearStar);
            tvDescriptionsHatrick = (TextView) findViewById(R.id.tvDescriptionsHatrick);
            // Each listener reacts only to becoming checked, so the unchecking of the other
            // buttons in disableAppRadioButton does not call checked() again.
            radioBtn_optionThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) checked(radioBtn_optionThree.getId());
                }
            });
            radioBtn_optionTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) checked(radioBtn_optionTwo.getId());
                }
            });
            radioBtn_optionOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) checked(radioBtn_optionOne.getId());
                }
            });
            // Fills the question and option texts after all view fields are bound.
            addQuestionText();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getActivity() != null) {
            // FLAG_SECURE stops the window's content from appearing in screenshots or on
            // non-secure displays, while this question is shown.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        return rootView;
    }

    /**
     * Called from onResume: if an option is already checked, for example when onPause cancelled
     * the pending end callback after an answer, the question ends at once instead of waiting.
     */
    private void checkRadioButtonSelected() {
        if (radioBtn_optionTwo.isChecked()){
            onEndQuestion();
        } else if (radioBtn_optionThree.isChecked()){
            onEndQuestion();
        } else if (radioBtn_optionOne.isChecked()){
            onEndQuestion();
        }
    }

    /**
     * Handles the first checked option: it records the answer, syncs the host, shows the result,
     * and schedules the sound reset at 1 s and the end of the question at 2 s.
     */
    private void checked(int viewId) {
        // Set before any feedback so the flag is already true while the result sound plays.
        isPlayTick=true;
        // Removing the group listener stops further group events; the other buttons are disabled
        // later in disableAppRadioButton.
        findViewById(R.id.radioGroup).setEnabled(false);
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(null);
        RadioButton checkedRadioButton = (RadioButton) findViewById(viewId);
        // Maps the checked view id to a letter, for example radioBtn_optionTwo gives "B", and
        // saves that letter both on the question object and in preferences.
        if (viewId == R.id.radioBtn_optionOne) {
            question.setMyAnswer("A");
            addAnswerForQuestion(question.getId(),"A");
        } else if (viewId == R.id.radioBtn_optionTwo) {
            question.setMyAnswer("B");
            addAnswerForQuestion(question.getId(),"B");
        } else if (viewId == R.id.radioBtn_optionThree) {
            question.setMyAnswer("C");
            addAnswerForQuestion(question.getId(), "C");
        } else if (viewId == R.id.radioBtn_optionFour) {
            question.setMyAnswer("D");
            addAnswerForQuestion(question.getId(), "D");
        }
        // Reads the stored list under the key CRICKET_QUIZ + "_" + quiz_id, so quiz_id 7 reads the
        // key ending in "_7".
        ArrayList<CricketQuizQuestions> quizList = SharedPrefController.getSharedPreferencesController(getActivity()).getCricketQuizList(Constants.CRICKET_QUIZ+"_"+quiz_id);

        if (getActivity() != null) {
            ((CricketQuizActivity) getActivity()).restructureQuestions(quizList);
        }
        Logger.e(TAG, "hatrick" + hatrick);

        // Compared ignoring case, so a stored answer "b" still matches the chosen "B".
        if (question.getAnswer().equalsIgnoreCase(question.getMyAnswer())) {
            // With hatrick equal to 2, the star row is made visible and each star and the text are
            // animated with their own duration (800 to 1000 ms).
            if (hatrick == 2) {
                linearStar.setVisibility(View.VISIBLE);
                YoYo.with(new BounceInDownAnimator())
                        .interpolate(new AnticipateOvershootInterpolator())
                        .duration(1000)
                        .playOn(ivStar);
                YoYo.with(new FadeInLeftAnimator())
                        .duration(800)
                        .playOn(ivStar1);
                YoYo.with(new FadeInRightAnimator())
                        .duration(900)
                        .playOn(ivStar2);
                YoYo.with(new FadeInLeftAnimator())
                        .duration(1000)
                        .playOn(tvDescriptionsHatrick);
            }
            // The true or false flag decides whether the chosen button gets the happy image and
            // correct sound, or the sad image, error background and error sound.
            disableAppRadioButton((AppRadioButton) findViewById(viewId),true);
        } else {
            disableAppRadioButton((AppRadioButton) findViewById(viewId),false);
        }
        ((CricketQuizActivity) getActivity()).onQuestionOpen(question);
        // The sound reset runs after 1000 ms and the end of the question after 2000 ms, leaving
        // the result visible for two seconds; onPause removes both if the fragment pauses first.
        if (handler != null) {
            if(runnableSoundOff!=null) handler.postDelayed(runnableSoundOff,1000);
            if(runnableOnEnd!=null) handler.postDelayed(runnableOnEnd,2000);
        }
    }

    /**
     * Stores the letter under "cricket_" plus the question id, so question 42 answered with "B"
     * writes "B" under "cricket_42".
     */
    public void addAnswerForQuestion(Long questionId, String answer) {
        SharedPrefController.getSharedPreferencesController(getActivity()).setString("cricket"+"_"+questionId, answer);
    }

    /**
     * Declared after checked() but still set up when the fragment is constructed, so it is never
     * null when checked() posts it.
     */
    Runnable runnableOnEnd = new Runnable() {
        @Override
        public void run() {
            onEndQuestion();
        }
    };


    /**
     * Runs only while the host exists and is not finishing; it pops this fragment from the back
     * stack and then asks the host to show the next question from the same list.
     */
    private void onEndQuestion() {
        if (getActivity()!=null && !getActivity().isFinishing() && !((CricketQuizActivity)getActivity()).isFinishing()) {
            getActivity().getSupportFragmentManager().popBackStack();
            ((CricketQuizActivity)getActivity()).startFragment(quizQuestions);
        }
    }

    /**
     * Works out a countdown from the device clock: difference is whole seconds, and the second
     * part of finalDifference is difference minus whole minutes times 60, that is the seconds
     * within the current minute.
     */
    private void startTimer() {
        if (handler == null) return;
        postTimerUpdate(1000L);

        Long present_time = AndroidUtils.getMobileTimeInMillis();
        Long past_time = 90000L;
        long difference = ((present_time - past_time)/1000);
        // Example: if that seconds-in-minute value is 12, finalDifference is 18 - 12 = 6.
        long finalDifference = 18L - (TimeUnit.SECONDS.toSeconds(difference) - (TimeUnit.SECONDS.toMinutes(difference)*60));
        // With finalDifference 6, leftTime is 10 - 6 = 4, so the display reads "4" and progress is
        // (10 - 4) * 10 = 60; finalDifference 10 shows "0" at full progress.
        if (finalDifference <= 10) {
            if (finalDifference == 10) {
                ((TextView) findViewById(R.id.tv_timerDisplay)).setText("0");
                ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress(100);
            } else {
                long leftTime = 10 - finalDifference;
                if (leftTime == 10) {
                    ((TextView) findViewById(R.id.tv_timerDisplay)).setText("10");
                    ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress(0);
                } else {
                    ((TextView) findViewById(R.id.tv_timerDisplay)).setText("" + leftTime);
                    ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress((10-leftTime)*10);
                }
            }
        } else {
            ((TextView) findViewById(R.id.tv_timerDisplay)).setText("0");
            ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress(100);

            ((TextView) findViewById(R.id.tv_timerDisplay)).getText().toString().equalsIgnoreCase("0");
            // isTimeout is set only when finalDifference is exactly 11, and once true it stays
            // true.
            if (!isTimeout) {
                if (finalDifference==11){
                    isTimeout = true;
                }
            }
        }
    }

    /**
     * playFile declares TransactionTooLargeException, so it is caught here together with any other
     * exception, and each one is only printed.
     */
    private void playTimeoutSound() {
        if (getActivity() != null) {
            try {
                ((CricketQuizActivity)getActivity()).playFile(MediaControllerService.Sounds.ON_TIME_UP);
            } catch (TransactionTooLargeException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels every callback posted on the handler and then sets the handler to null, so a pending
     * end of question cannot run while paused; onResume creates a new handler.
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
            handler = null;
        }
        clearAllAnimation();
    }

    /**
     * Stops any running animation on the root view and on the question, option and clock views.
     */
    private void clearAllAnimation() {
        if (rootView != null) {
            rootView.clearAnimation();
            // A view id missing from the layout makes findViewById return null, and the
            // NullPointerException that follows is caught here.
            try {
                findViewById(R.id.tv_questionText).clearAnimation();
                findViewById(R.id.radioBtn_optionOne).clearAnimation();
                findViewById(R.id.radioBtn_optionTwo).clearAnimation();
                findViewById(R.id.radioBtn_optionThree).clearAnimation();
                findViewById(R.id.radioBtn_optionFour).clearAnimation();
                findViewById(R.id.iv_timeUpClock).clearAnimation();
            } catch (Exception e) {
                // failures while clearing animations are ignored
            }
        }
    }

    /**
     * Removed in onPause along with the other callbacks; when run, it starts the exit animation.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exitAnimation();
        }
    };

    private String TAG = CricketQuestionFragment.class.getSimpleName();

    /**
     * Slides the root view out over 500 ms, hides it, and ends the question one second later.
     */
    private void exitAnimation() {
        rootView.setAnimation(AnimationCreator.outToBottomAnimation(500L));
        rootView.setVisibility(View.GONE);
        // Uses a new Handler rather than the field, so onPause does not cancel this delayed
        // onEndQuestion; the activity checks inside onEndQuestion still apply.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                onEndQuestion();
            }

        }, 1000L);
    }

    /**
     * Slides the root view in from the bottom over 500 ms.
     */
    private void enterAnimation() {
        rootView.setAnimation(AnimationCreator.inFromBottomAnimation(500L));
    }

    /**
     * Runs each time the fragment returns to the foreground: it builds a new handler, shows the
     * inner layout, plays the entry animation, and ends the question at once if an answer is
     * already checked.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A new handler is needed because onPause sets the old one to null.
        handler = new Handler();
        rootView.findViewById(R.id.rl_innerQuizQuestion).setVisibility(View.VISIBLE);
        enterAnimation();
        handler.postDelayed(contentAnimationRunnable, 500L);
        postTimerUpdate(0);
        checkRadioButtonSelected();
    }

    /**
     * Fades in the question text and then the options; only the second argument changes, rising by
     * 100 from 150 to 450, and options three and four share 450.
     */
    public void enterAnimationContent(){
        rootView.findViewById(R.id.rl_innerQuizQuestion).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_questionText).setAnimation(AnimationCreator.fadeInAnimation(250L, 150L));
        rootView.findViewById(R.id.radioBtn_optionOne).setAnimation(AnimationCreator.fadeInAnimation(250L, 250L));
        rootView.findViewById(R.id.radioBtn_optionTwo).setAnimation(AnimationCreator.fadeInAnimation(250L, 350L));
        rootView.findViewById(R.id.radioBtn_optionThree).setAnimation(AnimationCreator.fadeInAnimation(250L, 450L));
        rootView.findViewById(R.id.radioBtn_optionFour).setAnimation(AnimationCreator.fadeInAnimation(250L, 450L));
    }

    /**
     * RadioButton extends TextView, so the option buttons take their text through the same cast;
     * the group listener set here is removed again in checked().
     */
    private void addQuestionText() {
        ((TextView)findViewById(R.id.tv_questionText)).setText(question.getQuestion());
        ((TextView)findViewById(R.id.radioBtn_optionOne)).setText(question.getOptionA());
        ((TextView)findViewById(R.id.radioBtn_optionTwo)).setText(question.getOptionB());
        ((TextView)findViewById(R.id.radioBtn_optionThree)).setText(question.getOptionC());
        ((TextView)findViewById(R.id.radioBtn_optionFour)).setText(question.getOptionD());
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(this);
    }

    /**
     * Disables all four option ids; a missing view id would throw NullPointerException here.
     */
    private void disableRadioButton() {
        findViewById(R.id.radioBtn_optionOne).setEnabled(false);
        findViewById(R.id.radioBtn_optionTwo).setEnabled(false);
        findViewById(R.id.radioBtn_optionThree).setEnabled(false);
        findViewById(R.id.radioBtn_optionFour).setEnabled(false);
    }

    /**
     * Finds which of the three buttons was chosen, unchecks, disables and deactivates the other
     * two, and fades in the result image beside the chosen one.
     */
    private void disableAppRadioButton(AppRadioButton viewId, boolean isCorrect) {
        if (viewId.getId() == radioBtn_optionOne.getId()) {
            radioBtn_optionTwo.setChecked(false);
            radioBtn_optionTwo.setEnabled(false);
            radioBtn_optionTwo.setActivated(false);
            radioBtn_optionThree.setChecked(false);
            radioBtn_optionThree.setEnabled(false);
            radioBtn_optionThree.setActivated(false);

            ivOne.setVisibility(View.VISIBLE);
            if (isCorrect){
                // The happy drawable marks a correct choice; a wrong choice gets the sad drawable
                // plus the error background on the chosen button.
                Drawable wrong = ContextCompat.getDrawable(getActivity(), R.drawable.ic_happy_hourly);
                ivOne.setImageDrawable(wrong);
                YoYo.with(new FadeInLeftAnimator())
                    .duration(1000)
                    .playOn(ivOne);
                correctSound();
            } else {
                Drawable wrong = ContextCompat.getDrawable(getActivity(), R.drawable.ic_sad_hourly);
                ivOne.setImageDrawable(wrong);
                // Only a wrong answer changes the button background; the correct case leaves the
                // chosen button's background as it is.
                Drawable background = ContextCompat.getDrawable(getActivity(), R.drawable.sdk_rbtn_error_options);
                radioBtn_optionOne.setBackgroundDrawable(background);
                errorSound();
                YoYo.with(new FadeInLeftAnimator())
                    .duration(1000)
                    .playOn(ivOne);
            }

        }

        if (viewId.getId() == radioBtn_optionTwo.getId()) {
            radioBtn_optionOne.setChecked(false);
            radioBtn_optionOne.setEnabled(false);
            radioBtn_optionOne.setActivated(false);
            radioBtn_optionThree.setChecked(false);
            radioBtn_optionThree.setEnabled(false);
            radioBtn_optionThree.setActivated(false);

            ivTwo.setVisibility(View.VISIBLE);
            if (isCorrect){
                Drawable wrong = ContextCompat.getDrawable(getActivity(), R.drawable.ic_happy_hourly);
                ivTwo.setImageDrawable(wrong);
                YoYo.with(new FadeInLeftAnimator())
                    .duration(1000)
                    .playOn(ivTwo);
                correctSound();
            } else {
                Drawable wrong = ContextCompat.getDrawable(getActivity(), R.drawable.ic_sad_hourly);
                ivTwo.setImageDrawable(wrong);
                Drawable background = ContextCompat.getDrawable(getActivity(), R.drawable.sdk_rbtn_error_options);
                radioBtn_optionTwo.setBackground(background);
                YoYo.with(new FadeInLeftAnimator())
                    .duration(1000)
                    .playOn(ivTwo);
                errorSound();
            }


        }

        if (viewId.getId() == radioBtn_optionThree.getId()) {
            radioBtn_optionOne.setChecked(false);
            radioBtn_optionOne.setEnabled(false);
            radioBtn_optionOne.setActivated(false);
            radioBtn_optionTwo.setChecked(false);
            radioBtn_optionTwo.setEnabled(false);
            radioBtn_optionTwo.setActivated(false);

            ivThree.setVisibility(View.VISIBLE);
            if (isCorrect){
                Drawable wrong = ContextCompat.getDrawable(getActivity(), R.drawable.ic_happy_hourly);
                ivThree.setImageDrawable(wrong);
                YoYo.with(new FadeInLeftAnimator())
                    .duration(1000)
                    .playOn(ivThree);
                correctSound();
            } else {
                Drawable wrong = ContextCompat.getDrawable(getActivity(), R.drawable.ic_sad_hourly);
                ivThree.setImageDrawable(wrong);
                YoYo.with(new FadeInLeftAnimator())
                    .duration(1000)
                    .playOn(ivThree);
                Drawable background = ContextCompat.getDrawable(getActivity(), R.drawable.sdk_rbtn_error_options);
                radioBtn_optionThree.setBackgroundDrawable(background);
                errorSound();
            }

        }
    }

    /**
     * playFile declares TransactionTooLargeException, which is caught and only printed, and
     * nothing is played when there is no host activity.
     */
    public void errorSound(){
        try {
            if (getActivity() != null) {
                ((CricketQuizActivity) getActivity()).playFile(MediaControllerService.Sounds.WRONG_ANSWER);
            }
        } catch (TransactionTooLargeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like errorSound but plays the correct-answer sound.
     */
    public void correctSound(){
        try {
            if (getActivity() != null) {
                ((CricketQuizActivity) getActivity()).playFile(MediaControllerService.Sounds.CORRECT_ANSWER);
            }
        } catch (TransactionTooLargeException e) {
            e.printStackTrace();
        }
    }

    private void postTimerUpdate(long delayMillis) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    // Looks up a view inside this fragment's root view
    public final <T extends View> T findViewById(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result, and the method fails with NullPointerException if rootView
        // has not been inflated.
        return (T) rootView.findViewById(id);
    }

}
