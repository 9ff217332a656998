/*
 * Shows one row per prediction question, with its number, text and up to four options. Below them
 * is a note that compares the declared correct answer with the user's own answer. Row count and
 * order come from the questions list. The correct answer for each question is found by matching
 * its id against the AnswerModel list in getAnswerModel, and getAnswerText turns the answer letter
 * into option text. showAnswer combines both into the note during each bind.
 */
package com.belmevik.library.cricketprediction.match.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.model.AnswerModel;

import java.util.ArrayList;
import java.util.List;

public class PerformanceAdapter extends RecyclerView.Adapter {

    /**
     * Declared answers, scanned linearly by question id; questions without an entry here count as
     * not yet answered.
     */
    List<AnswerModel> answerModels = new ArrayList<>();
    private final Activity activity;
    private final List<Question> questions;

    public PerformanceAdapter(Activity activity, List<AnswerModel> answerModels, List<Question> questions) {
        this.activity = activity;
        this.questions = questions;
        this.answerModels = answerModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_sdk_item_performance, viewGroup, false);
        return new PerformanceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PerformanceViewHolder performanceViewHolder = (PerformanceViewHolder) holder;
        // Questions are numbered from their position, so position 0 shows "Q1".
        performanceViewHolder.tv_queNumber.setText("Q" + (position + 1));
        performanceViewHolder.tv_queNumber.setTextColor(activity.getResources().getColor(R.color.sdk_yellow));
        performanceViewHolder.tv_match_Question.setText(questions.get(position).getQuestion());
        performanceViewHolder.radioBtn_optionOne.setText(questions.get(position).getOptionA());
        performanceViewHolder.radioBtn_optionTwo.setText(questions.get(position).getOptionB());

        // Options C and D are optional; a null or empty option hides its view, so a two-option
        // question shows only A and B.
        if (questions.get(position).getOptionC() != null && questions.get(position).getOptionC().length() != 0) {
            performanceViewHolder.radioBtn_optionThree.setText(questions.get(position).getOptionC());
            performanceViewHolder.radioBtn_optionThree.setVisibility(View.VISIBLE);
        } else {
            performanceViewHolder.radioBtn_optionThree.setVisibility(View.GONE);
        }
        if (questions.get(position).getOptionD() != null && questions.get(position).getOptionD().length() != 0) {
            performanceViewHolder.radioBtn_optionFour.setText(questions.get(position).getOptionD());
            performanceViewHolder.radioBtn_optionFour.setVisibility(View.VISIBLE);
        } else {
            performanceViewHolder.radioBtn_optionFour.setVisibility(View.GONE);
        }
        showAnswer(performanceViewHolder, position);
    }

    /**
     * The count comes from questions, not from answerModels, so a question with no declared answer
     * still gets a row.
     */
    @Override
    public int getItemCount() {
        return questions.size();
    }

    private class PerformanceViewHolder extends RecyclerView.ViewHolder {
        View mainView;
        ImageView icon;
        TextView tag;
        TextView points, tv_match_Question, radioBtn_optionOne, radioBtn_optionTwo, radioBtn_optionThree, radioBtn_optionFour, tv_slideQuestionary_note, tv_queNumber;

        public PerformanceViewHolder(View itemView) {
            super(itemView);
            mainView = itemView.findViewById(R.id.layout_main);
            tv_match_Question = itemView.findViewById(R.id.tv_match_Question);
            radioBtn_optionOne = itemView.findViewById(R.id.radioBtn_optionOne);
            radioBtn_optionTwo = itemView.findViewById(R.id.radioBtn_optionTwo);
            radioBtn_optionThree = itemView.findViewById(R.id.radioBtn_optionThree);
            radioBtn_optionFour = itemView.findViewById(R.id.radioBtn_optionFour);
            tv_slideQuestionary_note = itemView.findViewById(R.id.tv_slideQuestionary_note);
            tv_queNumber = itemView.findViewById(R.id.tv_queNumber);

        }
    }

    /**
     * Builds a two- or three-line note: the correct answer, the user's answer, then points earned.
     * With a declared answer "B", a user answer "b" and a mark of 10, the letters match ignoring
     * case, so the points line ends in 10. With a mismatch it ends in " -1", and with no declared
     * answer it ends in " --". When the user gave no answer, the note shows the not-answered text
     * and " 0" points.
     */
    @SuppressLint("SetTextI18n")
    public void showAnswer(PerformanceViewHolder viewHolder, int position) {
        Question question = questions.get(position);

        AnswerModel model = getAnswerModel(question);
        String myAnswer = question.getQuestionAnswer();

        String optionText = activity.getString(R.string.sdk_correctAnswer);
        if (model != null) {
            optionText += " " + getAnswerText(question, model.getAnswer());
        } else {
            optionText += " " + activity.getString(R.string.sdk_yettoanswer);
        }

        if (myAnswer != null) {
            optionText += "\n" + activity.getString(R.string.sdk_myAnswer) + " " + myAnswer;
            if (model != null) {
                if (myAnswer.equalsIgnoreCase(model.getAnswer())) {
                    // The mark is appended with no separating space, unlike the other points
                    // cases.
                    optionText += "\n" + activity.getString(R.string.sdk_pointsEarned) + question.getMark();
                } else {
                    optionText += "\n" + activity.getString(R.string.sdk_pointsEarned) + " -1";
                }
            } else {
                optionText += "\n" + activity.getString(R.string.sdk_pointsEarned) + " --";
            }
        } else {
            optionText += "\n" + activity.getString(R.string.sdk_myAnswer) + " " + activity.getString(R.string.sdk_notAnswered);
            optionText += "\n" + activity.getString(R.string.sdk_pointsEarned) + " 0";
        }
        viewHolder.tv_slideQuestionary_note.setText(optionText);
    }

    /**
     * Maps an answer letter to the text of that option. The outer switch filters letters A to D,
     * and the inner switch returns the matching option, so control never falls through to default
     * for those letters. Any other string, such as "E" or a lowercase "a", gives the not-declared
     * text.
     */
    public String getAnswerText(Question question, String answer) {

        switch (answer) {
            case "A":
            case "B":
            case "C":
            case "D":
                switch (answer) {
                    case "A":
                        return question.getOptionA();
                    case "B":
                        return question.getOptionB();
                    case "C":
                        return question.getOptionC();
                    case "D":
                        return question.getOptionD();
                }

            default:
                return activity.getString(R.string.sdk_not_declared);
        }
    }

    /**
     * Returns the first AnswerModel whose question id equals the question's id, or null when none
     * matches; ids are compared with ==.
     */
    public AnswerModel getAnswerModel(Question question) {
        for (AnswerModel model : answerModels) {
            if (question.getId() == model.getQuestionId()) {
                return model;
            }
        }
        return null;
    }
}
