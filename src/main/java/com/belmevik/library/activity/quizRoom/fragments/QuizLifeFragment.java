/*
 * Shows the life-used screen during a quiz. When the view is built, it charges the life cost in
 * coins unless the user progress says a life was already used on this question, then marks the
 * progress as used, saves it through the local cache and reports a screen view. getInstance packs
 * the arguments, and onCreate unpacks them. On resume, a delayed task is scheduled for this
 * screen's end time; when it fires, the hosting quiz room activity shows the question result
 * screen. Pausing cancels that task.
 */
package com.belmevik.library.activity.quizRoom.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.belmevik.library.quizService.QuizAddDeductCoinService;
import com.belmevik.library.quizService.QuizAddDeductionCoinJobService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class QuizLifeFragment extends MediaSupportFragment {

    View rootView;
    private static final String ARG_SCREEN_INFO = "ARG_SCREEN_INFO";
    private static final String ARG_QUESTION_INFO = "ARG_QUESTION_INFO";
    private static final String ARG_QUIZ = "ARG_QUIZ";
    private static final String ARG_QUESTION_LIST = "ARG_QUESTION_LIST";
    private static final String ARG_USER_PROGRESS = "USER_PROGRESS";
    private static final String ARG_POST_SCREEN_INFO = "post_screen_info";
    private ScreenInfo screenInfo;
    private ScreenInfo postScreenInfo;
    QuizQuestion currentQuizQuestion;
    private Quiz quiz;
    private Handler handler = new Handler();
    private ArrayList<QuizQuestion> quizQuestions = new ArrayList<QuizQuestion>();
    UserProgress userProgress;

    public static QuizLifeFragment getInstance(ScreenInfo screenInfo, QuizQuestion quizQuestion, Quiz quiz, ArrayList<QuizQuestion> questionList, ScreenInfo postScreenInfo, UserProgress userProgress) {

        QuizLifeFragment fragment = new QuizLifeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_SCREEN_INFO, screenInfo);
        // These literal keys equal ARG_QUESTION_INFO, ARG_POST_SCREEN_INFO and ARG_USER_PROGRESS,
        // which onCreate reads back, so renaming either side breaks the lookup.
        bundle.putParcelable("ARG_QUESTION_INFO", quizQuestion);
        bundle.putParcelable(ARG_QUIZ, quiz);
        bundle.putParcelableArrayList(ARG_QUESTION_LIST, questionList);
        bundle.putParcelable("post_screen_info", postScreenInfo);
        bundle.putParcelable("USER_PROGRESS", userProgress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenInfo = getArguments().getParcelable(ARG_SCREEN_INFO);
        currentQuizQuestion = getArguments().getParcelable(ARG_QUESTION_INFO);
        quiz = getArguments().getParcelable(ARG_QUIZ);
        // addAll needs a non-null list, so the question list argument is required; without it
        // fragment creation throws.
        quizQuestions.addAll(getArguments().getParcelableArrayList(ARG_QUESTION_LIST));
        userProgress = getArguments().getParcelable(ARG_USER_PROGRESS);
        postScreenInfo = getArguments().getParcelable(ARG_POST_SCREEN_INFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sdk_life_used, container, false);
        GlideHelper.setImageDrawable(getActivity(),R.drawable.sdk_ic_coin_bg,(ImageView) rootView.findViewById(R.id.iv_coinImage));
        applyLife();
        initGAScreen();
        return rootView;
    }


    /**
     * Runs at the screen's end time. It casts the host to QuizRoomActivity, so this fragment works
     * only inside that activity, and it gives the result screen the post-screen info rather than
     * this screen's info.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ((QuizRoomActivity) getActivity()).startScreen(QuizQuestionResultFragment.getInstance(postScreenInfo, currentQuizQuestion, quiz, quizQuestions));
        }
    };

    public void applyLife() {

        // The flag is set below on the same object that later calls read, so building the view
        // again in this fragment instance never deducts twice. The deduction id is QUIZ_LIFE-
        // followed by the quiz id.
        if (userProgress.isLifeUsedOnThis()) {
            //Life already used for this question, nothing to deduct again.
        } else {
            //Apply Life : deduct coins
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 (Oreo) the job-service variant is used; older versions use the plain
                // service, with the same amount, id and quiz id.
                QuizAddDeductionCoinJobService.startDeductCoin(AppConstant.LIFE_USED_COIN, "QUIZ_LIFE-" +
                        quiz.getId(), quiz.getId());
            } else {
                QuizAddDeductCoinService.startDeductCoin(AppConstant.LIFE_USED_COIN, "QUIZ_LIFE-" +
                        quiz.getId(), quiz.getId());

            }
        }
        //Update life use
        userProgress.setLifeUsedOnThis(true);
        // Every callback is empty, so nothing here waits for or reacts to the save; the screen
        // carries on whether it succeeds or fails.
        LocalCacheManager.getInstance().updateUserProgress(userProgress, new UserProgressCallback() {
            @Override
            public void onUserProgress(UserProgress localUserProgress) {

            }

            @Override
            public void onUserProgressInserted() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onUserProgressList(List<UserProgress> userProgress) {

            }

            @Override
            public void onDisposable(Disposable disposable) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delay is the time left until the screen ends. For example, an end of 10,000 and a
        // device time of 7,500 give 2,500 ms. If the end has already passed, the delay is negative
        // and the task runs at once.
        handler.postDelayed(runnable, screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here keeps the result screen from starting while paused; onResume reposts the
        // task with a fresh delay, so it still fires at the same end time.
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    public void initGAScreen() {
        new GAScreenHelper().sendScreenEvent("quiz", "LifeUsed");
    }
}
