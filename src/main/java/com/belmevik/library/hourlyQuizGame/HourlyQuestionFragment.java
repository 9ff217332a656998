/*
 * Shows one three-option question of the hourly quiz, records the player's pick and hands control
 * back to HourlyQuizActivity to open the next question. getInstance packs the arguments, onCreate
 * reads them, and onCreateView binds the option buttons and fills in the text. A change on any
 * option runs checked. It saves the letter to shared preferences under "hourly_" plus the question
 * id, marks the pick right or wrong with an icon and a sound, and posts delayed tasks on the
 * shared handler. runnableOnEnd then pops this fragment and calls startFragment with the full
 * list. onResume creates the handler and onPause removes its callbacks and nulls it, so these
 * posts run only while the fragment is resumed.
 */
package com.belmevik.library.hourlyQuizGame;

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
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizQuestions;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.views.AppRadioButton;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HourlyQuestionFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Bundle keys shared by getInstance, which writes the arguments, and onCreate, which reads
     * them back; both sides must use the same constant.
     */
    private static final String ARG_QUESTION = "ARG_QUESTION";
    private static final String ARG_QUESTION_COUNT = "ARG_QUESTION_COUNT";
    private static final String ARG_HATRICK = "ARG_HATRICK";
    private static final String ARG_QUIZ_ID = "ARG_QUIZ_ID";
    private static final String ARG_QUESTION_LIST = "ARG_QUESTION_LIST";
    private View rootView;
    private HourlyQuizQuestions question;
    private int QuestionCount;
    private long quiz_id;
    private int hatrick;
    private LinearLayout linearStar;
    /**
     * Static and public, so one flag is shared by every instance of this fragment. checked sets it
     * true and runnableSoundOff clears it one second later.
     */
    public static boolean isPlayTick;

    /**
     * Passes every value through the arguments bundle rather than fields, so the fragment can be
     * rebuilt from it. getQuestionCount is shown as-is against the list size: 3 with a ten-item
     * list displays "3/10".
     */
    public static HourlyQuestionFragment getInstance(HourlyQuizQuestions question, ArrayList<HourlyQuizQuestions> quizQuestions, int getQuestionCount,int hatrick,long quiz_id) {
        HourlyQuestionFragment hourlyQuestionFragment = new HourlyQuestionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_QUESTION_COUNT, getQuestionCount);
        args.putInt(ARG_HATRICK, hatrick);
        args.putLong(ARG_QUIZ_ID, quiz_id);
        args.putParcelable(ARG_QUESTION, question);
        args.putParcelableArrayList(ARG_QUESTION_LIST, quizQuestions);

        hourlyQuestionFragment.setArguments(args);
        return hourlyQuestionFragment;
    }

    /**
     * onResume replaces this handler and onPause nulls it, so each post below first checks it for
     * null.
     */
    Handler handler = new Handler();
    /**
     * Posted 1000 ms after an answer to turn isPlayTick back off.
     */
    Runnable runnableSoundOff = new Runnable() {
        @Override
        public void run() {
            isPlayTick = false;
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
     * Set by startTimer only when the computed timerValue is exactly 11.
     */
    private boolean isTimeout = false;
    private ArrayList<HourlyQuizQuestions> quizQuestions = new ArrayList<>();

    /**
     * getArguments is only non-null when the fragment was built through getInstance.
     * ArrayList.addAll throws NullPointerException if the stored list is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hatrick = getArguments().getInt(ARG_HATRICK);
        QuestionCount = getArguments().getInt(ARG_QUESTION_COUNT);
        quiz_id = getArguments().getLong(ARG_QUIZ_ID);
        question = getArguments().getParcelable(ARG_QUESTION);
        quizQuestions.addAll(getArguments().getParcelableArrayList(ARG_QUESTION_LIST));
    }

    /**
     * Posted 2000 ms after an answer, so the right or wrong feedback stays on screen before the
     * next question opens.
     */
    Runnable runnableOnEnd = new Runnable() {
        @Override
        public void run() {
            onEndQuestion();
        }
    };
    /**
     * Runs exitAnimation; onPause removes it together with the other posted runnables.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exitAnimation();
        }
    };
    private ImageView ivStar,ivStar1,ivStar2;

    private String TAG = HourlyQuestionFragment.class.getSimpleName();

    /**
     * rootView must be assigned before the findViewById helper is used, since that helper searches
     * rootView. If anything in the try block throws, the trace is printed and the possibly
     * half-bound view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_sdk_hourly_question, container, false);
            ((TextView) rootView.findViewById(R.id.tv_questionCountDisplay)).setText(QuestionCount + "/" + quizQuestions.size());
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

            // The isChecked flag is not consulted, so checked runs whenever this button's checked
            // state changes in either direction.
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
            addQuestionText();
        } catch (IllegalArgumentException ignored) {
            ignored.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // FLAG_SECURE on the host window blocks screenshots and screen recording while the
        // question is shown.
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        return rootView;
    }

    /**
     * onPause removes a pending runnableOnEnd. When the fragment resumes with an option already
     * checked, this call ends the question directly instead of waiting.
     */
    private void checkRadioButtonSelected() {
        if (radioBtn_optionTwo.isChecked()) {
            onEndQuestion();
        } else if (radioBtn_optionThree.isChecked()) {
            onEndQuestion();
        } else if (radioBtn_optionOne.isChecked()) {
            onEndQuestion();
        }
    }
    AppRadioButton radioBtn_optionOne;
    AppRadioButton radioBtn_optionTwo;
    AppRadioButton radioBtn_optionThree;
private TextView tvDescriptionsHatrick;
    /**
     * Maps the chosen button to a letter: option one is A, two is B, three is C. It stores the
     * letter on the question and in preferences, then reloads the saved list and passes it to the
     * activity. Next it compares the letter with the right answer and shows the matching feedback.
     * Last it schedules the sound reset at 1 s and the move to the next question at 2 s.
     */
    private void checked(int id) {
        isPlayTick = true;
        // Disabling a RadioGroup does not disable its child buttons. The buttons themselves are
        // disabled later in disableAppRadioButton.
        findViewById(R.id.radioGroup).setEnabled(false);
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(null);

        RadioButton radioButton = (RadioButton) findViewById(id);
        if (id == R.id.radioBtn_optionOne) {
            question.setMyAnswer("A");
            this.addAnswerForQuestion(question.getId(), "A");
        } else if (id == R.id.radioBtn_optionTwo) {
            question.setMyAnswer("B");
            this.addAnswerForQuestion(question.getId(), "B");
        } else if (id == R.id.radioBtn_optionThree) {
            question.setMyAnswer("C");
            this.addAnswerForQuestion(question.getId(), "C");
        }
        // The list key joins Constants.HOURLY_QUIZ, an underscore and quiz_id; for quiz_id 42 it
        // ends in "_42".
        ArrayList<HourlyQuizQuestions> hourlQuizList = SharedPrefController.getSharedPreferencesController(getActivity())
                .getHourlQuizList(Constants.HOURLY_QUIZ + "_" + quiz_id);
        ((HourlyQuizActivity)getActivity()).restructureQuestions(hourlQuizList);

        Logger.e(TAG,"hatrick"+hatrick);
        // The comparison ignores case, so a stored answer "b" matches the picked "B". getAnswer
        // must not return null here.
        if (question.getAnswer().equalsIgnoreCase(question.getMyAnswer())) {
            // The star row and its text animate only when the answer is correct and hatrick equals
            // 2.
            if (hatrick == 2){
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
            disableAppRadioButton((AppRadioButton) findViewById(id),true);
        }else {
            disableAppRadioButton((AppRadioButton) findViewById(id),false);
        }

        ((HourlyQuizActivity) getActivity()).onQuestionOpen(question);

        // After onPause the handler is null, so an answer arriving then schedules neither the
        // sound reset nor the move on.
        if (handler != null) {
            if (runnableSoundOff != null) {
                handler.postDelayed(runnableSoundOff, 1000);
            }
            if (runnableOnEnd != null) {
                handler.postDelayed(runnableOnEnd, 2000);
            }
        }
    }
    /**
     * One preference entry per question: id 17 with answer "B" writes "B" under the key
     * "hourly_17". Answering the same question again overwrites that entry.
     */
    public void addAnswerForQuestion(Long id, String answer) {
        SharedPrefController.getSharedPreferencesController(getActivity()).setString("hourly_" + id, answer);
    }
    /**
     * Runs only while the host activity is alive and not finishing. popBackStack removes this
     * fragment, and startFragment receives the full question list.
     */
    private void onEndQuestion() {
        if (getActivity() != null && !getActivity().isFinishing() && !((HourlyQuizActivity) getActivity()).isFinishing()) {

            getActivity().getSupportFragmentManager().popBackStack();
            ((HourlyQuizActivity) getActivity()).startFragment(quizQuestions);
        }
    }

    /**
     * todayMillis holds seconds, not milliseconds, after the clock is moved back 90 s. timerValue
     * is 18 minus the second within the current minute, so it ranges from -41 to 18. With second
     * 12, timerValue is 6 and the display shows 4 at progress 60. With second 18, it shows "10" at
     * progress 0. From second 0 to 8, timerValue is 10 or more and the display shows "0" at
     * progress 100.
     */
    private void startTimer() {

        if (handler == null) return;

        postTimerUpdate(1000);

        // remaining time derived from the seconds within the current minute
        Long todayMillis = (AndroidUtils.getMobileTimeInMillis() - 90000L)/1000;
        long todayMin = TimeUnit.SECONDS.toMinutes(todayMillis);
        long todaySeconds = TimeUnit.SECONDS.toSeconds(todayMillis);
        long timerValue = 18-(todaySeconds-(todayMin*60));

        if (timerValue <= 10) {
            if (timerValue == 10) {
                ((TextView) findViewById(R.id.tv_timerDisplay)).setText("0");
                ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress(100);
            }else {
                long timerText = 10-timerValue;
                if (timerText == 10){
                    ((TextView) findViewById(R.id.tv_timerDisplay)).setText("10");
                    ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress(0);
                }else {
                    ((TextView) findViewById(R.id.tv_timerDisplay)).setText(timerText+"");
                    ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress((10-timerText)*10);
                }

            }

        } else {
            ((TextView) findViewById(R.id.tv_timerDisplay)).setText("0");
            ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress(100);

            ((TextView) findViewById(R.id.tv_timerDisplay)).getText().toString().equalsIgnoreCase("0");

            if (!isTimeout && timerValue==11) {
                isTimeout = true;
            }
        }
    }

    /**
     * Only plays while attached to an activity, and any failure while starting the time-up sound
     * is printed instead of thrown.
     */
    private void playTimeoutSound() {
        if (getActivity() != null) {
            try {
                ((HourlyQuizActivity) getActivity()).playFile(MediaControllerService.Sounds.ON_TIME_UP);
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
     * addQuestionText registers this method on the radio group and checked removes it again. The
     * answer itself is handled through the per-button listeners.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int id1) {

    }

    /**
     * All five runnables are removed before the handler is dropped, so no feedback or move on
     * fires while paused. onResume creates a fresh handler.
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
     * A missing view makes findViewById return null, and the resulting exception is swallowed. The
     * views before it in the list have already been cleared.
     */
    private void clearAllAnimation() {
        if (rootView != null) {
            rootView.clearAnimation();
            try {
                findViewById(R.id.tv_questionText).clearAnimation();
                findViewById(R.id.radioBtn_optionOne).clearAnimation();
                findViewById(R.id.radioBtn_optionTwo).clearAnimation();
                findViewById(R.id.radioBtn_optionThree).clearAnimation();
                findViewById(R.id.iv_timeUpClock).clearAnimation();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The generic cast is unchecked. Asking for the wrong view type fails with ClassCastException
     * at the caller's assignment, and the method needs rootView to be non-null.
     */
    public final <T extends View> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The view is hidden right after the slide-out is set. A separate new Handler ends the
     * question one second later, independent of the field handler.
     */
    private void exitAnimation() {
        rootView.setAnimation(AnimationCreator.outToBottomAnimation(500));
        rootView.setVisibility(View.GONE);

        new Handler().postDelayed(new Runnable() {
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
     * The handler is created first because the posts below and checkRadioButtonSelected depend on
     * it. The checked-option test runs last, after the view is visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        handler = new Handler();
        rootView.findViewById(R.id.rl_innerQuizQuestion).setVisibility(View.VISIBLE);
        enterAnimation();
        handler.postDelayed(contentAnimationRunnable, 500);
        postTimerUpdate(0);
checkRadioButtonSelected();
    }

    private void postTimerUpdate(long updateDelay) {
    }

    /**
     * Each view fades in over 250 with a second argument of 150, 250, 350 or 450, moving from the
     * question text down to option three.
     */
    public void enterAnimationContent() {
        rootView.findViewById(R.id.rl_innerQuizQuestion).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_questionText).setAnimation(AnimationCreator.fadeInAnimation(250, 150));
        rootView.findViewById(R.id.radioBtn_optionOne).setAnimation(AnimationCreator.fadeInAnimation(250, 250));
        rootView.findViewById(R.id.radioBtn_optionTwo).setAnimation(AnimationCreator.fadeInAnimation(250, 350));
        rootView.findViewById(R.id.radioBtn_optionThree).setAnimation(AnimationCreator.fadeInAnimation(250, 450));
    }

    /**
     * The option order here must match the letter mapping in checked: A fills option one, B option
     * two, C option three.
     */
    private void addQuestionText() {
        ((TextView) findViewById(R.id.tv_questionText)).setText(question.getQuestion());
        ((TextView) findViewById(R.id.radioBtn_optionOne)).setText(question.getOptionA());
        ((TextView) findViewById(R.id.radioBtn_optionTwo)).setText(question.getOptionB());
        ((TextView) findViewById(R.id.radioBtn_optionThree)).setText(question.getOptionC());
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(this);
    }

    /**
     * Disables all three options without any icon, background or sound change.
     */
    private void disableRadioButton() {
        findViewById(R.id.radioBtn_optionOne).setEnabled(false);
        findViewById(R.id.radioBtn_optionTwo).setEnabled(false);
        findViewById(R.id.radioBtn_optionThree).setEnabled(false);
    }

    /**
     * For the chosen button, the other two are unchecked, disabled and deactivated, while the
     * chosen one keeps its state. Its icon beside it becomes visible. A correct pick shows the
     * happy icon and plays the correct sound. A wrong pick shows the sad icon, applies the error
     * background to the chosen button and plays the wrong-answer sound.
     */
    private void disableAppRadioButton(AppRadioButton appRadioButton, boolean isCorrect) {
        if (appRadioButton.getId() ==radioBtn_optionOne.getId()){
            radioBtn_optionTwo.setChecked(false);
            radioBtn_optionTwo.setEnabled(false);
            radioBtn_optionTwo.setActivated(false);

            radioBtn_optionThree.setChecked(false);
            radioBtn_optionThree.setEnabled(false);
            radioBtn_optionThree.setActivated(false);

            ivOne.setVisibility(View.VISIBLE);

            if (isCorrect){
                Drawable dress25 = ContextCompat.getDrawable(getActivity(),R.drawable.ic_happy_hourly);
                ivOne.setImageDrawable(dress25);
                YoYo.with(new FadeInLeftAnimator())
                        .duration(1000)
                        .playOn(ivOne);
            correctSound();
            }else {
                Drawable dress25 = ContextCompat.getDrawable(getActivity(),R.drawable.ic_sad_hourly);
                ivOne.setImageDrawable(dress25);
                Drawable dress26 = ContextCompat.getDrawable(getActivity(),R.drawable.sdk_rbtn_error_options);
                radioBtn_optionOne.setBackgroundDrawable(dress26);
                errorSound();
                YoYo.with(new FadeInLeftAnimator())
                        .duration(1000)
                        .playOn(ivOne);
            }
        }

        if (appRadioButton.getId() ==radioBtn_optionTwo.getId()){

            radioBtn_optionOne.setChecked(false);
            radioBtn_optionOne.setEnabled(false);
            radioBtn_optionOne.setActivated(false);

            radioBtn_optionThree.setChecked(false);
            radioBtn_optionThree.setEnabled(false);
            radioBtn_optionThree.setActivated(false);

            ivTwo.setVisibility(View.VISIBLE);
            if (isCorrect){
                Drawable dress25 = ContextCompat.getDrawable(getActivity(),R.drawable.ic_happy_hourly);
                ivTwo.setImageDrawable(dress25);
                YoYo.with(new FadeInLeftAnimator())
                        .duration(1000)
                        .playOn(ivTwo);
                correctSound();
            }else {
                Drawable dress25 = ContextCompat.getDrawable(getActivity(),R.drawable.ic_sad_hourly);
                ivTwo.setImageDrawable(dress25);
                Drawable dress26 = ContextCompat.getDrawable(getActivity(),R.drawable.sdk_rbtn_error_options);
                radioBtn_optionTwo.setBackground(dress26);
                YoYo.with(new FadeInLeftAnimator())
                        .duration(1000)
                        .playOn(ivTwo);
                errorSound();
            }
        }

        if (appRadioButton.getId() ==radioBtn_optionThree.getId()){
            radioBtn_optionOne.setChecked(false);
            radioBtn_optionOne.setEnabled(false);
            radioBtn_optionOne.setActivated(false);

            radioBtn_optionTwo.setChecked(false);
            radioBtn_optionTwo.setEnabled(false);
            radioBtn_optionTwo.setActivated(false);

            ivThree.setVisibility(View.VISIBLE);
            if (isCorrect){
                Drawable dress25 = ContextCompat.getDrawable(getActivity(),R.drawable.ic_happy_hourly);
                ivThree.setImageDrawable(dress25);
                YoYo.with(new FadeInLeftAnimator())
                        .duration(1000)
                        .playOn(ivThree);
                correctSound();
            }else {
                Drawable dress25 = ContextCompat.getDrawable(getActivity(),R.drawable.ic_sad_hourly);
                ivThree.setImageDrawable(dress25);
                YoYo.with(new FadeInLeftAnimator())
                        .duration(1000)
                        .playOn(ivThree);
                Drawable dress26 = ContextCompat.getDrawable(getActivity(),R.drawable.sdk_rbtn_error_options);
                radioBtn_optionThree.setBackgroundDrawable(dress26);
                errorSound();
            }
        }
    }
    /**
     * Only TransactionTooLargeException is caught. A host that is not HourlyQuizActivity throws
     * ClassCastException from the cast.
     */
    public void errorSound(){
        try {
            ((HourlyQuizActivity) getActivity()).playFile(MediaControllerService.Sounds.WRONG_ANSWER);
        } catch (TransactionTooLargeException e) {
            e.printStackTrace();
        }
    }
    public void correctSound(){
        try {
            ((HourlyQuizActivity) getActivity()).playFile(MediaControllerService.Sounds.CORRECT_ANSWER);
        } catch (TransactionTooLargeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Feedback icons beside options one, two and three, bound in onCreateView and shown by
     * disableAppRadioButton.
     */
    private ImageView ivOne,ivTwo,ivThree;
}
