/*
 * Renders one row per exam-prep question in a review list, showing the question text, its four
 * options and whether the user's answer was correct, wrong or absent. onBindViewHolder hands the
 * position to the holder's setDataPosition. That method reads the question from the adapter's
 * list, clears the four option bars and point labels, and then colours bars through three helpers
 * that map option letters A to D onto bars one to four. Every holder shares the list and context
 * through the enclosing adapter, and the list is read at bind time.
 */
package com.belmevik.library.ExamPrep.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.ExamPrep.Model.ExamPrepQuestions;
import com.belmevik.library.R;
import com.belmevik.library.cricketQuiz.CricketQuizHistoryAdapter;

import java.util.ArrayList;

public class ExamPrepHistoryAdapter extends RecyclerView.Adapter<ExamPrepHistoryAdapter.ViewHolder> {
    private String TAG = CricketQuizHistoryAdapter.class.getSimpleName();

    /**
     * Used only to load the bar drawables in the three progress helpers.
     */
    private Context context;
    /**
     * Held by reference and read at bind time; a null list yields zero rows.
     */
    ArrayList<ExamPrepQuestions> examPrepList;
    long quizId;

    public ExamPrepHistoryAdapter(Context context, ArrayList<ExamPrepQuestions> examPrepList, long quizId) {
        this.context = context;
        this.examPrepList = examPrepList;
        this.quizId = quizId;

    }

    @Override
    public ExamPrepHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself, while passing
        // the parent still applies the layout's own size parameters.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sdk_item_exam_prep_history, parent, false);

        return new ExamPrepHistoryAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExamPrepHistoryAdapter.ViewHolder holder, int position) {
        // Any exception thrown while binding is printed and swallowed, leaving the row with the
        // text and bars it showed before. One example is a wrong own answer paired with a null
        // correct answer, which reaches answer.equalsIgnoreCase in setProgressGreenNoPoints.
        try {
            holder.setDataPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return examPrepList != null ? examPrepList.size() : 0;
    }

    /**
     * Inner rather than static so it can read the adapter's list and context directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pb_answerProgressThree, pb_answerProgressTwo, pb_answerProgressOne, pb_answerProgressFour;

        TextView tvQuestionNumber, tvCorrect, tvInCorrect, tvNotAttempted, tvEleminated, tvQuestion, tvOptionsA,
                tvOptionsB, tvOptionsC, tvOptionsD, tvStatsA, tvStatsB, tvStatsC, tvStatsD, tvhattrick,
                tvQuestionDescription;

        RelativeLayout relativeCoinUsed;

        /**
         * Looks up every child view once per inflated row so binding does no searching; the stats
         * labels come from the option-number ids.
         */
        ViewHolder(View v) {
            super(v);
            relativeCoinUsed = v.findViewById(R.id.relativeCoinUsed);
            tvQuestionNumber = v.findViewById(R.id.tvQuestionNumber);

            tvCorrect = v.findViewById(R.id.tvCorrect);
            tvInCorrect = v.findViewById(R.id.tvInCorrect);
            tvNotAttempted = v.findViewById(R.id.tvNotAttempted);
            tvEleminated = v.findViewById(R.id.tvEleminated);

            tvQuestion = v.findViewById(R.id.tvQuestion);
            tvOptionsA = v.findViewById(R.id.tvOptionsA);
            tvOptionsB = v.findViewById(R.id.tvOptionsB);
            tvOptionsC = v.findViewById(R.id.tvOptionsC);
            tvOptionsD = v.findViewById(R.id.tvOptionsD);

            tvStatsA = v.findViewById(R.id.tvOptionANumber);
            tvStatsB = v.findViewById(R.id.tvOptionBNumber);
            tvStatsC = v.findViewById(R.id.tvOptionCNumber);
            tvStatsD = v.findViewById(R.id.tvOptionDNumber);

            tvhattrick = v.findViewById(R.id.tvhattrick);
            tvQuestionDescription = v.findViewById(R.id.tvQuestionDescription);
            pb_answerProgressThree = v.findViewById(R.id.pb_answerProgressThree);
            pb_answerProgressTwo = v.findViewById(R.id.pb_answerProgressTwo);
            pb_answerProgressOne = v.findViewById(R.id.pb_answerProgressOne);
            pb_answerProgressFour = v.findViewById(R.id.pb_answerProgressFour);

        }

        /**
         * The check only guards a null or empty list; a position past the end still throws and is
         * caught in onBindViewHolder.
         */
        public void setDataPosition(int position) {
            if (examPrepList != null && examPrepList.size() > 0) {

                ExamPrepQuestions examPrepQuestion = examPrepList.get(position);
                String question = examPrepQuestion.getQuestion();
                String optionA = examPrepQuestion.getOptionA();
                String optionB = examPrepQuestion.getOptionB();
                String optionC = examPrepQuestion.getOptionC();
                String optionD = examPrepQuestion.getOptionD();
                // Positions are zero-based, so position 0 shows as "Q1".
                tvQuestionNumber.setText("Q" + (position + 1));
                tvQuestion.setText(question);

                tvOptionsA.setText(optionA);
                tvOptionsB.setText(optionB);
                tvOptionsC.setText(optionC);
                tvOptionsD.setText(optionD);

                // Holders are recycled, so bars and point labels are cleared before any colouring;
                // without this, a row could keep the full bar or "10 Points" of the question it
                // showed earlier.
                pb_answerProgressOne.setProgress(0);
                pb_answerProgressTwo.setProgress(0);
                pb_answerProgressThree.setProgress(0);
                pb_answerProgressFour.setProgress(0);
                tvStatsA.setText("");
                tvStatsB.setText("");
                tvStatsC.setText("");
                tvStatsD.setText("");

                // The answers are compared ignoring case. A null or empty own answer counts as not
                // attempted.
                String myAnswer = examPrepQuestion.getMyAnswer();
                if (myAnswer == null || myAnswer.isEmpty()) {

                    tvNotAttempted.setVisibility(View.VISIBLE);
                    tvCorrect.setVisibility(View.GONE);
                    tvInCorrect.setVisibility(View.GONE);

                } else if (examPrepQuestion.getMyAnswer().equalsIgnoreCase(examPrepQuestion.getAnswer())) {

                    tvNotAttempted.setVisibility(View.GONE);
                    tvCorrect.setVisibility(View.VISIBLE);
                    tvInCorrect.setVisibility(View.GONE);
                    // For example, own answer "b" and answer "B" fill bar two to 100 with the
                    // correct drawable and set tvStatsB to "10 Points".
                    setProgressGreen(examPrepQuestion.getMyAnswer(), 100);

                } else if (!examPrepQuestion.getMyAnswer().equalsIgnoreCase(examPrepQuestion.getAnswer())) {
                    // This test is the negation of the previous one, so with a non-empty own
                    // answer exactly one of the two branches runs and exactly one status label is
                    // visible.
                    tvNotAttempted.setVisibility(View.GONE);
                    tvCorrect.setVisibility(View.GONE);
                    tvInCorrect.setVisibility(View.VISIBLE);
                    // Own answer "B" with answer "D" gives bar two the wrong drawable at 100 and
                    // bar four the correct drawable at 100, with no points label.
                    setProgressPink(examPrepQuestion.getMyAnswer(), 100);
                    setProgressGreenNoPoints(examPrepQuestion.getAnswer(), 100);

                }
            }

        }

        /**
         * Fills the correct option's bar with the correct drawable but leaves its stats label
         * empty; a letter outside A to D in either case changes nothing, and a null letter throws.
         */
        private void setProgressGreenNoPoints(String answer, int progress) { // set progress bar(for wrong answer)

            Drawable myCustomProgressDrawable;
            // On API 21 and above Context.getDrawable is called directly; below that ContextCompat
            // loads the same resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                myCustomProgressDrawable = context.
                        getDrawable(R.drawable.sdk_progressbar_quiz_correct);
            } else {
                myCustomProgressDrawable = ContextCompat.getDrawable(context,
                        R.drawable.sdk_progressbar_quiz_correct);
            }

            if (answer.equalsIgnoreCase("A")) {
                pb_answerProgressOne.setProgressDrawable(myCustomProgressDrawable);
                pb_answerProgressOne.setProgress(progress);
            } else if (answer.equalsIgnoreCase("B")) {
                pb_answerProgressTwo.setProgressDrawable(myCustomProgressDrawable);
                pb_answerProgressTwo.setProgress(progress);
            } else if (answer.equalsIgnoreCase("C")) {
                pb_answerProgressThree.setProgressDrawable(myCustomProgressDrawable);
                pb_answerProgressThree.setProgress(progress);
            } else if (answer.equalsIgnoreCase("D")) {
                pb_answerProgressFour.setProgressDrawable(myCustomProgressDrawable);
                pb_answerProgressFour.setProgress(progress);
            }
        }

        /**
         * Uses the same letter-to-bar mapping as setProgressGreenNoPoints and also writes "10
         * Points" under the matched option.
         */
        private void setProgressGreen(String answer, int progress) { // set progress bar (for correct answer)

            Drawable myCustomProgressDrawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                myCustomProgressDrawable = context.
                        getDrawable(R.drawable.sdk_progressbar_quiz_correct);
            } else {
                myCustomProgressDrawable = ContextCompat.getDrawable(context,
                        R.drawable.sdk_progressbar_quiz_correct);
            }

            if (answer.equalsIgnoreCase("A")) {
                pb_answerProgressOne.setProgressDrawable(myCustomProgressDrawable);
                pb_answerProgressOne.setProgress(progress);
                tvStatsA.setText("10 Points");
            } else if (answer.equalsIgnoreCase("B")) {
                pb_answerProgressTwo.setProgressDrawable(myCustomProgressDrawable);
                pb_answerProgressTwo.setProgress(progress);
                tvStatsB.setText("10 Points");
            } else if (answer.equalsIgnoreCase("C")) {
                pb_answerProgressThree.setProgressDrawable(myCustomProgressDrawable);
                pb_answerProgressThree.setProgress(progress);
                tvStatsC.setText("10 Points");
            } else if (answer.equalsIgnoreCase("D")) {
                pb_answerProgressFour.setProgressDrawable(myCustomProgressDrawable);
                pb_answerProgressFour.setProgress(progress);
                tvStatsD.setText("10 Points");
            }
        }

        /**
         * Marks the user's chosen bar with the wrong-answer drawable and no label; a letter
         * outside A to D leaves every bar as it was cleared.
         */
        private void setProgressPink(String answer, int progress) {
            Drawable myCustomProgressDrawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                myCustomProgressDrawable = context.
                        getDrawable(R.drawable.sdk_progressbar_quiz_wrong);
            } else {
                myCustomProgressDrawable = ContextCompat.getDrawable(context,
                        R.drawable.sdk_progressbar_quiz_wrong);
            }
            if (answer.equalsIgnoreCase("A")) {
                pb_answerProgressOne.setProgressDrawable(myCustomProgressDrawable);
                pb_answerProgressOne.setProgress(progress);

            } else if (answer.equalsIgnoreCase("B")) {
                pb_answerProgressTwo.setProgress(progress);
                pb_answerProgressTwo.setProgressDrawable(myCustomProgressDrawable);

            } else if (answer.equalsIgnoreCase("C")) {
                pb_answerProgressThree.setProgressDrawable(myCustomProgressDrawable);
                pb_answerProgressThree.setProgress(progress);

            } else if (answer.equalsIgnoreCase("D")) {
                pb_answerProgressFour.setProgressDrawable(myCustomProgressDrawable);
                pb_answerProgressFour.setProgress(progress);


            }
        }

    }


}
