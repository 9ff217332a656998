/*
 * Turns a Quiz into a CallingSequence of absolute timestamps for each stage, in this order:
 * pre-intro, intro, first video, one QuestionSequence per question, last video, outro. A running
 * endTime carries each stage's end into the next stage's start. Optional second and third videos,
 * and for non-MINI quizzes a final-question stage, are inserted before specific questions. Any
 * exception is caught and printed, and the sequence is returned filled only up to the point of
 * failure.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import com.belmevik.library.activity.quizRoom.TIMER;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

public class QuizCallingCreator {


    private static String TAG = QuizCallingCreator.class.getSimpleName();


    public static final long ONE_MINUTE = 60 * 1000;

    public static CallingSequence getCallingSequence(Quiz quiz) {
        CallingSequence callingSequence = new CallingSequence();
        try {
            // Read from preferences, with 0 as the default; 0 leaves the pre-intro start equal to
            // the quiz start.
            long timeDifference = AppPreferenceManager.getManager().getLong("timeOfServer", 0);
            Logger.e(TAG, "time difference " + timeDifference);
            // Both branches give start minus the absolute difference: 5000 and -5000 each move the
            // pre-intro start 5000 ms earlier. The pre-intro end below uses the unshifted start.
            if (timeDifference > 0) {
                Logger.e(TAG, "time difference greater " + timeDifference);
                callingSequence.setQuizPreIntroStart(quiz.getStartTime().getTime() - timeDifference);
            } else {
                Logger.e(TAG, "time difference lesser " + timeDifference);
                callingSequence.setQuizPreIntroStart(quiz.getStartTime().getTime() + timeDifference);
            }
            callingSequence.setQuizPreIntroEnd(quiz.getStartTime().getTime() + TIMER.START_TIMER.timer);

            callingSequence.setQuizIntroStart(callingSequence.getQuizPreIntroEnd());
            callingSequence.setQuizIntroEnd(callingSequence.getQuizIntroStart() + TIMER.INTRO_TIME.timer);

            callingSequence.setQuizVideoOneUrl(quiz.getVideoUrlOne());
            callingSequence.setQuizVideoOneStart(callingSequence.getQuizIntroEnd());
            // The length string has "0:" removed and is read as seconds, so "0:45" gives 45 and
            // adds 45000 ms. A non-numeric value throws and ends the build in the catch below.
            long videoEndTime = callingSequence.getQuizVideoOneStart() + ((Long.parseLong(quiz.getVideoLengthOne().replace("0:", ""))) * 1000);
            callingSequence.setQuizVideoOneEnd(videoEndTime);

            // Integer division: 5 questions give 2, so the second video is tied to question 3.
            int middleQuestion = quiz.getNoOfQuestions() / 2;

            long endTime = callingSequence.getQuizVideoOneEnd();

            // Cleared so the list holds exactly one entry per question, with ids 1 to n in order.
            callingSequence.getSequenceList().clear();


            for (int i = 1; i <= quiz.getNoOfQuestions(); i++) {
                QuestionSequence questionSequence = new QuestionSequence();
                questionSequence.setQuizId(i);
                // the second video plays right after the middle question, unless that is also the last one
                if (middleQuestion != 1) {
                    // A zero length for the second video skips it; with 2 or 3 questions the
                    // middle value is 1, which also skips it.
                    if(!(Long.parseLong(quiz.getVideoLengthTwo().replace("0:", "")) == 0)) {
                        if (((middleQuestion) == (i - 1))  && (quiz.getNoOfQuestions() != i)) {
                            questionSequence.setQuizVideoStart(endTime);
                            questionSequence.setQuizVideoEnd(endTime + (Long.parseLong(quiz.getVideoLengthTwo().replace("0:", ""))) * 1000);
                            questionSequence.setVideoUrl(quiz.getVideoUrlTwo());
                            endTime = questionSequence.getQuizVideoEnd();
                        }
                    }
                }

                // The third video is scheduled only for the last question, and only when its
                // length is non-zero; the empty branch covers every other case.
                if (!((quiz.getNoOfQuestions()) == i) || ((Long.parseLong(quiz.getVideoLengthThree().replace("0:", ""))) == 0)) {

                } else {
                    if (questionSequence.getQuizVideoStart() != 0) {
                        endTime = questionSequence.getQuizVideoStart();
                    }
                    // The third video starts at the current endTime, ahead of the final-question
                    // stage and the last countdown.
                    questionSequence.setQuizVideoStart(endTime);
                    questionSequence.setQuizVideoEnd(endTime + (Long.parseLong(quiz.getVideoLengthThree().replace("0:", "")) * 1000));
                    questionSequence.setVideoUrl(quiz.getVideoUrlThree());
                    endTime = questionSequence.getQuizVideoEnd();
                }


                // Only non-MINI quizzes get the FINAL_QUESTION stage, placed after any third video
                // and before the last question's countdown.
                if (!quiz.getQuizType().equalsIgnoreCase(QuizType.MINI.toString()) && (quiz.getNoOfQuestions() == i)) {

                    callingSequence.setFinalQuestionVideoStartAt(endTime);
                    callingSequence.setFinalQuestionVideoEndAt(endTime+TIMER.FINAL_QUESTION.timer);
                    endTime = endTime+TIMER.FINAL_QUESTION.timer;
                }

                // Each phase starts where the previous one ends: from endTime T, the countdown
                // runs T to T+QUESTION_COUNT, and question display, correct answer and result
                // follow with their own timers.
                questionSequence.setQuizQuestionCountStart(endTime);
                questionSequence.setQuizQuestionCountEnd(questionSequence.getQuizQuestionCountStart() + TIMER.QUESTION_COUNT.timer);

                questionSequence.setQuizQuestionStart(questionSequence.getQuizQuestionCountEnd());
                questionSequence.setQuizQuestionEnd(questionSequence.getQuizQuestionCountEnd() + TIMER.QUESTION_DISPLAY_TIME.timer);

                questionSequence.setQuizQuestionCorrectAnswerStart(questionSequence.getQuizQuestionEnd());
                questionSequence.setQuizQuestionCorrectAnswerEnd(questionSequence.getQuizQuestionEnd() + TIMER.CORRECT_DISPLAY_TIME.timer);

                questionSequence.setQuizQuestionResultStart(questionSequence.getQuizQuestionCorrectAnswerEnd());
                questionSequence.setQuizQuestionResultEnd(questionSequence.getQuizQuestionCorrectAnswerEnd() + TIMER.RESULT_DISPLAY_TIME.timer);

                // Moves the running time past this question's result stage, so the next question,
                // or the last video, starts there.
                endTime = questionSequence.getQuizQuestionResultEnd();

                callingSequence.getSequenceList().add(questionSequence);

            }

            callingSequence.setQuizVideoLastUrl(quiz.getVideoUrlFour());

            // The last video follows the last question's result stage, and the outro follows that
            // video.
            callingSequence.setQuizVideoLastStart(endTime);
            callingSequence.setQuizVideoLastEnd(endTime + ((Long.parseLong(quiz.getVideoLengthFour().replace("0:", ""))) * 1000));




            callingSequence.setQuizOutroStart(callingSequence.getQuizVideoLastEnd());
            callingSequence.setQuizOutroEnd(callingSequence.getQuizVideoLastEnd() + TIMER.OUTRO.timer);



            Logger.e(TAG, "calling sequence _" + quiz.getId() + " " + callingSequence.toString());


        } catch (Exception e) {
            e.printStackTrace();
        }
        return callingSequence;

    }


}
