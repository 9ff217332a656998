/*
 * Works out the state of a match's pre-match question set by looking up answers, and tells a
 * MatchEventListener which view to show. An answer already on a Question is used as is; otherwise
 * the helper looks up a stored answer by question id and copies any found onto the question, so
 * later checks hit the cached value. It also marks other matches as joined or pending by how many
 * of their questions are answered.
 */
package com.belmevik.library.cricketprediction.match;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;
import com.belmevik.library.utils.Constants;

public class PreMatchHelper {

    private final Match match;
    private final Context context;
    private final MatchEventListener listener;
    MatchDataController matchDataController;
    public boolean isHowToPlayDone;
    private SharedPreferences preferences;

    public PreMatchHelper(Match match, Context context, MatchEventListener listener){
        this.match = match;
        this.context =context;
        this.listener = listener;

        matchDataController =new MatchDataController(context);

    }

    /**
     * Exactly one listener callback fires per call: no pre-match set, all answered, or some still
     * open; exceptions are printed and no callback fires.
     */
    public void showNextView() {

        try {

        QuestionSet preQuestionSet = getPreQuestionSet();

        if (preQuestionSet == null) {
                listener.onNoPreMatchAvailable();
        } else if (isAllQuestionAreDone(preQuestionSet)) {
            listener.showNextSlotTiming(preQuestionSet);
            return;
        }else{
            listener.openPreQuestionView(preQuestionSet);
        }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both flags are reset first, so a failure leaves the match neither joined nor pending. With
     * no pre-match set, getQuestionSet returns null and the loop throws into the catch.
     */
    public void addMatchJoinOrPending(Match match) {
        try {

        match.isJoined = false;
        match.isPending = false;
        QuestionSet questionSet = getQuestionSet(match);
        int answerCount = 0;
        for (Question question : questionSet.getQuestions()) {
            if (question.getQuestionAnswer() == null) {
                String data = getAnswerById(question.getId());
                if (data == null) {
                    continue;
                } else
                    question.setQuestionAnswer(data);
            }

            answerCount++;
        }
        // Example: with 5 questions, 5 answered gives joined and 2 gives pending, while 0 gives
        // neither. An empty question list counts as joined, because 0 equals 0.
        if (answerCount == questionSet.getQuestions().size())
            match.isJoined = true;
        else if (answerCount > 0)
            match.isPending = true;

        } catch (Exception exception) {

        }

    }

    public QuestionSet getQuestionSet(Match targetMatch) {
        for (QuestionSet questionSet : targetMatch.getQuestionSets()) {
            if (questionSet.getIsPreMatch())
                return questionSet;
        }
        return null;
    }

    /**
     * Reads the private preferences file named by Constants.QuePref, opened on first use and then
     * reused; the key is the id as a decimal string, so a null id looks up the key "null".
     */
    public String getAnswerById(Long questionId) {
        if (preferences == null)
            preferences = context.getSharedPreferences(Constants.QuePref, Context.MODE_PRIVATE);
        return preferences.getString(questionId + "", null);
    }

    private boolean anyQuestionAttempt(QuestionSet questionSet) {
        for (Question question : questionSet.getQuestions()) {
            if (question.getQuestionAnswer() != null)
                return true;

            String data = matchDataController.getAnswerById(question.getId());
            if (data != null) {
                question.setQuestionAnswer(data);
                return true;
            }
        }

        return false;
    }

    public QuestionSet getPreQuestionSet() {
        for (QuestionSet questionSet : match.getQuestionSets()) {
            if (questionSet.getIsPreMatch())
                return questionSet;
        }
        return null;
    }

    /**
     * Works like isAllQuestionAreDone with the result inverted: it returns true at the first
     * question that has neither a cached nor a stored answer.
     */
    public boolean getNotDone(QuestionSet questionSet) {
        for (Question question : questionSet.getQuestions()) {
            if (question.getQuestionAnswer() == null) {
                String data = matchDataController.getAnswerById(question.getId());
                if (data == null) {
                    return true;
                }
                question.setQuestionAnswer(data);
            }
        }
        return false;
    }


    /**
     * Stops at the first unanswered question, so answers from later questions are not cached on
     * this call; an empty set counts as all done.
     */
    private boolean isAllQuestionAreDone(QuestionSet questionSet) {

        for (Question question : questionSet.getQuestions()) {
            //cached question used for showing answer state
            if (question.getQuestionAnswer() == null) {
                String data = matchDataController.getAnswerById(question.getId());
                if (data == null) {
                    return false;
                }
                question.setQuestionAnswer(data);
            }
        }

        return true;
    }

    public interface MatchEventListener {
        void onPreMatchFirstAvailable();

        void onNoPreMatchAvailable();


        void openPreQuestionView(QuestionSet preQuestionSet);


        PreMatchHelper getMatchHelper();

        void showNextSlotTiming(QuestionSet preQuestionSet);
    }
}
