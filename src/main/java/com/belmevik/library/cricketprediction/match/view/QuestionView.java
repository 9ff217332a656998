/*
 * Runs one prediction question inside a supplied root view. showQuestion resets the screen, fills
 * the question text and up to four radio options, and flips them in. The first option the user
 * checks becomes the answer: the radio listener is detached and the options flip out. When a
 * flip-out animation ends, call() hides the options, reports the answer and shows how other users
 * answered, using counts from QuestionManager. The listener's showNextQuestion then runs on a tap
 * on that breakdown, after a 5-second delay on the shared Handler, or at once when the counts are
 * missing, all zero, or throw.
 */
package com.belmevik.library.cricketprediction.match.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.belmevik.library.R;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.model.AnswerStat;
import com.belmevik.library.model.Match;

/**
 * Acts as both the radio-group listener and the animation-end callback, so a check starts the
 * flip-out and the end of that flip-out drives the answer flow.
 */
public class QuestionView implements RadioGroup.OnCheckedChangeListener, YoYo.AnimatorCallback {

    /**
     * Implemented by the owner of this view: onAnswer receives the question and the chosen
     * option's displayed text, and showNextQuestion is asked to move on.
     */
    public interface QuestionViewListener {

        void onAnswer(Question question, String answer);

        void showNextQuestion();
    }

    /**
     * Replaced on each showQuestion call and used by the delayed runnable, the breakdown tap
     * handler and the error path.
     */
    private QuestionViewListener listener;

    /**
     * Looked up again in every showQuestion call, so openAnswerStats and setGreyColorOther only
     * work after at least one question has been shown.
     */
    ProgressBar pb_answerProgressOne, pb_answerProgressTwo, pb_answerProgressThree, pb_answerProgressFour;

    private Question question;

    /**
     * Holds the checked option's text from onCheckedChanged until the first animation-end callback
     * takes it; null means no answer is pending, which makes later end callbacks do nothing.
     */
    private String answer;

    Context context;

    /**
     * Root of the question layout; every lookup in this class is scoped to it.
     */
    View view;

    Match match;

    QuestionManager questionManager;

    /**
     * Searches only under the supplied root view, so ids found elsewhere on the screen are never
     * matched.
     */
    private View findViewById(int id) {
        return view.findViewById(id);
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this object, normally the main thread.
     */
    Handler handler = new Handler();

    /**
     * Only stores references; no views are touched until showQuestion.
     */
    public QuestionView(Match match, Activity context, View view) {
        this.match = match;
        this.context = context;
        this.view = view;
    }

    /**
     * Must be called for each question before any answer, because it sets the listener, manager,
     * question and progress bars that the later steps use.
     */
    void showQuestion(Question q, QuestionViewListener listener, QuestionManager questionManager) {

        this.questionManager = questionManager;
        this.listener = listener;
        question = q;
        // Clearing the pending answer makes any end callback still arriving from an earlier
        // flip-out return without reporting anything.
        answer = null;

        // ProgressBar
        pb_answerProgressOne = (ProgressBar) findViewById(R.id.pb_answerProgressOne);
        pb_answerProgressTwo = (ProgressBar) findViewById(R.id.pb_answerProgressTwo);
        pb_answerProgressThree = (ProgressBar) findViewById(R.id.pb_answerProgressThree);
        pb_answerProgressFour = (ProgressBar) findViewById(R.id.pb_answerProgressFour);

        // The answer breakdown from the previous question is hidden until this question is
        // answered.
        findViewById(R.id.layout_answerProgressView).setVisibility(View.GONE);

        // Leftover flip-out animations are cleared so no view stays mid-rotation before the new
        // flip-in starts.
        findViewById(R.id.tv_match_Question).clearAnimation();
        findViewById(R.id.radioBtn_optionOne).clearAnimation();
        findViewById(R.id.radioBtn_optionTwo).clearAnimation();
        findViewById(R.id.radioBtn_optionThree).clearAnimation();
        findViewById(R.id.radioBtn_optionFour).clearAnimation();

        // All five views are made visible again because call() set the four options to GONE after
        // the last answer.
        findViewById(R.id.tv_match_Question).setVisibility(View.VISIBLE);
        findViewById(R.id.radioBtn_optionOne).setVisibility(View.VISIBLE);
        findViewById(R.id.radioBtn_optionTwo).setVisibility(View.VISIBLE);
        findViewById(R.id.radioBtn_optionThree).setVisibility(View.VISIBLE);
        findViewById(R.id.radioBtn_optionFour).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.tv_match_Question)).setText(question.getQuestion());
        ((RadioButton) findViewById(R.id.radioBtn_optionOne)).setText(question.getOptionA());
        ((RadioButton) findViewById(R.id.radioBtn_optionTwo)).setText(question.getOptionB());

        // An option counts as present only when it is non-null and non-empty; for example, an
        // empty option C leaves only options A, B and possibly D on screen.
        if (question.getOptionC() != null && question.getOptionC().length() != 0) {
            ((RadioButton) findViewById(R.id.radioBtn_optionThree)).setText(question.getOptionC());
        } else {
            findViewById(R.id.radioBtn_optionThree).setVisibility(View.GONE);
        }

        if (question.getOptionD() != null && question.getOptionD().length() != 0) {
            ((RadioButton) findViewById(R.id.radioBtn_optionFour)).setText(question.getOptionD());
        } else {
            findViewById(R.id.radioBtn_optionFour).setVisibility(View.GONE);
        }

        ((RadioButton) findViewById(R.id.radioBtn_optionOne)).setChecked(false);
        ((RadioButton) findViewById(R.id.radioBtn_optionTwo)).setChecked(false);
        ((RadioButton) findViewById(R.id.radioBtn_optionThree)).setChecked(false);
        ((RadioButton) findViewById(R.id.radioBtn_optionFour)).setChecked(false);

        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(this);

        // Any exception from filling the fun fact is swallowed so the question still animates in.
        try {
            setFunFact(question.getFunFact());
        } catch (Exception e) {
            // Do Nothing
        }


        animateViews();
    }

    /**
     * Durations grow by 200 ms down the list, from 1000 ms for the question to 1800 ms for option
     * D, so the items finish flipping in one after another from top to bottom.
     */
    private void animateViews() {
        YoYo.with(Techniques.FlipInX).duration(1000).repeat(0)
                .playOn(findViewById(R.id.tv_match_Question));

        YoYo.with(Techniques.FlipInX)
                .pivotX(0f)
                .duration(1200)
                .repeat(0)
                .playOn(findViewById(R.id.radioBtn_optionOne));

        YoYo.with(Techniques.FlipInX)
                .pivotX(0f)
                .duration(1400)
                .repeat(0)
                .playOn(findViewById(R.id.radioBtn_optionTwo));

        // Hidden options are not animated, using the same presence test as showQuestion.
        if (question.getOptionC() != null && question.getOptionC().length() != 0) {
            YoYo.with(Techniques.FlipInX)
                    .duration(1600)
                    .repeat(0)
                    .playOn(findViewById(R.id.radioBtn_optionThree));
        }

        if (question.getOptionD() != null && question.getOptionD().length() != 0) {
            YoYo.with(Techniques.FlipInX)
                    .duration(1800)
                    .repeat(0)
                    .playOn(findViewById(R.id.radioBtn_optionFour));
        }
    }

    /**
     * Only the options flip out, not the question text. The branches attach onEnd(this) to the
     * longest animation that plays: option two at 1400 ms when option C is absent, option C at
     * 1600 ms when C is present without D, and both C at 1600 and D at 1800 when both exist. In
     * that last case call() runs twice, and the second run finds answer already null. When option
     * C is absent, only options one and two flip out, whatever option D holds.
     */
    private void animateOut() {

        YoYo.with(Techniques.FlipOutX)
                .pivotX(0f)
                .duration(1200)
                .repeat(0)
                .playOn(findViewById(R.id.radioBtn_optionOne));

        if (question.getOptionC() != null && question.getOptionC().length() != 0) {
            YoYo.with(Techniques.FlipOutX)
                    .pivotX(0f)
                    .duration(1400)
                    .repeat(0)
                    .playOn(findViewById(R.id.radioBtn_optionTwo));

            if (question.getOptionD() != null && question.getOptionD().length() != 0) {
                YoYo.with(Techniques.FlipOutX)
                        .duration(1600)
                        .repeat(0)
                        .onEnd(this)
                        .playOn(findViewById(R.id.radioBtn_optionThree));

                YoYo.with(Techniques.FlipOutX)
                        .duration(1800)
                        .repeat(0)
                        .onEnd(this)
                        .playOn(findViewById(R.id.radioBtn_optionFour));
            } else {
                YoYo.with(Techniques.FlipOutX)
                        .duration(1600)
                        .repeat(0)
                        .onEnd(this)
                        .playOn(findViewById(R.id.radioBtn_optionThree));

            }
        } else {
            YoYo.with(Techniques.FlipOutX)
                    .pivotX(0f)
                    .duration(1400)
                    .repeat(0)
                    .onEnd(this)
                    .playOn(findViewById(R.id.radioBtn_optionTwo));
        }
    }

    /**
     * Stores the checked button's displayed text rather than a letter, so openAnswerStats later
     * identifies the selected option by comparing text without regard to case.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is looked up under the root view, so it must belong to a radio button
        // inside that view.
        RadioButton rb_answer = (RadioButton) findViewById(checkedId);
        answer = rb_answer.getText().toString();
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(null);

        // The listener is detached first, so further taps during the flip-out cannot replace the
        // answer or start another flip-out.
        animateOut();
    }

    @Override
    public void call(Animator animator) {
        // This guard makes the answer flow run once per answer even when two animations call back.
        if (answer != null) {
                // The answer is copied and cleared before any other work, so the second end
                // callback sees null.
                String ans = answer;

                answer = null;

                // Animations are cleared before the options are set to GONE, so the flip-out
                // transforms do not linger when the views are shown again for the next question.
                findViewById(R.id.tv_match_Question).clearAnimation();
                findViewById(R.id.radioBtn_optionOne).clearAnimation();
                findViewById(R.id.radioBtn_optionTwo).clearAnimation();
                findViewById(R.id.radioBtn_optionThree).clearAnimation();
                findViewById(R.id.radioBtn_optionFour).clearAnimation();

                findViewById(R.id.radioBtn_optionOne).setVisibility(View.GONE);
                findViewById(R.id.radioBtn_optionTwo).setVisibility(View.GONE);
                findViewById(R.id.radioBtn_optionThree).setVisibility(View.GONE);
                findViewById(R.id.radioBtn_optionFour).setVisibility(View.GONE);

                // The owner receives the answer before the breakdown is built, even if building it
                // fails.
                callListener(ans);
                openAnswerStats(ans);


        }

    }

    /**
     * Shows the percentage of users who chose each option, highlights the selected one, and
     * schedules the move to the next question. Every exit ends by calling showNextQuestion, either
     * at once or later.
     */
    private void openAnswerStats(final String selectedAnswer) {

        try {

            // A null result means there is no breakdown to show, so the code moves on without one.
            AnswerStat answerStat = questionManager.getAnswerStatService(question);

            if (answerStat == null) {
                listener.showNextQuestion();
                return;
            }

            // Missing counts are set to 0 on the stats object itself, so the arithmetic below can
            // unbox them. nullCount records how many counts were missing.
            int nullCount = 0;
            if (answerStat.getOptionA() == null) {
                answerStat.setOptionA(0L);
                ++nullCount;
            }

            if (answerStat.getOptionB() == null) {
                answerStat.setOptionB(0L);
                ++nullCount;
            }

            if (answerStat.getOptionC() == null) {
                answerStat.setOptionC(0L);
                ++nullCount;
            }

            if (answerStat.getOptionD() == null) {
                answerStat.setOptionD(0L);
                ++nullCount;
            }

            // When all four counts were missing there is nothing to show, so the breakdown stays
            // hidden.
            if(nullCount == 4){
                listener.showNextQuestion();
                return;
            }

            // The breakdown becomes visible before the total is checked, so a zero total still
            // leaves it visible while showNextQuestion is called.
            findViewById(R.id.layout_answerProgressView).setVisibility(View.VISIBLE);

            // The sum covers all four counts, even for options the question does not show.
            long totalAnsStat = 0;

            if (answerStat.getOptionA() != null) {
                totalAnsStat += answerStat.getOptionA();
            }
            if (answerStat.getOptionB() != null) {
                totalAnsStat += answerStat.getOptionB();
            }
            if (answerStat.getOptionC() != null) {
                totalAnsStat += answerStat.getOptionC();
            }
            if (answerStat.getOptionD() != null) {
                totalAnsStat += answerStat.getOptionD();
            }

            // A zero total would make every percentage NaN, so the code skips straight to the next
            // question.
            if(totalAnsStat==0)
            {
                listener.showNextQuestion();
                return;
            }

            // Option A
            pb_answerProgressOne.setProgress((int) ((answerStat.getOptionA() / (double) totalAnsStat) * 100));
            // Example: counts A=30, B=10, C=0, D=0 give a total of 40. Bar A gets (int)75.0 = 75
            // and the text "75.00%", bar B gets 25. A 1-of-3 share would give a bar of 33 and the
            // text "33.33%", since the cast truncates. The bar whose option text matches the
            // answer turns green and the others grey.
            if (selectedAnswer.equalsIgnoreCase(question.getOptionA())) {
                setGreenColor(pb_answerProgressOne);
            } else {
                setGreyColor(pb_answerProgressOne);
            }


            ((TextView) findViewById(R.id.tv_answerProgressOnePercent)).setText(
                    String.format("%.2f", (((float) answerStat.getOptionA() / (float) totalAnsStat) * 100f)) + "%");


            // Option B
            pb_answerProgressTwo.setProgress((int) ((answerStat.getOptionB() / (double) totalAnsStat) * 100));
            if (selectedAnswer.equalsIgnoreCase(question.getOptionB())) {
                setGreenColor(pb_answerProgressTwo);
            } else {
                setGreyColor(pb_answerProgressTwo);
            }

            ((TextView) findViewById(R.id.tv_answerProgressTwoPercent)).setText(
                    String.format("%.2f", (float) ((answerStat.getOptionB() / (double) totalAnsStat) * 100)) + "%");


            // Option C
            if (question.getOptionC() != null && question.getOptionC().length() > 0) {
                // Bars C and D are filled only when their option is present; an absent option
                // keeps the bar's earlier value and is hidden further down.
                pb_answerProgressThree.setProgress((int) ((answerStat.getOptionC() / (double) totalAnsStat) * 100));
                if (selectedAnswer.equalsIgnoreCase(question.getOptionC())) {
                    setGreenColor(pb_answerProgressThree);
                } else {
                    setGreyColor(pb_answerProgressThree);
                }
                ((TextView) findViewById(R.id.tv_answerProgressThreePercent)).setText(
                        String.format("%.2f", (float) ((answerStat.getOptionC() / (double) totalAnsStat) * 100)) + "%");
            }


            // Option D
            if (question.getOptionD() != null && question.getOptionD().length() > 0) {
                pb_answerProgressFour.setProgress((int) ((answerStat.getOptionD() / (double) totalAnsStat) * 100));
                if (selectedAnswer.equalsIgnoreCase(question.getOptionD())) {
                    setGreenColor(pb_answerProgressFour);
                } else {
                    setGreyColor(pb_answerProgressFour);
                }
                ((TextView) findViewById(R.id.tv_answerProgressFourPercent)).setText(
                        String.format("%.2f", (float) ((answerStat.getOptionD() / (double) totalAnsStat) * 100)) + "%");
            }


            ((TextView) findViewById(R.id.tv_answerProgressOne)).setText(question.getOptionA());
           ((TextView) findViewById(R.id.tv_answerProgressTwo)).setText(question.getOptionB());


            ((TextView) findViewById(R.id.tv_answerProgressOnePercent)).setTextColor(context.getResources().getColor(R.color.sdk_blackColor));
            ((TextView) findViewById(R.id.tv_answerProgressTwoPercent)).setTextColor(context.getResources().getColor(R.color.sdk_blackColor));
            ((TextView) findViewById(R.id.tv_answerProgressThreePercent)).setTextColor(context.getResources().getColor(R.color.sdk_blackColor));
            ((TextView) findViewById(R.id.tv_answerProgressFourPercent)).setTextColor(context.getResources().getColor(R.color.sdk_blackColor));

            // The first option whose text matches the answer, checked in order A to D, supplies
            // the percentage shown in the summary line. If nothing matches, the summary shows
            // 0.00%.
            float selectedAnswerPercent = 0f;
            if (selectedAnswer.equalsIgnoreCase(question.getOptionA())) {
                selectedAnswerPercent = (float) ((answerStat.getOptionA() / (double) totalAnsStat) * 100);
            } else if (selectedAnswer.equalsIgnoreCase(question.getOptionB())) {
                selectedAnswerPercent = (float) ((answerStat.getOptionB() / (double) totalAnsStat) * 100);
            } else if (question.getOptionC() != null && selectedAnswer.equalsIgnoreCase(question.getOptionC())) {
                selectedAnswerPercent = (float) ((answerStat.getOptionC() / (double) totalAnsStat) * 100);
            } else if (question.getOptionD() != null && selectedAnswer.equalsIgnoreCase(question.getOptionD())) {
                selectedAnswerPercent = (float) ((answerStat.getOptionD() / (double) totalAnsStat) * 100);
            }
            ((TextView) findViewById(R.id.tv_percentUserAnsThis)).setText(context.getResources().getString(R.string.sdk_users_selected,
                    String.format("%.2f", selectedAnswerPercent) + "%", selectedAnswer));

            // Every percentage text was set to black just above. Here only the selected row's
            // percentage turns white, and a NullPointerException while doing so is swallowed so
            // the rest of the breakdown still appears.
            try {
                if (selectedAnswer.equalsIgnoreCase(question.getOptionA())) {
                    ((TextView) findViewById(R.id.tv_answerProgressOnePercent)).setTextColor(context.getResources().getColor(R.color.sdk_whiteColor));
                } else if (selectedAnswer.equalsIgnoreCase(question.getOptionB())) {
                   ((TextView) findViewById(R.id.tv_answerProgressTwoPercent)).setTextColor(context.getResources().getColor(R.color.sdk_whiteColor));
                } else if (selectedAnswer.equalsIgnoreCase(question.getOptionC())) {
                    ((TextView) findViewById(R.id.tv_answerProgressThreePercent)).setTextColor(context.getResources().getColor(R.color.sdk_whiteColor));
                } else if (selectedAnswer.equalsIgnoreCase(question.getOptionD())) {
                    ((TextView) findViewById(R.id.tv_answerProgressFourPercent)).setTextColor(context.getResources().getColor(R.color.sdk_whiteColor));
                }
            } catch (NullPointerException ex) {
            }

            // Rows C and D are shown with their labels only when the option is present, using the
            // same non-null, non-empty test as the question screen.
            if (question.getOptionC() != null && question.getOptionC().length() != 0) {
                ((TextView) findViewById(R.id.tv_answerProgressThree)).setVisibility(View.VISIBLE);
                ((ProgressBar) findViewById(R.id.pb_answerProgressThree)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_answerProgressThreePercent)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_answerProgressThree)).setText(question.getOptionC());
            } else {
                ((TextView) findViewById(R.id.tv_answerProgressThree)).setVisibility(View.GONE);
                ((ProgressBar) findViewById(R.id.pb_answerProgressThree)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_answerProgressThreePercent)).setVisibility(View.GONE);
            }

            if (question.getOptionD() != null && question.getOptionD().length() != 0) {
                ((TextView) findViewById(R.id.tv_answerProgressFour)).setVisibility(View.VISIBLE);
                ((ProgressBar) findViewById(R.id.pb_answerProgressFour)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_answerProgressFourPercent)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_answerProgressFour)).setText(question.getOptionD());
            } else {
                ((TextView) findViewById(R.id.tv_answerProgressFour)).setVisibility(View.GONE);
                ((ProgressBar) findViewById(R.id.pb_answerProgressFour)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_answerProgressFourPercent)).setVisibility(View.GONE);
            }

            // Tapping the stats skips straight to the next question
            findViewById(R.id.layout_answerProgressView).setOnClickListener(new View.OnClickListener() {
                // The pending 5-second post is cancelled first, so the timer does not call
                // showNextQuestion again after the tap has already done so.
                @Override
                public void onClick(View v) {
                    cancelHandlers();
                    listener.showNextQuestion();
                }
            });

            // Advances automatically after 5000 ms unless a tap or cancelHandlers removes this
            // post first.
            handler.postDelayed(runnable, 5000);

        } catch (Exception ex) {
            // On any failure, including views or counts missing above, the pending post is
            // cancelled and the code moves on at once.
            cancelHandlers();
            listener.showNextQuestion();
        }
    }

    // Set Grey Color
    private void setGreyColor(ProgressBar pb) {
        // Context.getDrawable only exists from API 21 (Lollipop), so older devices go through
        // ContextCompat for the same resource.
        Drawable progressDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? context.getDrawable(R.drawable.sdk_progressbarstyleone) : ContextCompat.getDrawable(context, R.drawable.sdk_progressbarstyleone);
        pb.setProgressDrawable(progressDrawable);

    }

    // Set Grey Color - Other
    private void setGreyColorOther(ProgressBar pb_current) {

        // Greys every bar except the one passed in. A single drawable instance is shared by the
        // three bars it is applied to.
        Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? context.getDrawable(R.drawable.sdk_progressbarstyleone) : ContextCompat.getDrawable(context, R.drawable.sdk_progressbarstyleone);

        if (pb_current == pb_answerProgressOne) {
            pb_answerProgressTwo.setProgressDrawable(drawable);
            pb_answerProgressThree.setProgressDrawable(drawable);
            pb_answerProgressFour.setProgressDrawable(drawable);
        }
        if (pb_current == pb_answerProgressTwo) {
            pb_answerProgressOne.setProgressDrawable(drawable);
            pb_answerProgressThree.setProgressDrawable(drawable);
            pb_answerProgressFour.setProgressDrawable(drawable);
        }
        if (pb_current == pb_answerProgressThree) {
            pb_answerProgressTwo.setProgressDrawable(drawable);
            pb_answerProgressOne.setProgressDrawable(drawable);
            pb_answerProgressFour.setProgressDrawable(drawable);
        }
        if (pb_current == pb_answerProgressFour) {
            pb_answerProgressTwo.setProgressDrawable(drawable);
            pb_answerProgressThree.setProgressDrawable(drawable);
            pb_answerProgressOne.setProgressDrawable(drawable);
        }
    }


    /**
     * Marks the bar of the option the user chose, using the same API-level split as the grey
     * variant.
     */
    private void setGreenColor(ProgressBar pb) {
        Drawable progressDrawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                context.getDrawable(R.drawable.sdk_progress_green) : ContextCompat.getDrawable(context, R.drawable.sdk_progress_green);
        pb.setProgressDrawable(progressDrawable);
    }

    private void callListener(String ans) {
        listener.onAnswer(question, ans);
    }

    /**
     * Shared by every question on this view. The null check lets the post run harmlessly if it
     * fires before any listener has been set.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (listener != null){
                listener.showNextQuestion();
            }
        }
    };

    /**
     * Removes only pending posts of this runnable from the handler; other posts on the same looper
     * are untouched.
     */
    public void cancelHandlers() {
        handler.removeCallbacks(runnable);
    }

    /**
     * A null fun fact hides its box with INVISIBLE, which keeps the layout space; an empty string
     * still shows the box with no text.
     */
    private void setFunFact(final String funFactText) {

        if (funFactText == null) {
            findViewById(R.id.rl_funFact).setVisibility(View.INVISIBLE);
            return;
        } else {
            findViewById(R.id.rl_funFact).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.tv_funfact)).setText(funFactText);
        match.getAppMatchType().ordinal();
    }
}
