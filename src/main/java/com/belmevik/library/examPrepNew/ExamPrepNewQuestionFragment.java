/*
 * Shows one multiple-choice exam question with four options, records which option was picked,
 * gives correct or wrong feedback, and then hands control back to ExamPrepNewActivity so it can
 * show the next fragment. getInstance packs the question, the full question list, the question's
 * position, the hatrick value and the quiz id into the arguments, and onCreate unpacks them.
 * onCreateView links each option's checked listener to checked(). checked() saves the answer, asks
 * the activity to rebuild its questions from shared preferences, marks the choice, and posts two
 * delayed runnables on the shared handler. The second runnable pops this fragment and calls
 * startFragment. onPause cancels those runnables and drops the handler, and onResume creates a new
 * handler and ends the question at once if an option is already checked.
 */
package com.belmevik.library.examPrepNew;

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
import com.belmevik.library.examPrepNew.model.ExamPrepNewQuestions;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.views.AppRadioButton;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ExamPrepNewQuestionFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Bundle keys written by getInstance and read back in onCreate; the two sides must use the
     * same strings or onCreate reads defaults and nulls.
     */
    private static final String ARG_QUESTION = "ARG_QUESTION";
    private static final String ARG_QUESTION_COUNT = "ARG_QUESTION_COUNT";
    private static final String ARG_HATRICK = "ARG_HATRICK";
    private static final String ARG_QUESTION_LIST = "ARG_QUESTION_LIST";
    private static final String ARG_QUIZ_ID = "ARG_QUIZ_ID";
    /**
     * Public and static, so one flag is shared by every instance: checked() sets it true when an
     * option is picked and runnableSoundOff sets it false one second later.
     */
    public static boolean isPlayTick = false;
    AppRadioButton radioBtn_optionOne, radioBtn_optionTwo, radioBtn_optionThree, radioBtn_optionFour;
    /**
     * Created on the thread that builds the fragment; onPause sets it to null and onResume
     * replaces it, which is why every post below checks it for null first.
     */
    Handler handler = new Handler();

    /**
     * This question's position, shown over the list size, e.g. 3 with a 10-item list displays
     * "3/10".
     */
    private int QuestionCount;
    private long quiz_id;
    /**
     * Compared with 2 in checked(); only then, and only on a correct answer, is the star banner
     * shown.
     */
    private int hatrick;
    private ExamPrepNewQuestions question;
    private View rootView;
    private ImageView ivOne, ivTwo, ivThree, ivFour, ivStar, ivStar1, ivStar2;
    private LinearLayout linearStar;
    private TextView tvDescriptionsHatrick;
    /**
     * Posted 1000 ms after an option is picked, so the tick flag stays true for one second of
     * feedback.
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
     * Filled once in onCreate and passed whole to the activity's startFragment when this question
     * ends.
     */
    private ArrayList<ExamPrepNewQuestions> quizQuestions = new ArrayList<>();
    private boolean isTimeout = false;
    private String TAG = ExamPrepNewQuestionFragment.class.getSimpleName();

    public ExamPrepNewQuestionFragment() {
        // Required empty public constructor
    }

    /**
     * The question and the list must be Parcelable because they travel in the argument Bundle,
     * which the fragment manager keeps across recreation.
     */
    public static ExamPrepNewQuestionFragment getInstance(ExamPrepNewQuestions question, ArrayList<ExamPrepNewQuestions> quizQuestions, int QuestionCount, int hatrick, long quiz_id) {
        ExamPrepNewQuestionFragment fragment = new ExamPrepNewQuestionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_QUESTION_COUNT, QuestionCount);
        args.putInt(ARG_HATRICK, hatrick);
        args.putLong(ARG_QUIZ_ID, quiz_id);
        args.putParcelable(ARG_QUESTION, question);
        args.putParcelableArrayList(ARG_QUESTION_LIST, quizQuestions);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires arguments set by getInstance: getArguments() returning null, or a missing list,
     * makes this throw a NullPointerException.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hatrick = getArguments().getInt(ARG_HATRICK);
        QuestionCount = getArguments().getInt(ARG_QUESTION_COUNT);
        quiz_id = getArguments().getLong(ARG_QUIZ_ID);
        question = getArguments().getParcelable(ARG_QUESTION);
        // The list is copied into the field's own ArrayList; a recreated fragment is a new
        // instance with an empty field, so entries are not added twice.
        quizQuestions.addAll(getArguments().<ExamPrepNewQuestions>getParcelableArrayList(ARG_QUESTION_LIST));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any exception here is printed and the method still returns rootView, which stays null if
        // inflation itself failed.
        try {
            rootView = inflater.inflate(R.layout.fragment_sdk_exam_prep_new_question, container, false);
            ((TextView) rootView.findViewById(R.id.tv_questionCountDisplay)).setText(QuestionCount + "/" + quizQuestions.size());
            radioBtn_optionOne = findViewById(R.id.radioBtn_optionOne);
            radioBtn_optionTwo = findViewById(R.id.radioBtn_optionTwo);
            radioBtn_optionThree = findViewById(R.id.radioBtn_optionThree);
            radioBtn_optionFour = findViewById(R.id.radioBtn_optionFour);
            ivOne = findViewById(R.id.ivOne);
            ivTwo = findViewById(R.id.ivTwo);
            ivThree = findViewById(R.id.ivThree);
            ivFour = findViewById(R.id.ivFour);
            ivStar = findViewById(R.id.ivStar);
            ivStar1 = findViewById(R.id.ivStar1);
            ivStar2 = findViewById(R.id.ivStar2);
            linearStar = findViewById(R.id.linearStar);
            tvDescriptionsHatrick = findViewById(R.id.tvDescriptionsHatrick);

            // Each option has its own listener that ignores the boolean and passes that button's
            // id to checked(), so it runs on any change to that button's checked state.
            radioBtn_optionThree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    checked(radioBtn_optionThree.getId());
                }
            });
            radioBtn_optionTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    checked(radioBtn_optionTwo.getId());
                }
            });

            radioBtn_optionOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    checked(radioBtn_optionOne.getId());
                }
            });

            radioBtn_optionFour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    checked(radioBtn_optionFour.getId());
                }
            });
            // Runs after the buttons are found; it fills the texts and sets this fragment as the
            // group listener.
            addQuestionText();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // FLAG_SECURE is set on the activity's window, not the fragment's view, so screenshots
        // stay blocked while the activity shows other fragments too.
        if (getActivity() != null)
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        return rootView;
    }

    /**
     * Called from onResume: if an option is already checked, for example because checked() ran but
     * its delayed end was removed in onPause, the question ends at once; all four branches do the
     * same thing.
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
     * Order: lock the group, save the answer, refresh the activity's list, show feedback, notify
     * the activity, then schedule the sound reset and the move to the next question.
     */
    private void checked(int id) {
        isPlayTick = true;
        // ViewGroup.setEnabled does not disable the child buttons; they are disabled one by one in
        // disableAppRadioButton.
        findViewById(R.id.radioGroup).setEnabled(false);
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(null);

        RadioButton radioButton = (RadioButton) findViewById(id);

        // Maps the button id to a letter that is kept on the question object and in shared
        // preferences, e.g. picking option three for question id 42 stores "C" under
        // "examprepnew_42".
        if (id == R.id.radioBtn_optionOne) {
            question.setMyAnswer("A");
            addAnswerForQuestion(question.getId(), "A");
        } else if (id == R.id.radioBtn_optionTwo) {
            question.setMyAnswer("B");
            addAnswerForQuestion(question.getId(), "B");
        } else if (id == R.id.radioBtn_optionThree) {
            question.setMyAnswer("C");
            addAnswerForQuestion(question.getId(), "C");
        } else if (id == R.id.radioBtn_optionFour) {
            question.setMyAnswer("D");
            addAnswerForQuestion(question.getId(), "D");
        }
        // Reads the list stored under Constants.EXAM_PREP_NEW + "_" + quiz_id; with quiz_id 7 the
        // key ends in "_7". The cast requires the host activity to be ExamPrepNewActivity.
        ArrayList<ExamPrepNewQuestions> listExamPrepNew = SharedPrefController.getSharedPreferencesController(getActivity()).getExamPrepNewList(Constants.EXAM_PREP_NEW + "_" + quiz_id);

        ((ExamPrepNewActivity) getActivity()).restructureQuestions(listExamPrepNew);
        Logger.e(TAG, "hatrick" + hatrick);
        // Case-insensitive, so a stored answer "c" matches the picked "C"; getAnswer() must not be
        // null.
        if (question.getAnswer().equalsIgnoreCase(question.getMyAnswer())) {
            // The three stars and the description use durations from 800 to 1000 ms, so they
            // finish before the move to the next question at 2000 ms.
            if (hatrick == 2) {
                linearStar.setVisibility(View.VISIBLE);
                YoYo.with(new BounceInDownAnimator())
                        .interpolate(new AnticipateOvershootInterpolator())
                        .duration(1000)
                        .playOn(ivStar);
                YoYo.with(new FadeInLeftAnimator()).duration(800).playOn(ivStar1);
                YoYo.with(new FadeInRightAnimator()).duration(900).playOn(ivStar2);
                YoYo.with(new FadeInLeftAnimator()).duration(1000).playOn(tvDescriptionsHatrick);
            }
            // The boolean passed on chooses between the correct and the wrong feedback for the
            // picked button.
            disableAppRadioButton((AppRadioButton) findViewById(id), true);
        } else {
            disableAppRadioButton((AppRadioButton) findViewById(id), false);
        }


        ((ExamPrepNewActivity) getActivity()).onQuestionOpen(question);
        // The tick flag is cleared at 1 s and the question ends at 2 s. If onPause runs first,
        // both posts are removed, and onResume's checkRadioButtonSelected ends the question
        // instead.
        if (handler != null && runnableSoundOff != null)
            handler.postDelayed(runnableSoundOff, 1000);
        if (handler != null && runnableOnEnd != null)
            handler.postDelayed(runnableOnEnd, 2000);
    }

    /**
     * Stores one letter per question id under "examprepnew_" + id; picking again for the same id
     * overwrites the earlier letter.
     */
    public void addAnswerForQuestion(Long qId, String myAnswer) {
        SharedPrefController.getSharedPreferencesController(getActivity()).setString("examprepnew" + "_" + qId, myAnswer);
    }

    /**
     * Field initializers run before any method, so this is never null by the time checked() posts
     * it, even though it is declared after checked().
     */
    Runnable runnableOnEnd = new Runnable() {
        @Override
        public void run() {
            onEndQuestion();
        }
    };

    /**
     * Returns without doing anything when the fragment is detached or the activity is finishing.
     * Otherwise it pops the back stack and passes the full list to the activity's startFragment.
     */
    private void onEndQuestion() {
        if (getActivity() == null)
            return;
        if (getActivity().isFinishing() || ((ExamPrepNewActivity) getActivity()).isFinishing())
            return;
        getActivity().getSupportFragmentManager().popBackStack();
        ((ExamPrepNewActivity) getActivity()).startFragment(quizQuestions);
    }

    /**
     * Calls exitAnimation when run; onPause removes it together with the other runnables.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exitAnimation();
        }
    };

    public void onClick(View v) {
    }



    private void startTimer() {
        if (handler == null)
            return;

        postTimerUpdate(1000);

        Long milis = (AndroidUtils.getMobileTimeInMillis() - 90000) / 1000;
        long sec = TimeUnit.SECONDS.toSeconds(milis);
        long min = TimeUnit.SECONDS.toMinutes(milis) * 60;
        long time = sec - min;

        if ((18 - time) <= 10) {
            if ((18 - time) == 10) {
                ((TextView) findViewById(R.id.tv_timerDisplay)).setText("0");
                ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress(100);
            } else {
                long t = 10 - (18 - time);
                if (t == 10) {
                    ((TextView) findViewById(R.id.tv_timerDisplay)).setText("10");
                    ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress(0);
                } else {
                    ((TextView) findViewById(R.id.tv_timerDisplay)).setText("" + t);
                    ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress((10 - t) * 10);
                }
            }
        } else {
            ((TextView) findViewById(R.id.tv_timerDisplay)).setText("0");
            ((CircleProgressbar) findViewById(R.id.cpb_timerProgress)).setProgress(100);
            ((TextView) findViewById(R.id.tv_timerDisplay)).getText().toString().equalsIgnoreCase("0");

            if (!isTimeout && (18 - time) == 11) {
                isTimeout = true;
            }
        }

    }

    private void playTimeoutSound() {
        if (getActivity() != null) {
            try {
                ((ExamPrepNewActivity) getActivity()).playFile(MediaControllerService.Sounds.ON_TIME_UP);
            } catch (TransactionTooLargeException e) {
                e.printStackTrace();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Removes every runnable this fragment may have posted and then drops the handler, so nothing
     * runs after the fragment leaves the screen; onResume creates a new handler.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            if (runnableSoundOff != null)
                handler.removeCallbacks(runnableSoundOff);
            if (runnableOnEnd != null)
                handler.removeCallbacks(runnableOnEnd);
            if (runnable != null)
                handler.removeCallbacks(runnable);
            if (contentAnimationRunnable != null)
                handler.removeCallbacks(contentAnimationRunnable);
            if (runnableQuestionTimer != null)
                handler.removeCallbacks(runnableQuestionTimer);
            handler = null;
        }
        clearAllAnimation();
    }

    /**
     * Exceptions are swallowed: if any of these ids is absent from the layout, the null result
     * throws and the remaining clears are skipped.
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
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Looks views up in the inflated layout, so it works only after onCreateView has set rootView;
     * called earlier it throws a NullPointerException.
     */
    public final <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Hides the root after setting an exit animation, then ends the question after 1000 ms. It
     * uses a new Handler rather than the field, so onPause does not cancel that delayed call.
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

    /**
     * Attaches an entry animation of 500 ms to the whole layout; called from onResume each time
     * the fragment comes back.
     */
    private void enterAnimation() {
        rootView.setAnimation(AnimationCreator.inFromBottomAnimation(500));
    }

    /**
     * Creates a new handler because onPause set the field to null; the content runnable is posted
     * after 500 ms, matching the length of the entry animation.
     */
    public void onResume() {
        super.onResume();
        handler = new Handler();
        rootView.findViewById(R.id.rl_innerQuizQuestion).setVisibility(View.VISIBLE);

        enterAnimation();

        handler.postDelayed(contentAnimationRunnable, 500);
        postTimerUpdate(0);
        checkRadioButtonSelected();
    }

    /**
     * Shows the inner layout and gives the question text and the first three options fade-in
     * animations whose second argument rises by 100, from 150 to 450.
     */
    public void enterAnimationContent() {
        rootView.findViewById(R.id.rl_innerQuizQuestion).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_questionText).setAnimation(AnimationCreator.fadeInAnimation(250, 150));
        rootView.findViewById(R.id.radioBtn_optionOne).setAnimation(AnimationCreator.fadeInAnimation(250, 250));
        rootView.findViewById(R.id.radioBtn_optionTwo).setAnimation(AnimationCreator.fadeInAnimation(250, 350));
        rootView.findViewById(R.id.radioBtn_optionThree).setAnimation(AnimationCreator.fadeInAnimation(250, 450));
    }

    /**
     * Fills the question and the four option labels from the question object, then sets this
     * fragment as the RadioGroup listener; checked() later removes that listener.
     */
    private void addQuestionText() {
        ((TextView) findViewById(R.id.tv_questionText)).setText(question.getQuestion());
        ((TextView) findViewById(R.id.radioBtn_optionOne)).setText(question.getOptionA());
        ((TextView) findViewById(R.id.radioBtn_optionTwo)).setText(question.getOptionB());
        ((TextView) findViewById(R.id.radioBtn_optionThree)).setText(question.getOptionC());
        ((TextView) findViewById(R.id.radioBtn_optionFour)).setText(question.getOptionD());

        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(this);
    }

    /**
     * Disables all four option buttons by id, with no feedback icons or sounds.
     */
    private void disableRadioButton() {
        findViewById(R.id.radioBtn_optionOne).setEnabled(false);
        findViewById(R.id.radioBtn_optionTwo).setEnabled(false);
        findViewById(R.id.radioBtn_optionThree).setEnabled(false);
        findViewById(R.id.radioBtn_optionFour).setEnabled(false);
    }

    /**
     * Unchecks, disables and deactivates the three buttons that were not chosen and shows the
     * chosen button's icon. A true flag gives the happy icon and the correct sound; false gives
     * the sad icon, the error background and the wrong sound. The chosen button stays checked,
     * which checkRadioButtonSelected relies on after a pause.
     */
    private void disableAppRadioButton(AppRadioButton radioButton, boolean isBoolean) {

        // Buttons are matched by id, so only the block for the chosen button runs.
        if (radioButton.getId() == radioBtn_optionOne.getId()) {
            radioBtn_optionTwo.setChecked(false);
            radioBtn_optionTwo.setEnabled(false);
            radioBtn_optionTwo.setActivated(false);
            radioBtn_optionThree.setChecked(false);
            radioBtn_optionThree.setEnabled(false);
            radioBtn_optionThree.setActivated(false);
            radioBtn_optionFour.setChecked(false);
            radioBtn_optionFour.setEnabled(false);
            radioBtn_optionFour.setActivated(false);
            // Each option has its own icon view beside it, here ivOne for option one.
            ivOne.setVisibility(View.VISIBLE);
            if (isBoolean) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_happy_hourly);
                ivOne.setImageDrawable(drawable);
                YoYo.with(new FadeInLeftAnimator()).duration(1000).playOn(ivOne);
                correctSound();
            } else {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_sad_hourly);
                ivOne.setImageDrawable(drawable);
                Drawable drawable2 = ContextCompat.getDrawable(getActivity(), R.drawable.sdk_rbtn_error_options);
                radioBtn_optionOne.setBackgroundDrawable(drawable2);
                errorSound();
                YoYo.with(new FadeInLeftAnimator()).duration(1000).playOn(ivOne);
            }
        }
        // Same steps as for option one, applied to option two and ivTwo.
        if (radioButton.getId() == radioBtn_optionTwo.getId()) {
            radioBtn_optionOne.setChecked(false);
            radioBtn_optionOne.setEnabled(false);
            radioBtn_optionOne.setActivated(false);
            radioBtn_optionThree.setChecked(false);
            radioBtn_optionThree.setEnabled(false);
            radioBtn_optionThree.setActivated(false);
            radioBtn_optionFour.setChecked(false);
            radioBtn_optionFour.setEnabled(false);
            radioBtn_optionFour.setActivated(false);
            ivTwo.setVisibility(View.VISIBLE);
            if (isBoolean) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_happy_hourly);
                ivTwo.setImageDrawable(drawable);
                YoYo.with(new FadeInLeftAnimator()).duration(1000).playOn(ivTwo);
                correctSound();
            } else {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_sad_hourly);
                ivTwo.setImageDrawable(drawable);
                Drawable drawable2 = ContextCompat.getDrawable(getActivity(), R.drawable.sdk_rbtn_error_options);
                radioBtn_optionTwo.setBackground(drawable2);
                YoYo.with(new FadeInLeftAnimator()).duration(1000).playOn(ivTwo);
                errorSound();
            }

        }
        // Same steps for option three and ivThree.
        if (radioButton.getId() == radioBtn_optionThree.getId()) {
            radioBtn_optionOne.setChecked(false);
            radioBtn_optionOne.setEnabled(false);
            radioBtn_optionOne.setActivated(false);
            radioBtn_optionTwo.setChecked(false);
            radioBtn_optionTwo.setEnabled(false);
            radioBtn_optionTwo.setActivated(false);
            radioBtn_optionFour.setChecked(false);
            radioBtn_optionFour.setEnabled(false);
            radioBtn_optionFour.setActivated(false);
            ivThree.setVisibility(View.VISIBLE);
            if (isBoolean) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_happy_hourly);
                ivThree.setImageDrawable(drawable);
                YoYo.with(new FadeInLeftAnimator()).duration(1000).playOn(ivThree);
                correctSound();
            } else {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_sad_hourly);
                ivThree.setImageDrawable(drawable);
                YoYo.with(new FadeInLeftAnimator()).duration(1000).playOn(ivThree);
                Drawable drawable2 = ContextCompat.getDrawable(getActivity(), R.drawable.sdk_rbtn_error_options);
                radioBtn_optionThree.setBackgroundDrawable(drawable2);
                errorSound();
            }
        }
        // Same steps for option four and ivFour.
        if (radioButton.getId() == radioBtn_optionFour.getId()) {
            radioBtn_optionOne.setChecked(false);
            radioBtn_optionOne.setEnabled(false);
            radioBtn_optionOne.setActivated(false);
            radioBtn_optionTwo.setChecked(false);
            radioBtn_optionTwo.setEnabled(false);
            radioBtn_optionTwo.setActivated(false);
            radioBtn_optionThree.setChecked(false);
            radioBtn_optionThree.setEnabled(false);
            radioBtn_optionThree.setActivated(false);
            ivFour.setVisibility(View.VISIBLE);
            if (isBoolean) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_happy_hourly);
                ivFour.setImageDrawable(drawable);
                YoYo.with(new FadeInLeftAnimator()).duration(1000).playOn(ivFour);
                correctSound();
            } else {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_sad_hourly);
                ivFour.setImageDrawable(drawable);
                YoYo.with(new FadeInLeftAnimator()).duration(1000).playOn(ivFour);
                Drawable drawable2 = ContextCompat.getDrawable(getActivity(), R.drawable.sdk_rbtn_error_options);
                radioBtn_optionFour.setBackgroundDrawable(drawable2);
                errorSound();
            }
        }
    }

    /**
     * playFile declares the checked TransactionTooLargeException, so it must be caught here; the
     * cast requires ExamPrepNewActivity as the host.
     */
    public void errorSound() {
        try {
            ((ExamPrepNewActivity) getActivity()).playFile(MediaControllerService.Sounds.WRONG_ANSWER);
        } catch (TransactionTooLargeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as errorSound, playing the correct-answer sound instead.
     */
    public void correctSound() {
        try {
            ((ExamPrepNewActivity) getActivity()).playFile(MediaControllerService.Sounds.CORRECT_ANSWER);
        } catch (TransactionTooLargeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }

    private void postTimerUpdate(long delay) {

    }
}
