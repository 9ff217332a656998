/*
 * Shows a player's per-question results after a quiz as a RecyclerView list, one row for each
 * UserProgress. Each bind parses the row's stored question JSON with Gson and looks up answer
 * statistics by question id in the list given at construction. It then colours three bars: green
 * for the correct option, pink for a wrong pick and grey for the rest, each filled with that
 * option's percentage of all answers. Row labels are toggled from the user's answer, the
 * elimination flag and the coin-used flag. Two adapter fields carried between binds decide the
 * eliminated and last-row labels.
 */
package com.belmevik.library.activity.history;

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

import com.google.gson.Gson;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.model.QuizQuestion;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.database.entity.QuizAnswerStat;
import com.belmevik.library.database.entity.UserProgress;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    /**
     * Holds its own copy of the rows passed to the constructor, so later adds or removes on the
     * caller's list do not change the item count.
     */
    private ArrayList<UserProgress> questions = new ArrayList<>();
    /**
     * Shared by every holder and overwritten on each bind. It holds only the question parsed most
     * recently.
     */
    QuizQuestion quizQuestion;
    private String TAG = HistoryAdapter.class.getSimpleName();
    /**
     * One-based position of the first eliminated row that was bound, or 0 when none has been bound
     * yet. For example, a row at position 4 stores 5.
     */
    int firstEliminatedRow = 0;
    /**
     * Becomes true once any eliminated row is bound and stays true. The last-row override below
     * runs only while it is false.
     */
    public boolean wasUserEliminated = false;
    private Context context;
    /**
     * Must not be null, because getQuizAnswerStat iterates it directly.
     */
    List<QuizAnswerStat> quizAnswerStatList;
    /**
     * When true, the last row keeps its normal labels and the forced incorrect state is skipped.
     */
    public boolean isWinner;

    public HistoryAdapter(Context context, ArrayList<UserProgress> questions, List<QuizAnswerStat> quizAnswerStatList,boolean isWinner) {
        this.context = context;
        this.questions.addAll(questions);
        this.quizAnswerStatList = quizAnswerStatList;
        this.isWinner = isWinner;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Any exception while filling the row, such as a JSON string that does not parse, is
        // printed. Views not yet updated keep the values from the row's previous bind.
        try {
            holder.setDataPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return questions != null ? questions.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pb_answerProgressOne,pb_answerProgressTwo,pb_answerProgressThree;
        private TextView tvOptionsA;
        private TextView tvOptionsC;
        private TextView tvOptionsB;
        private TextView tvInCorrect;
        private TextView tvNotAttempted;
        private TextView tvQuestionNumber;
        private TextView tvCorrect;
        private RelativeLayout relativeCoinUsed;
        private TextView tvEleminated;
        private TextView tvQuestion;
        private TextView tvStatsA;
        private TextView tvStatsB;
        private TextView tvStatsC;
        private TextView tvQuestionDescription;
        private CharSequence inCorrectText;

        ViewHolder(View itemView) {
            super(itemView);

            pb_answerProgressThree = itemView.findViewById(R.id.pb_answerProgressThree);
            pb_answerProgressTwo = itemView.findViewById(R.id.pb_answerProgressTwo);
            pb_answerProgressOne = itemView.findViewById(R.id.pb_answerProgressOne);

            relativeCoinUsed = itemView.findViewById(R.id.relativeCoinUsed);
            tvQuestionNumber = itemView.findViewById(R.id.tvQuestionNumber);
            tvCorrect = itemView.findViewById(R.id.tvCorrect);
            tvInCorrect = itemView.findViewById(R.id.tvInCorrect);
            // Keeps the layout's original incorrect text so each bind can restore it after the
            // last-row branch has swapped in the delayed-answer string.
            inCorrectText = tvInCorrect.getText();
            tvNotAttempted = itemView.findViewById(R.id.tvNotAttempted);
            tvEleminated = itemView.findViewById(R.id.tvEleminated);

            //Question options
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
            tvOptionsA = itemView.findViewById(R.id.tvOptionsA);
            tvOptionsB = itemView.findViewById(R.id.tvOptionsB);
            tvOptionsC = itemView.findViewById(R.id.tvOptionsC);

            //Options stats
            tvStatsA = itemView.findViewById(R.id.tvOptionANumber);
            tvStatsB = itemView.findViewById(R.id.tvOptionBNumber);
            tvStatsC = itemView.findViewById(R.id.tvOptionCNumber);

            //Question Description
            tvQuestionDescription = itemView.findViewById(R.id.tvQuestionDescription);
        }


        /**
         * Row state depends on the order rows are bound. wasUserEliminated and firstEliminatedRow are
         * adapter fields that are set here and never reset.
         */
        public void setDataPosition(int position) {
            UserProgress model = questions.get(position);
            String questionStr = model.getQuestionDataStr();
            Gson gson = new Gson();
            // Gson returns null for a null string, so the getQuestion call below then throws and
            // the exception is caught in onBindViewHolder.
            quizQuestion = gson.fromJson(questionStr, QuizQuestion.class);

            String question = quizQuestion.getQuestion();
            String description = model.getTriviaText();
            String optionAText = quizQuestion.getOptionA();
            String optionBText = quizQuestion.getOptionB();
            String optionCText = quizQuestion.getOptionC();


            // Positions start at zero but labels start at one, so position 0 shows "Q1".
            tvQuestionNumber.setText("Q" + (position + 1));
            tvQuestion.setText(question);
            tvOptionsA.setText(optionAText);
            tvOptionsB.setText(optionBText);
            tvOptionsC.setText(optionCText);
            tvQuestionDescription.setText(description);
            // A recycled holder may still show the delayed-answer text, so the original text is
            // put back first.
            tvInCorrect.setText(inCorrectText);


            boolean eliminated = model.isEliminatedOnThis();
            boolean isCoinUsed = model.isLifeUsedOnThis();
            if (eliminated) {
                // Only ever set to true here, never back to false, so one eliminated row affects
                // every later bind.
                wasUserEliminated = true;
            }

            final QuizAnswerStat quizAnswerStat = getQuizAnswerStat(quizQuestion.getId());
            if(quizAnswerStat!=null)
            {

                tvStatsA.setText(quizAnswerStat.getOptionA() + "");
                tvStatsB.setText(quizAnswerStat.getOptionB() + "");
                tvStatsC.setText(quizAnswerStat.getOptionC() + "");
                // Each bar shows its option's share of all answers, truncated to a whole percent.
                // With counts 1, 1 and 2 the total is 4, giving 25, 25 and 50. When every count is
                // 0 the float division gives NaN, and the int cast turns it into 0.
                long totalClicks = quizAnswerStat.getOptionA() + quizAnswerStat.getOptionB() + quizAnswerStat.getOptionC();
                long optionA = (int) ((quizAnswerStat.getOptionA() / (float) (totalClicks)) * 100);
                long optionB = (int) ((quizAnswerStat.getOptionB() / (float) (totalClicks)) * 100);
                long optionC = (int) ((quizAnswerStat.getOptionC() / (float) (totalClicks)) * 100);



                // Not attempted: a null correctAnswer argument makes setProgressGrey grey every
                // bar except the correct option's bar. That bar is then painted green.
                if (model.getUserAnswer() == null) {
                    tvNotAttempted.setVisibility(View.VISIBLE);
                    tvCorrect.setVisibility(View.GONE);
                    tvInCorrect.setVisibility(View.GONE);
                    setProgressGrey(null, model.getCorrectAnswer(), (int) optionA, (int) optionB, (int) optionC);
                    setProgressGreen(model.getCorrectAnswer(), (int) optionA, (int) optionB, (int) optionC);

                } else if (model.getUserAnswer().equalsIgnoreCase(model.getCorrectAnswer()) ) {
                    tvNotAttempted.setVisibility(View.GONE);
                    tvCorrect.setVisibility(View.VISIBLE);
                    tvInCorrect.setVisibility(View.GONE);
                    // Correct answer: the other two bars are greyed, and the user's pick, equal to
                    // the correct answer ignoring case, is painted green.
                    setProgressGrey(null, model.getCorrectAnswer(), (int) optionA, (int) optionB, (int) optionC);
                    setProgressGreen(model.getUserAnswer(), (int) optionA, (int) optionB, (int) optionC);

                } else if (!model.getUserAnswer().equalsIgnoreCase(model.getCorrectAnswer())) {
                    tvNotAttempted.setVisibility(View.GONE);
                    tvCorrect.setVisibility(View.GONE);
                    tvInCorrect.setVisibility(View.VISIBLE);
                    // Wrong answer: the user's pick turns pink and the correct option green. The
                    // chain below then greys only the one remaining option.
                    setProgressPink(model.getUserAnswer(), (int) optionA, (int) optionB, (int) optionC);
                    setProgressGreen(model.getCorrectAnswer(), (int) optionA, (int) optionB, (int) optionC);



                    // The first letter that is neither the user's pick nor the correct answer is
                    // greyed. For a pick of B with C correct this is A; for a pick of A with B
                    // correct it is C. A non-null first argument makes setProgressGrey grey only
                    // that letter.
                    if (model.getUserAnswer() != null && !model.getUserAnswer().equalsIgnoreCase("A") && !model.getCorrectAnswer().equalsIgnoreCase("A")) {
                        setProgressGrey(model.getCorrectAnswer(), "A", (int) optionA, (int) optionB, (int) optionC);

                    } else if (model.getUserAnswer() != null && !model.getUserAnswer().equalsIgnoreCase("B") && !model.getCorrectAnswer().equalsIgnoreCase("B")) {
                        setProgressGrey(model.getCorrectAnswer(), "B", (int) optionA, (int) optionB, (int) optionC);

                    } else if (model.getUserAnswer() != null && !model.getUserAnswer().equalsIgnoreCase("C") && !model.getCorrectAnswer().equalsIgnoreCase("C")) {
                        setProgressGrey(model.getCorrectAnswer(), "C", (int) optionA, (int) optionB, (int) optionC);
                    }

                }
            }
            else
            {

                //if no stats are coming, will set to default state
                tvStatsA.setText("");
                // With no statistics, the counts are blanked and every bar is greyed and emptied.
                tvStatsB.setText("");
                tvStatsC.setText("");
                setProgressGrey();
                // The parameterless setProgressGrey only swaps drawables, so the fill left by an
                // earlier bind is cleared here.
                pb_answerProgressOne.setProgress(0);
                pb_answerProgressTwo.setProgress(0);
                pb_answerProgressThree.setProgress(0);
                try {
                    // The labels follow the answer alone, because no statistics exist to colour
                    // the bars.
                    if (model.getUserAnswer() == null) {
                        tvNotAttempted.setVisibility(View.VISIBLE);
                        tvInCorrect.setVisibility(View.GONE);
                        tvCorrect.setVisibility(View.GONE);
                    } else if (model.getUserAnswer().equalsIgnoreCase(model.getCorrectAnswer()) ) {
                        tvCorrect.setVisibility(View.VISIBLE);
                        tvNotAttempted.setVisibility(View.GONE);
                        tvInCorrect.setVisibility(View.GONE);

                    } else {
                        tvInCorrect.setVisibility(View.VISIBLE);
                        tvCorrect.setVisibility(View.GONE);
                        tvNotAttempted.setVisibility(View.GONE);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Shows the coin-used marker only on rows where the flag is set.
            if (isCoinUsed) {
                relativeCoinUsed.setVisibility(View.VISIBLE);
            } else {
                relativeCoinUsed.setVisibility(View.GONE);
            }

            // Only the first eliminated row bound after the adapter is created gets the label,
            // also when that row is bound again; firstEliminatedRow keeps its position.
            if (eliminated && (firstEliminatedRow == 0 || firstEliminatedRow == (position+1))) {
                // Example: if the first eliminated row bound is at position 2, this stores 3.
                // Rebinding position 2 shows the label again, but an eliminated row at position 5
                // does not get it.
                firstEliminatedRow = (position+1);
                tvEleminated.setVisibility(View.VISIBLE);
            } else {
                tvEleminated.setVisibility(View.GONE);
            }
            // With no eliminated row bound so far and no win, the last row (position 9 of 10, say)
            // is forced to show the incorrect label.
            if(!wasUserEliminated && !isWinner) {
                if((position+1)==questions.size()) {
                    tvInCorrect.setVisibility(View.VISIBLE);
                    tvCorrect.setVisibility(View.GONE);
                    tvEleminated.setVisibility(View.GONE);
                    // For quiz types other than MINI the incorrect label gets the delayed-answer
                    // text. A null quiz type matches neither branch, so the row keeps the original
                    // incorrect text.
                    if (model.getQuizType() != null && !model.getQuizType().equals(QuizType.MINI.name()))
                        tvInCorrect.setText(context.getResources().getString(R.string.sdk_answer_delayed));
                    else
                    if(model.getQuizType() != null && model.getQuizType().equals(QuizType.MINI.name())) {
                        // For MINI quizzes, an unanswered last question keeps only the
                        // not-attempted label, and a correct last answer restores the correct label.
                        if (model.getUserAnswer() == null) {
                            tvNotAttempted.setVisibility(View.VISIBLE);
                            tvInCorrect.setVisibility(View.GONE);
                        } else if (model.getUserAnswer().equalsIgnoreCase(model.getCorrectAnswer())) {
                            tvCorrect.setVisibility(View.VISIBLE);
                            tvInCorrect.setVisibility(View.GONE);
                            tvEleminated.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }


        /**
         * Sets the grey (normal) drawable and progress: for every option except the given one
         * when correctAnswer is null, otherwise only for the given option.
         * @param option option the progress is set against
         */
        private void setProgressGrey(String correctAnswer, String option, int progressOneOption,int progressTwoOption,int progressThreeOption) {
            // With a null correctAnswer, every option except the given one is greyed. With a non-null
            // correctAnswer, only the given option is greyed; the correctAnswer's value itself is not read.
            Drawable normalDrawable;

            // Context.getDrawable exists from API 21. Older releases load the same drawable
            // through ContextCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                normalDrawable = context.getDrawable(R.drawable.sdk_progressbar_quiz_noraml);
            } else {
                normalDrawable = ContextCompat.getDrawable(context, R.drawable.sdk_progressbar_quiz_noraml);
            }

            if (correctAnswer == null) {

                if (!option.equalsIgnoreCase("A")) {
                    pb_answerProgressOne.setProgressDrawable(normalDrawable);
                    pb_answerProgressOne.setProgress(progressOneOption);
                }

                if (!option.equalsIgnoreCase("B")) {
                    pb_answerProgressTwo.setProgressDrawable(normalDrawable);
                    pb_answerProgressTwo.setProgress(progressTwoOption);
                }

                if (!option.equalsIgnoreCase("C")) {
                    pb_answerProgressThree.setProgressDrawable(normalDrawable);
                    pb_answerProgressThree.setProgress(progressThreeOption);
                }

            } else {
                if (option.equalsIgnoreCase("A")) {
                    pb_answerProgressOne.setProgressDrawable(normalDrawable);
                    pb_answerProgressOne.setProgress(progressOneOption);
                } else if (option.equalsIgnoreCase("B")) {
                    pb_answerProgressTwo.setProgressDrawable(normalDrawable);
                    pb_answerProgressTwo.setProgress(progressTwoOption);

                } else if (option.equalsIgnoreCase("C")) {
                    pb_answerProgressThree.setProgressDrawable(normalDrawable);
                    pb_answerProgressThree.setProgress(progressThreeOption);
                }
            }


        }

        /**
         * Paints the bar matching option, compared ignoring case, with the correct drawable and
         * sets its fill. A value other than A, B or C changes nothing, and a null option throws.
         */
        private void setProgressGreen(String option,int progressOneOption,int progressTwoOption,int progressThreeOption) {

            Drawable correctDrawable;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                correctDrawable = context.getDrawable(R.drawable.sdk_progressbar_quiz_correct);
            } else {
                correctDrawable = ContextCompat.getDrawable(context, R.drawable.sdk_progressbar_quiz_correct);
            }

            if (option.equalsIgnoreCase("A")) {
                pb_answerProgressOne.setProgressDrawable(correctDrawable);
                pb_answerProgressOne.setProgress(progressOneOption);
            } else if (option.equalsIgnoreCase("B")) {
                pb_answerProgressTwo.setProgressDrawable(correctDrawable);
                pb_answerProgressTwo.setProgress(progressTwoOption);
            } else if (option.equalsIgnoreCase("C")) {
                pb_answerProgressThree.setProgressDrawable(correctDrawable);
                pb_answerProgressThree.setProgress(progressThreeOption);
            }
        }

        /**
         * Resets only the drawables of all three bars and leaves their fill levels as they were.
         */
        private void setProgressGrey() {
            Drawable normalDrawable ;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                normalDrawable = context.getDrawable(R.drawable.sdk_progressbar_quiz_noraml);
            } else {
                normalDrawable = ContextCompat.getDrawable(context, R.drawable.sdk_progressbar_quiz_noraml);
            }

            pb_answerProgressOne.setProgressDrawable(normalDrawable);
            pb_answerProgressTwo.setProgressDrawable(normalDrawable);
            pb_answerProgressThree.setProgressDrawable(normalDrawable);
        }

        /**
         * Paints the bar for the given option with the wrong-answer drawable and sets its fill. A
         * letter outside A, B and C leaves every bar unchanged.
         */
        private void setProgressPink(String option,int progressOneOption,int progressTwoOption,int progressThreeOption) {

            Drawable wrongDrawable;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wrongDrawable = context.getDrawable(R.drawable.sdk_progressbar_quiz_wrong);
            } else {
                wrongDrawable = ContextCompat.getDrawable(context, R.drawable.sdk_progressbar_quiz_wrong);
            }
            if (option.equalsIgnoreCase("A")) {

                pb_answerProgressOne.setProgressDrawable(wrongDrawable);
                pb_answerProgressOne.setProgress(progressOneOption);
            } else if (option.equalsIgnoreCase("B")) {
                pb_answerProgressTwo.setProgress(progressTwoOption);
                pb_answerProgressTwo.setProgressDrawable(wrongDrawable);
            } else if (option.equalsIgnoreCase("C")) {
                pb_answerProgressThree.setProgressDrawable(wrongDrawable);
                pb_answerProgressThree.setProgress(progressThreeOption);
            }
        }


    }

    private void setProgress(ProgressBar progressBar, int progress, Drawable drawable) {
    }

    /**
     * Returns the first statistic in list order whose question id matches, or null when none
     * matches. Each call is a linear scan of the list.
     */
    public QuizAnswerStat getQuizAnswerStat(long questionId)
    {
        for (QuizAnswerStat quizAnswerStat: quizAnswerStatList)
        {
            if(quizAnswerStat.getQuestionId()==questionId)
            {
                return quizAnswerStat;
            }
        }
        return null;
    }
}
