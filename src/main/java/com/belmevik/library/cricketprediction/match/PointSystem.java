/*
 * Scores a user's answers to a match's questions against a list of announced answers. The
 * constructor gathers every question from the match's question sets, has MatchDataController
 * attach the user's answers, and removes questions whose announced answer is marked invalid,
 * dropping invalid and blank entries from the answer list too. calculatePoints then walks the
 * questions in order, matches each to an announced answer by question id, and counts correct and
 * wrong answers, hat-tricks and loyalty into a PointStats. PointStats.getTotalPoints combines
 * these counts with the static point weights.
 */
package com.belmevik.library.cricketprediction.match;

import android.content.Context;

import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.model.AnswerModel;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;

import java.util.ArrayList;
import java.util.List;

public class PointSystem {

    final Context context;
    final Match match;
    // value used to calculate points
    static int CORRECT_ANSWER_POINTS = +2;
    static int WRONG_ANSWER_POINTS = -1;
    static int HAT_TRICK_POINTS = 3;
    static int LOYALTY_POINTS = 5;

    List<AnswerModel> answerModelList = new ArrayList<>();
    List<Question> allQuestions = new ArrayList<>();
    MatchDataController matchDataController;

    public PointSystem(Context context, Match match, List<AnswerModel> answerModels) {
        this.context = context;
        matchDataController = new MatchDataController(context);
        this.match = match;
        // A null answer list is treated as empty.
        if (answerModels != null) {
            answerModelList.addAll(answerModels);
        }
        // This must come after answerModelList is filled, because removeInvalidQuestion filters
        // questions against that list.
        allQuestions = collectQuestions();
    }


    public List<Question> getAllQuestionList() {
        return allQuestions;
    }

    public List<AnswerModel> getServerAnswerModel() {
        return answerModelList;
    }


    public PointStats calculatePoints(List<AnswerModel> serverAnswerModel) {
        // The list given here replaces the one filtered at construction; its blank entries are
        // removed, its invalid entries are not.
        this.answerModelList = new ArrayList<>(serverAnswerModel);
        // The loop reads the parameter while removing from the copy, so removal does not disturb
        // the iteration.
        for (AnswerModel answerModel : serverAnswerModel) {
            if (answerModel.isBlankAnswer()) {
                answerModelList.remove(answerModel);
            }
        }
        PointStats stats = new PointStats();
        if (allQuestions == null) {
            allQuestions = new ArrayList<>();
        }

        // An empty list yields null instead of zeroed stats, and callers must handle it;
        // answerModelList has already been replaced with the empty copy by then.
        if (serverAnswerModel.size() == 0) {
            return null;
        }

        // Counting uses the raw list, so any entry with a non-null answer other than the two
        // marker strings counts, including entries removed above as blank.
        for (int i = 0; i < serverAnswerModel.size(); i++) {
            if (serverAnswerModel.get(i).getAnswer() != null &&
                    !serverAnswerModel.get(i).getAnswer().equalsIgnoreCase("INVALID_QUESTION") &&
                    !serverAnswerModel.get(i).getAnswer().equalsIgnoreCase("SELECT_ANSWER")) {
                stats.totalAnswerAnnounced = stats.totalAnswerAnnounced + 1;
            }
        }
        // three correct answers in a row earn hat-trick points; any break restarts the run
        int correctStreak = 0;
        for (Question question : allQuestions) {
            String answer = question.getQuestionAnswer();
            // A question with no stored answer is not counted as answered and breaks the streak.
            if (answer == null) {
                correctStreak = 0;
                continue;
            }
            // The mark must parse as an int or NumberFormatException leaves this method. Since the
            // static is reassigned on every answered question, getTotalPoints uses the mark of the
            // last answered question for every correct answer.
            CORRECT_ANSWER_POINTS = Integer.parseInt(question.getMark());
            stats.totalAnsweredByYou = stats.totalAnsweredByYou + 1;
            AnswerModel answerModel = getServerAnswer(question);
            // An answered question with no announced answer counts as answered but neither correct
            // nor wrong.
            if (answerModel == null) {
                correctStreak = 0;
                continue;
            }
            // The comparison ignores case.
            if (answerModel.getAnswer().equalsIgnoreCase(question.getQuestionAnswer())) {
                stats.totalCorrectAnswer = stats.totalCorrectAnswer + 1;
                correctStreak = correctStreak + 1;

                // For example, six correct answers in a row give two bonuses, 2 × 3 = 6 points.
                if (correctStreak == 3) {
                    stats.totalHat_TrickPoints = stats.totalHat_TrickPoints + HAT_TRICK_POINTS;
                    correctStreak = 0;
                }

            } else {
                correctStreak = 0;
                stats.totalWrongAnswers = stats.totalWrongAnswers + 1;
            }
        }
        // Loyalty needs every remaining question answered; the > 0 check means an empty question
        // list earns none.
        if (stats.totalAnsweredByYou > 0 && stats.totalAnsweredByYou == allQuestions.size()) {
            stats.loyaltyPoints = LOYALTY_POINTS;
        }
        stats.totalQuestions = allQuestions.size();
        return stats;
    }


    private List<Question> collectQuestions() {
        List<Question> questionList = new ArrayList<>();
        for (QuestionSet questionSet : match.getQuestionSets()) {
            questionList.addAll(questionSet.getQuestions());
        }

        matchDataController.addUserAnswerToQuestions(questionList);
        removeInvalidQuestion(questionList);
        return questionList;

    }

    /**
     * Blank and invalid entries are gathered first and removed after the loops. An entry that is
     * both blank and invalid lands in both lists. Repeated invalid entries for one question add it
     * more than once, and removeAll still drops it.
     */
    private void removeInvalidQuestion(List<Question> questionList) {
        List<Question> invalidQuestionList = new ArrayList<>();
        List<AnswerModel> invalidAnswer = new ArrayList<>();
        List<AnswerModel> blankAnswerModels = new ArrayList<>();
        for (AnswerModel answerUpdateModel : answerModelList) {
            if (answerUpdateModel.isBlankAnswer()) {
                blankAnswerModels.add(answerUpdateModel);
            }
            if (answerUpdateModel.isInvalidAnswer()) {
                invalidAnswer.add(answerUpdateModel);
            }
        }
        for (Question question : questionList) {
            for (AnswerModel updateModel : invalidAnswer) {
                if (updateModel.getQuestionId() == question.getId()) {
                    invalidQuestionList.add(question);
                }
            }
        }
        if (invalidQuestionList.size() > 0) {
            questionList.removeAll(invalidQuestionList);
        }

        answerModelList.removeAll(invalidAnswer);
        answerModelList.removeAll(blankAnswerModels);
    }

    /**
     * Linear scan that returns the first entry for the question whose answer is non-null; entries
     * with a null answer are skipped, so a later duplicate can still match.
     */
    AnswerModel getServerAnswer(Question question) {
        for (AnswerModel answerModel : answerModelList) {
            if (question.getId() == answerModel.getQuestionId()) {
                if (answerModel.getAnswer() != null) {
                    return answerModel;
                }
            }
        }
        return null;
    }

    /**
     * Inner class, so instances come from a PointSystem. calculatePoints writes its
     * package-private counters directly, and the setters let other code fill it.
     */
    public class PointStats {
        int totalAnswerAnnounced;
        int totalQuestions;
        int totalAnsweredByYou;
        int totalCorrectAnswer;
        int totalWrongAnswers;
        int totalHat_TrickPoints;
        int loyaltyPoints;

        public void setTotalQuestions(int totalQuestions) {
            this.totalQuestions = totalQuestions;
        }

        public void setTotalAnswerAnnounced(int totalAnswerAnnounced) {
            this.totalAnswerAnnounced = totalAnswerAnnounced;
        }

        public void setTotalAnsweredByYou(int totalAnsweredByYou) {
            this.totalAnsweredByYou = totalAnsweredByYou;
        }

        public void setTotalCorrectAnswer(int totalCorrectAnswer) {
            this.totalCorrectAnswer = totalCorrectAnswer;
        }

        public void setTotalWrongAnswers(int totalWrongAnswers) {
            this.totalWrongAnswers = totalWrongAnswers;
        }

        public void setTotalHat_TrickPoints(int totalHat_TrickPoints) {
            this.totalHat_TrickPoints = totalHat_TrickPoints;
        }

        public void setLoyaltyPoints(int loyaltyPoints) {
            this.loyaltyPoints = loyaltyPoints;
        }

        public int getTotalQuestions() {
            return totalQuestions;
        }

        public int getTotalAnswerAnnounced() {
            return totalAnswerAnnounced;
        }

        public int getTotalAnsweredByYou() {
            return totalAnsweredByYou;
        }

        public int getTotalCorrectAnswer() {
            return totalCorrectAnswer;
        }

        public int getTotalWrongAnswers() {
            return totalWrongAnswers;
        }

        public int getTotalHat_TrickPoints() {
            return totalHat_TrickPoints;
        }

        public int getLoyaltyPoints() {
            return loyaltyPoints;
        }

        /**
         * For example, with mark 2, 4 correct, 1 wrong, one hat-trick and loyalty: 4 × 2 − 1 + 3 +
         * 5 = 15.
         */
        public int getTotalPoints() {
            return totalCorrectAnswer * CORRECT_ANSWER_POINTS + totalWrongAnswers * WRONG_ANSWER_POINTS + totalHat_TrickPoints + loyaltyPoints;
        }
    }
}
