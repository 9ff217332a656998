/*
 * Tracks which questions sit around the open one in a small count strip. QuestionManager copies
 * its input list in through populateCountView when it is built, then calls onQuestionOpen for each
 * question it shows. That call clears the strip and passes a window of up to three neighbouring
 * questions, together with the open one, to addCountView. onQuestionAnswered restyles the strip
 * entry whose tagged Question has the answered question's id.
 */
package com.belmevik.library.cricketprediction.match.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevik.library.R;
import com.belmevik.library.cricketprediction.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionCountView {



    Activity activity;
    LinearLayout countContainer;
    /**
     * Entries carry their Question as the view tag, and onQuestionAnswered matches on it.
     */
    List<View> questionCountView = new ArrayList<>();
    List<Question> questionList=new ArrayList<>();

    public QuestionCountView(Activity activity,LinearLayout countContainer){
        this.countContainer=countContainer;
        this.activity=activity;
    }

    public void populateCountView(List<Question> questionList){
        this.questionList.clear();
        this.questionList.addAll(questionList);
    }

    public void onQuestionAnswered(Question question){

        // show special view for a question which is answered..

        for (View view:questionCountView) {

            Question mQuestion= (Question) view.getTag();
            // Matching uses the id of the tagged Question, not object identity, so a different
            // instance of the same question still updates its entry.
            if(mQuestion.getId()==question.getId()){
                ((TextView)view.findViewById(R.id.tv_questionCount)).setTextColor(activity.getResources().getColor(R.color.sdk_whiteColor));
                ((TextView)view.findViewById(R.id.question_points_tv)).setText(activity.getString(R.string.sdk_question_for,""+question.getMark()));
            }
        }
    }

    void onQuestionOpen(Question question){

        questionCountView.clear();
        countContainer.removeAllViews();

        int questionPosition= getQuestionPosition(question);

        Question middleQuestion=null;
        Question previousQuestion=null;
        Question nextQuestion=null;

        // Picks a window of up to three. At the first position it takes the open question and the
        // next two; at the last, the two before it and itself; elsewhere, one on each side. With
        // five questions, positions 0, 2 and 4 give 0-1-2, 1-2-3 and 2-3-4. A single question
        // fills only the first slot and leaves the others null.
        if(questionPosition == 0){
            previousQuestion =question;
            if(questionList.size()>=2){
                middleQuestion=questionList.get(questionPosition+1);
            }
            if(questionList.size()>=3){
                nextQuestion=questionList.get(questionPosition+2);
            }
        }else if(questionPosition == questionList.size()-1){
            if (questionList.size()==1){
                previousQuestion = question;
            }else if(questionList.size()==2){
                previousQuestion=questionList.get(questionPosition-1);
                middleQuestion = question;
            }else {
                previousQuestion=questionList.get(questionPosition-2);
                middleQuestion=questionList.get(questionPosition-1);
                nextQuestion = question;
            }


        }else {
            middleQuestion = question;
            previousQuestion=questionList.get(questionPosition-1);
            nextQuestion=questionList.get(questionPosition+1);
        }


        addCountView(previousQuestion,question);
        addCountView(middleQuestion,question);
        addCountView(nextQuestion,question);
    }



    /**
     * Looks up by id first. indexOf is a fallback that uses equals and yields -1 when the question
     * is absent, so onQuestionOpen needs the question to be in the list.
     */
    int getQuestionPosition(Question question){
        int position = 0;
        for(Question mQuestion: questionList) {
            if(mQuestion.getId() == question.getId()) {
                return position;
            }

            position++;
        }

        return questionList.indexOf(question);
    }


    private void addCountView(Question currentQuestion, Question question) {

    }

}
