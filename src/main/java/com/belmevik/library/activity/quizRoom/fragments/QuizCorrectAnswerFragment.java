/*
 * Shows the correct answer and fun fact for one quiz question, sliding in and out on a timer taken
 * from ScreenInfo. It also reconciles the cached progress rows for each question. On resume,
 * setUserJoined records this question's sequence as the join point, and its callback looks up this
 * question's progress row, inserting a blank one if none exists, then loads the quiz's list.
 * checkUserProgress compares that list with the earlier questions, fills gaps with blank rows and
 * asks QuizRoomActivity for a late-join or elimination card.
 */
package com.belmevik.library.activity.quizRoom.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.AnimationCreator;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.activity.quizRoom.model.QuizQuestion;
import com.belmevik.library.activity.quizRoom.model.ScreenInfo;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.callback.UserProgressCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.utils.AndroidUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class QuizCorrectAnswerFragment extends MediaSupportFragment {

    /**
     * Posted in onResume to fire 400 ms before the screen's end time; onPause removes it so it
     * cannot fire after the fragment has left the foreground.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            exitAnimation();

        }
    };
    QuizQuestion currentQuizQuestion;
    private static final String ARG_SCREEN_INFO = "ARG_SCREEN_INFO";
    private static final String ARG_QUESTION_INFO = "ARG_QUESTION_INFO";
    private static final String ARG_QUESTION_LIST = "ARG_QUESTION_LIST";
    private static final String ARG_QUIZ = "ARG_QUIZ";
    private ScreenInfo screenInfo;
    private Quiz quiz;
    Handler handler = new Handler();
    View rootView;
    /**
     * Every question of the quiz; blank progress rows for earlier questions with no cached row are
     * built from these by sequence.
     */
    private ArrayList<QuizQuestion> quizQuestions = new ArrayList<>();

    /**
     * All four values travel in the arguments bundle, so onCreate can restore them when the system
     * recreates the fragment; the list must be non-null because onCreate adds all of it.
     */
    public static QuizCorrectAnswerFragment getInstance(ScreenInfo screenInfo, QuizQuestion currentQuestion, Quiz currentQuiz, ArrayList<QuizQuestion> quizQuestions) {
        QuizCorrectAnswerFragment fragment = new QuizCorrectAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_SCREEN_INFO, screenInfo);
        bundle.putParcelable(ARG_QUESTION_INFO, currentQuestion);
        bundle.putParcelable(ARG_QUIZ, currentQuiz);
        bundle.putParcelableArrayList(ARG_QUESTION_LIST, quizQuestions);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenInfo = getArguments().getParcelable(ARG_SCREEN_INFO);
        currentQuizQuestion = getArguments().getParcelable(ARG_QUESTION_INFO);
        quiz = getArguments().getParcelable(ARG_QUIZ);
        quizQuestions.addAll(getArguments().getParcelableArrayList(ARG_QUESTION_LIST));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            rootView = inflater.inflate(R.layout.fragment_sdk_correct_ans, container, false);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_correctAnswerCard);
            GlideHelper.setImageDrawable(getActivity(), R.drawable.sdk_ic_quiz_correct_1, imageView);
            setQuestionText();
            initGAScreen();
        } catch (IllegalStateException e) {
            Crashlytics.log("Caused by java.lang.IllegalArgumentException: Maximum auto-size text size " +
                    "(33.599976px) is less or equal to minimum auto-size text size (33.6px)");
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * The answer letter picks which option is shown as correct; any value other than "A", "B" or
     * "C" leaves that view with its layout text.
     */
    private void setQuestionText() {
        ((TextView) rootView.findViewById(R.id.tv_questionText)).setText(currentQuizQuestion.getQuestion());
        ((TextView) rootView.findViewById(R.id.tv_answerFact)).setText(currentQuizQuestion.getFunFact());
        switch (currentQuizQuestion.getAnswer()) {
            case "A":
                ((TextView) rootView.findViewById(R.id.tv_correctAnswer)).setText(currentQuizQuestion.getOptionA());
                break;

            case "B":
                ((TextView) rootView.findViewById(R.id.tv_correctAnswer)).setText(currentQuizQuestion.getOptionB());
                break;

            case "C":
                ((TextView) rootView.findViewById(R.id.tv_correctAnswer)).setText(currentQuizQuestion.getOptionC());
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The slide-in runs only if the fragment resumes within 500 ms of the screen start; for
        // example, start 10 000 and now 10 300 gives 300, so it animates, while a later resume
        // shows the card without it.
        if((AndroidUtils.getMobileTimeInMillis() - screenInfo.getScreenStartAt()) < 500)
            enterAnimation();

        // The exit is scheduled 400 ms before the screen end: with end 20 000 and now 15 000 it
        // runs after 4 600 ms. If 400 ms or less remains, no exit is scheduled.
        if(screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis() > 400L)
            handler.postDelayed(runnable,
                    screenInfo.getScreenEndsAt()-AndroidUtils.getMobileTimeInMillis()-400L);

        setUserJoined();
    }

    private void exitAnimation() {
        try {
            if (rootView != null) {
                rootView.setAnimation(AnimationCreator.outToRightAnimation(300L));
                rootView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null)
            handler.removeCallbacks(runnable);

        try {
            rootView.clearAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enterAnimation() {
        try {
            if (rootView != null) {
                rootView.startAnimation(
                        AnimationCreator.inFromLeftAnimation(300L));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null row or an error both lead to inserting a blank row and then loading the quiz's list.
     * The load does not wait for the insert, and removeCurrentUserProgress drops this question's
     * row from the list either way.
     */
    private void getCurrentProgress() {
        LocalCacheManager.getInstance().getUserProgressByQuestionId(currentQuizQuestion.getId(), new UserProgressCallback() {

            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onUserProgressInserted() {

            }

            @Override
            public void onUserProgressList(List<UserProgress> userProgressList) {

            }

            @Override
            public void onError() {
                createBlankEntryForUserProgress();
                loadUserProgressList();
            }

            @Override
            public void onUserProgress(UserProgress userProgress) {
                if (userProgress == null) {
                    createBlankEntryForUserProgress();
                }

                loadUserProgressList();
            }
        });
    }

    private void createBlankEntryForUserProgress() {
        UserProgress userProgress = getUserProgress(quiz, currentQuizQuestion);
        LocalCacheManager.getInstance().insertUserProgress(userProgress, new UserProgressCallback() {

            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onUserProgressInserted() {

            }

            @Override
            public void onUserProgressList(List<UserProgress> userProgressList) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onUserProgress(UserProgress userProgress) {

            }
        });
    }

    /**
     * The question is stored both as Gson JSON and as separate fields. The sequence becomes the
     * question number, the creation time comes from the device clock, and the answer time is set
     * to a fixed 10000.
     */
    public UserProgress getUserProgress(Quiz currentQuiz, QuizQuestion currentQuestion) {

        UserProgress userProgress = new UserProgress();
        userProgress.setQuizId(currentQuiz.getId());
        userProgress.setQuestionId(currentQuestion.getId());
        userProgress.setQuizType(currentQuiz.getQuizType());
        Gson gsonObj = new Gson();
        String jsonQuestion = gsonObj.toJson(currentQuestion);
        userProgress.setQuestionDataStr(jsonQuestion);
        userProgress.setQuestionNumber((int) currentQuestion.getSequence());
        userProgress.setCorrectAnswer(currentQuestion.getAnswer());
        userProgress.setUserAnswer(currentQuestion.getMyAnswer());
        userProgress.setTriviaText(currentQuestion.getFunFact());
        userProgress.setCratedOn(AndroidUtils.getMobileTimeInMillis());
        userProgress.setAnswerTime(10000L);
        return userProgress;
    }

    /**
     * Question 1 has no earlier questions to check, so the list is not loaded.
     */
    private void loadUserProgressList() {
        if (currentQuizQuestion.getSequence() == 1) {
            return;
        }
        LocalCacheManager.getInstance().getUserProgressListByQuizId(quiz.getId(), new UserProgressCallback() {
            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onUserProgressInserted() {

            }

            @Override
            public void onUserProgress(UserProgress userProgress) {

            }

            @Override
            public void onUserProgressList(List<UserProgress> userProgressList) {
                // With this question's row removed, the list holds only earlier questions, so its
                // size can be compared with sequence minus one.
                removeCurrentUserProgress(userProgressList);
                checkUserProgress(userProgressList);

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * The loop keeps the last row whose question id matches the current question, and only that
     * row is removed.
     */
    private void removeCurrentUserProgress(List<UserProgress> userProgressList) {
        UserProgress userProgress = null;

        for (UserProgress progress : userProgressList) {
            if (progress.getQuestionId() == currentQuizQuestion.getId()) {
                userProgress = progress;
            }
        }
        userProgressList.remove(userProgress);
    }

    private void checkUserProgress(List<UserProgress> userProgressList) {
        // When the number of rows matches the number of earlier questions, only flags are read. A
        // joinedOn above 1 shows the late-join card; otherwise any eliminated row shows the
        // elimination card. For example, at question 4 with three rows, one eliminated, and
        // joinedOn 1, the elimination card is shown.
        if (userProgressList.size() == currentQuizQuestion.getSequence() - 1) {
            boolean eliminated = false;
            eliminated = isEliminatedBefore(userProgressList);

            if (getActivity() != null) {
                if (quiz.getJoinedOn() > 1) {
                    ((QuizRoomActivity) getActivity()).makeLateJoinedCard();
                } else if (eliminated) {
                    ((QuizRoomActivity) getActivity()).makeEliminationCard();
                }

            }

        } else if (userProgressList.size() != currentQuizQuestion.getSequence() - 1) {
            // The counts differ, so each earlier sequence is checked on its own.
            boolean eliminated = false;
            List<UserProgress> listUserProgress = new ArrayList<>();

            // Walks sequences from 1 up to, but not including, sequence. At question 5 it
            // checks 1 to 4.
            for (int i = 1; i < currentQuizQuestion.getSequence(); i++) {

                UserProgress userProgress = getUserProgressBySequence(userProgressList, i);
                if (userProgress == null) {
                    // A missing row is built from the question list. It is flagged eliminated only
                    // while no elimination has yet been seen. For example, at question 5 with
                    // correct rows for 1 and 2, sequence 3 gets a flagged blank row and sequence 4
                    // an unflagged one, and both are inserted.
                    UserProgress blankProgress = getBlankUserProgressForSequence(i, eliminated);

                    if (blankProgress != null) {
                        if (!eliminated) {
                            eliminated = blankProgress.isEliminatedOnThis();
                        }

                        listUserProgress.add(blankProgress);
                    }
                } else {

                    // An existing row that has no answer, or whose answer differs from the correct
                    // one (ignoring case), is flagged eliminated and written back with no
                    // callback.
                    if (!userProgress.isEliminatedOnThis() &&
                            (userProgress.getUserAnswer() == null ||
                                    !userProgress.getUserAnswer().equalsIgnoreCase(userProgress.getCorrectAnswer()))) {
                        userProgress.setEliminatedOnThis(true);
                        LocalCacheManager.getInstance().updateUserProgress(userProgress, null);
                    }

                    if (!eliminated) {
                        eliminated = userProgress.isEliminatedOnThis();
                    }
                }
            }
            // Cards are shown and rows inserted only when at least one blank row was made. Here
            // the late-join card takes precedence, and the elimination card is shown without
            // checking the eliminated flag.
            if (listUserProgress.size() > 0) {

                if (getActivity() != null) {
                    if (quiz.getJoinedOn() > 1) {
                        ((QuizRoomActivity) getActivity()).makeLateJoinedCard();
                    } else {
                        ((QuizRoomActivity) getActivity()).makeEliminationCard();
                    }
                }
                LocalCacheManager.getInstance().insertAllUserProgress(listUserProgress);
            }
        }
    }

    /**
     * Returns true at the first row flagged eliminated, and false for an empty list.
     */
    private boolean isEliminatedBefore(List<UserProgress> userProgressList) {
        for (UserProgress progress : userProgressList) {
            if (progress.isEliminatedOnThis()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a new row for the question with that sequence, flagged eliminated only when the
     * eliminated argument is false, or null when no question has that sequence.
     */
    public UserProgress getBlankUserProgressForSequence(int sequence, boolean eliminated) {

        for (QuizQuestion quizQuestion : quizQuestions) {

            if (quizQuestion.getSequence() == sequence) {
                UserProgress userProgress = getUserProgress(quiz, quizQuestion);
                if (!eliminated) {
                    userProgress.setEliminatedOnThis(true);
                }
                return userProgress;
            }

        }
        return null;
    }

    /**
     * Linear search by stored question number; returns the first match or null.
     */
    public UserProgress getUserProgressBySequence(List<UserProgress> list, int sequence) {

        for (UserProgress userProgress : list) {
            if (userProgress.getQuestionNumber() == sequence) {
                return userProgress;
            }
        }
        return null;
    }


    /**
     * The quiz returned by the callback replaces the field, so checkUserProgress reads its updated
     * joinedOn. Progress reconciliation starts only from onQuiz, so noQuiz skips it.
     */
    public void setUserJoined() {
        LocalCacheManager.getInstance().setJoinedOn(quiz, (int) currentQuizQuestion.getSequence(), new QuizCallback() {
            @Override
            public void onQuizInsertOrUpdate() {
            }

            @Override
            public void onQuizList(List<Quiz> quizList) {
            }

            @Override
            public void onQuiz(Quiz quizInfo) {
                quiz = quizInfo;
                // A joinedOn above 1 shows the late-join card before progress is checked.
                if (quiz.getJoinedOn() > 1 && getActivity() != null) {
                    ((QuizRoomActivity) getActivity()).makeLateJoinedCard();
                }
                getCurrentProgress();
            }

            @Override
            public void onTotalPrizeMoney(Long prizeMoney) {
            }

            @Override
            public void noQuiz() {

            }
        });
    }

    /**
     * Sends the trivia screen event each time the view is created.
     */
    public void initGAScreen() {
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent("quiz","QuestionTrivia");
    }
}
