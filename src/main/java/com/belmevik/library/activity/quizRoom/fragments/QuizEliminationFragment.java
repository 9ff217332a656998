/*
 * Shows the elimination screen for a question. When the view is created, it flags the progress row
 * passed in as eliminated and writes it back, then counts down the seconds to the screen end. At
 * the end time it asks QuizRoomActivity to start the question-result screen, built from the
 * post-screen info, question, quiz and question list. Both timers are posted in onResume and
 * removed in onPause, so they run only while the fragment is resumed.
 */
package com.belmevik.library.activity.quizRoom.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.QuizRoomActivity;
import com.belmevik.library.activity.quizRoom.model.QuizQuestion;
import com.belmevik.library.activity.quizRoom.model.ScreenInfo;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.UserProgressCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.database.entity.UserProgress;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.utils.AndroidUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuizEliminationFragment extends MediaSupportFragment {


    private static final String ARG_SCREEN_INFO = "ARG_SCREEN_INFO";
    private static final String ARG_QUESTION_INFO = "ARG_QUESTION_INFO";
    private static final String ARG_QUESTION_LIST = "ARG_QUESTION_LIST";
    private static final String ARG_QUIZ = "ARG_QUIZ";
    private static final String ARG_USER_PROGRESS = "USER_PROGRESS";
    private static final String ARG_POST_SCREEN_INFO = "post_screen_info";
    private ScreenInfo screenInfo;
    /**
     * Timing passed on to the result screen; this screen's own timers use screenInfo.
     */
    private ScreenInfo postScreenInfo;
    QuizQuestion currentQuizQuestion;
    private Quiz quiz;
    private Handler handler = new Handler();
    View rootView;
    /**
     * Must be present in the arguments, since eliminateNow calls a setter on it without a null
     * check.
     */
    UserProgress userProgress;

    private ArrayList<QuizQuestion> quizQuestions = new ArrayList<>();

    /**
     * All six values travel in the arguments bundle so they survive fragment recreation.
     */
    public static QuizEliminationFragment getInstance(ScreenInfo screenInfo, QuizQuestion currentQuestion,
                                                      Quiz currentQuiz, ArrayList<QuizQuestion> quizQuestions, ScreenInfo postScreenInfo, UserProgress userProgress) {
        QuizEliminationFragment fragment = new QuizEliminationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_SCREEN_INFO, screenInfo);
        bundle.putParcelable(ARG_QUESTION_INFO, currentQuestion);
        bundle.putParcelable(ARG_QUIZ, currentQuiz);
        bundle.putParcelableArrayList(ARG_QUESTION_LIST, quizQuestions);
        bundle.putParcelable(ARG_POST_SCREEN_INFO, postScreenInfo);
        bundle.putParcelable(ARG_USER_PROGRESS, userProgress);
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
        userProgress = getArguments().getParcelable(ARG_USER_PROGRESS);
        postScreenInfo = getArguments().getParcelable(ARG_POST_SCREEN_INFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_sdk_elimination, container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_elimination);
        GlideHelper.setImageDrawable(getActivity(), R.drawable.sdk_img_user_avatar, imageView);
        eliminateNow();
        initGAScreen();
        return rootView;
    }

    /**
     * Sets the flag and persists the row, ignoring every callback result; it runs from
     * onCreateView, so each recreated view writes the row again.
     */
    public void eliminateNow() {

        userProgress.setEliminatedOnThis(true);
        LocalCacheManager.getInstance().updateUserProgress(userProgress, new UserProgressCallback() {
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

    @Override
    public void onResume() {
        super.onResume();
        // Fires the move to the result screen at the screen end; an end time already past gives a
        // non-positive delay, so it runs as soon as the main loop can.
        handler.postDelayed(runnable, screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis());
        // Starts the countdown at once; updateTime then reposts itself every second.
        handler.postDelayed(updateTimeRunnable, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(updateTimeRunnable);
        }
    }

    Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateTime();
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ((QuizRoomActivity)getActivity()).startScreen(QuizQuestionResultFragment.getInstance(postScreenInfo, currentQuizQuestion, quiz, quizQuestions));
        }
    };
    private void updateTime(){
        // Reposting before the work keeps the one-second tick going even if the text update below
        // throws.
        handler.postDelayed(updateTimeRunnable, 1000);
        // Integer division truncates toward zero: 2 500 ms left gives 2, and -500 ms gives 0.
        long secondsRemaining = (screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis()) / 1000;
        // Keeps only the seconds within the current minute: 125 gives 125 - 2 * 60 = 5; toSeconds
        // on SECONDS returns the value unchanged.
        long secs = TimeUnit.SECONDS.toSeconds(secondsRemaining) - (TimeUnit.SECONDS.toMinutes(secondsRemaining) * 60);
        StringBuilder formattedSeconds = new StringBuilder();

        // Single digits get a leading zero, so 5 is shown as 05.
        if (secs <= 9) {
            formattedSeconds.append( "0" + secs);
        } else {
            formattedSeconds.append(secs);
        }
        // The text is written for every value except -1.
        if (secs != -1) {

            ((TextView) rootView.findViewById(R.id.tv_continuePlay)).setText(getString(R.string.continue_watching, formattedSeconds));
        }
    }

    /**
     * Sends the elimination screen event each time the view is created.
     */
    public void initGAScreen() {
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent("quiz","Elimination");
    }
}
