/*
 * Reads and writes the user's prediction answers in the Constants.QuePref preferences file, keyed
 * by question id as a string, and uses them to classify matches. Several checks copy stored
 * answers onto the Question objects as a side effect, so later reads find them on the object
 * first. In the played-match check and the calculation helper, an answer longer than one character
 * does not count as a pick.
 */
package com.belmevik.library.cricketprediction.match;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.model.AnswerModel;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;
import com.belmevik.library.utils.Constants;

import java.util.List;

public class MatchDataController {

    /**
     * The application context is stored so the controller does not hold on to an activity.
     */
    Context context;
    /**
     * Opened lazily by whichever accessor runs first, and then reused.
     */
    private SharedPreferences preferences;

    public MatchDataController(Context context) {
        this.context = context.getApplicationContext();
    }

    // Adding game to Pending or Joined
    public void addMatchJoinOrPending(Match match) {
        // Only the pre-match question set is counted. With 5 questions, 5 answers mark the match
        // joined, 2 answers mark it pending, and 0 leave both flags false. If there is no
        // pre-match set, getQuestionSet returns null and the exception lands in the empty catch,
        // so both flags stay false.
        try {
            // Both flags are cleared first so a result from an earlier call cannot survive.
            match.isJoined = false;
            match.isPending = false;
            int questionsAnswered = 0;
            QuestionSet questionSet = getQuestionSet(match);
            for (Question question : questionSet.getQuestions()) {
                // An answer missing on the object is looked up in preferences and copied onto the
                // question before it is counted.
                if (question.getQuestionAnswer() == null) {
                    String result = getAnswerById(question.getId());
                    if (result == null) {
                        continue;
                    } else {
                        question.setQuestionAnswer(result);
                    }
                }
                questionsAnswered++;
            }
            // An empty pre-match set gives 0 == 0, which marks the match joined.
            if (questionsAnswered == questionSet.getQuestions().size()) {
                match.isJoined = true;
            } else if (questionsAnswered > 0) {
                match.isPending = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first set flagged pre-match, or null when none is flagged.
     */
    public QuestionSet getQuestionSet(Match match) {
        for (QuestionSet questionSet : match.getQuestionSets()) {
            if (questionSet.getIsPreMatch()) {
                return questionSet;
            }
        }
        return null;
    }

    /**
     * The key is the id's decimal string, so id 42 is read from key "42".
     */
    public String getAnswerById(Long id) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(Constants.QuePref, Context.MODE_PRIVATE);
        }
        return preferences.getString(id + "", null);
    }

    public void addAnswerForQuestion(Long id, String answer) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(Constants.QuePref, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(id + "", answer);
        // commit writes synchronously, so the answer is on disk before this method returns.
        ed.commit();
    }

    /**
     * True as soon as any set flagged as last has an end time already past, or has every question
     * answered. Filling answers onto the questions happens as a side effect of that check.
     */
    public boolean isLastSlotFinished(Match match) {
        boolean isLastSlotFinished = false;
        for (QuestionSet questionSet : match.getQuestionSets()) {
            if (questionSet.getIsLast()) {
                if (questionSet.getEndOn().getTime() < System.currentTimeMillis() || isUserPlayedAllQuestions(questionSet)) {
                    isLastSlotFinished = true;
                    break;
                }
            }
        }
        return isLastSlotFinished;
    }

    /**
     * Stops at the first question with no answer on the object or in preferences. An empty set
     * returns true.
     */
    private boolean isUserPlayedAllQuestions(QuestionSet questionSet) {
        for (Question question : questionSet.getQuestions()) {
            if (question.getQuestionAnswer() == null) {
                String result = getAnswerById(question.getId());
                if (result == null) {
                    return false;
                } else {
                    question.setQuestionAnswer(result);
                }
            }
        }
        return true;
    }

    /**
     * Consults every question set, not just pre-match, and returns at the first question with a
     * stored single-character answer.
     */
    public boolean isUserPlayedThisMatch(Match match) {
        for (QuestionSet questionSet : match.getQuestionSets()) {
            for (Question question : questionSet.getQuestions()) {
                if (isUserAnsweredThisQuestion(question)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isUserAnsweredThisQuestion(Question question) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(Constants.QuePref, Context.MODE_PRIVATE);
        }
        String answer = preferences.getString(question.getId() + "", null);
        if (answer == null) {
            return false;
        }
        // An empty string also passes, because its length is 0.
        return answer.length() <= 1;
    }

    /**
     * Prefers the answer on the object, then the stored one. For example, "A" is returned as is,
     * while "AB" or a missing answer gives null.
     */
    private String getUserAnswerForCalculation(Question question) {
        if (question.getQuestionAnswer() != null) {
            if (question.getQuestionAnswer().length() > 1) {
                return null;
            } else {
                return question.getQuestionAnswer();
            }
        }
        if (preferences == null) {
            preferences = context.getSharedPreferences(Constants.QuePref, Context.MODE_PRIVATE);
        }
        String answer = preferences.getString(question.getId() + "", null);
        if (answer == null) {
            return null;
        }
        if (answer.length() > 1) {
            return null;
        } else {
            return answer;
        }
    }

    /**
     * Overwrites every question's answer, so multi-character answers become null on the objects.
     */
    public void addUserAnswerToQuestions(List<Question> questions) {
        for (Question q : questions) {
            q.setQuestionAnswer(getUserAnswerForCalculation(q));
        }
    }

    /**
     * Uses the same key format as addAnswerForQuestion. apply writes asynchronously, so the values
     * may reach disk after this returns.
     */
    public static void saveAllAnswers(List<AnswerModel> list, Context context) {
        SharedPreferences shared = context.getApplicationContext().getSharedPreferences(Constants.QuePref, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = shared.edit();
        for (AnswerModel answerModel : list) {
            ed.putString(answerModel.getQuestionId() + "", answerModel.getAnswer());
            ed.apply();
        }
    }
}
