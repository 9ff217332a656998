/*
 * Shows the screen that announces the next quiz question: a "Q" plus the sequence number, and the
 * question's theme label and image looked up in the master category list. getInstance packs a
 * ScreenInfo and a QuizQuestion into the arguments, onCreate reads them back, and onCreateView
 * inflates the view and resolves the theme. Timing comes from the ScreenInfo window. onResume
 * plays a zoom-in only if the screen started less than 500 ms ago. It then schedules a shrink-out
 * shortly before the window ends, or finishes the host activity when too little time is left.
 * onPause cancels that scheduled exit, so each resume times it again.
 */
package com.belmevik.library.activity.quizRoom.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.AnimationCreator;
import com.belmevik.library.activity.quizRoom.model.QuizQuestion;
import com.belmevik.library.activity.quizRoom.model.ScreenInfo;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.model.master.Category;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class QuizQuestionCountFragment extends MediaSupportFragment {
    private static final String ARG_QUESTION = "ARG_QUESTION";
    private static final String ARG_SCREEN_INFO = "ARG_SCREEN_INFO";
    public static String TAG_QUIZ = "QuizStatus";

    QuizQuestion quizQuestion;
    View rootView;
    private ScreenInfo screenInfo;
    /**
     * Bound to the looper of the thread that creates the fragment; it runs the delayed exit
     * runnable that onResume posts and onPause removes.
     */
    Handler handler  = new Handler();
    /**
     * Filled from master data in onCreateView, which appends entries on every call; setCategory
     * takes the first match, so repeated entries do not change which category is chosen.
     */
    List<Category> categories = new ArrayList<>();
    private String TAG = QuizQuestionCountFragment.class.getSimpleName();
    /**
     * Stores both objects as Parcelables in the argument bundle, so the framework can recreate the
     * fragment with the same data; onCreate reads them back under the same keys.
     */
    public static QuizQuestionCountFragment getInstance(ScreenInfo screenInfo, QuizQuestion question)
    {
        QuizQuestionCountFragment fragment = new QuizQuestionCountFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_SCREEN_INFO, screenInfo);
        bundle.putParcelable(ARG_QUESTION, question);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built through getInstance, since that is where these
        // arguments are set.
        screenInfo = getArguments().getParcelable(ARG_SCREEN_INFO);
        quizQuestion = getArguments().getParcelable(ARG_QUESTION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {



            rootView = inflater.inflate(R.layout.fragment_sdk_question_count, container , false);
            TextView tvQuestionCount = (TextView) rootView.findViewById(R.id.tv_questionCount);
            // The label is the letter Q followed by the sequence from the ScreenInfo, e.g.
            // sequence 3 shows "Q3".
            tvQuestionCount.setText("Q"+ screenInfo.getQuestionSequence());
            MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(getContext());
            // With no master data the list stays empty, which sends setCategory to its default
            // theme.
            if(masterDataHolder != null && masterDataHolder.getCategories() != null)
            {
                categories.addAll(masterDataHolder.getCategories());
            }
            // Must run after rootView is inflated and categories is filled, because it searches
            // the list and looks up views inside rootView.
            setCategory();

            initGAScreen();
        } catch (OutOfMemoryError outOfMemoryError) {

        }

        return rootView;
    }

    /**
     * Resolves the theme by comparing the question's categoryId with each category name, ignoring
     * case, and taking the first match; e.g. categoryId "sports" matches a category named
     * "Sports". An exception while looking up views or loading the image is printed and stops the
     * update at that point.
     */
    private void setCategory() {
        try{

            Category cat = null;
            if (quizQuestion.getCategoryId() != null) {
                String categoryName = quizQuestion.getCategoryId();
                for (Category category : this.categories) {
                    if (category.getName().equalsIgnoreCase(categoryName)) {
                        cat = category;
                        break;
                    }
                }
            }
            // Without a matching category the default theme is shown
            if(cat != null)
            {
                Logger.e(TAG,"categor not null "+cat);
                TextView tvQuestionCountThemeName = (TextView) rootView.findViewById(R.id.tv_questionCountThemeName);
                tvQuestionCountThemeName.setText(cat.getLabel());
                ImageView iv_questionThemeImage = (ImageView) rootView.findViewById(R.id.iv_questionThemeImage);
                // The image is requested at 500 by 500 pixels, cached on disk in both original and
                // resized form, and shown without a fade-in.
                Glide.with(getActivity()).
                        load(cat.getImage()).
                        override(500,500).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        dontAnimate().
                        into(iv_questionThemeImage);
            }else
            {
                TextView tvQuestionCountThemeName = (TextView) rootView.findViewById(R.id.tv_questionCountThemeName);
                // Fallback label and fixed theme image, used when the question has no category or
                // no category name matches it.
                tvQuestionCountThemeName.setText("General Knowledge");
                ImageView iv_questionThemeImage = (ImageView) rootView.findViewById(R.id.iv_questionThemeImage);

                Glide.with(getActivity()).
                        load("http://203.0.113.10/images/category/sdk_theme_gk.png").
                        override(500,500).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        dontAnimate().
                        into(iv_questionThemeImage);
            }
        }catch(NullPointerException e)
        {
            e.printStackTrace();
        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The zoom-in plays only when the fragment resumes within 500 ms of the screen's start; a
        // later resume shows the view without it.
        if(AndroidUtils.getMobileTimeInMillis() - screenInfo.getScreenStartAt() < 500)
        {
            Logger.i(TAG_QUIZ,"enterAnimation QQC");
            enterAnimation();
        }else
        {
            Logger.e(TAG_QUIZ,"in the else < ");
            Logger.e(TAG_QUIZ,"in the else > "+screenInfo.getScreenStartAt());
            Logger.e(TAG_QUIZ,"in the else > "+AndroidUtils.getMobileTimeInMillis());
        }
        if(screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis() > 500) {
            Logger.i(TAG_QUIZ,"enterAnimation QQC other if ");
            // The delay makes the exit start 600 ms before the window ends, leaving room for the
            // 400 ms shrink-out; e.g. 3000 ms left posts the exit after 2400 ms.
            handler.postDelayed(runnable,(screenInfo.getScreenEndsAt() - AndroidUtils.getMobileTimeInMillis()) - 600);
        }else
        {
            Logger.e(TAG_QUIZ,"in the else > ");
            Logger.e(TAG_QUIZ,"in the else > "+screenInfo.getScreenEndsAt());
            Logger.e(TAG_QUIZ,"in the else > "+AndroidUtils.getMobileTimeInMillis());
            // With 500 ms or less left, the screen is abandoned and the host activity is closed;
            // the null check covers a fragment that is no longer attached.
            if(getActivity() != null)
            {
                getActivity().finish();
            }

        }
    }



    @Override
    public void onPause() {
        super.onPause();

        if (rootView != null) {
            rootView.clearAnimation();
        }
        // Removing the pending exit stops it from firing on a paused view; onResume posts a new
        // one timed from the current clock.
        handler.removeCallbacks(runnable);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG_QUIZ,"exit animation QQC");
            exitAnimation();
        }
    };

    /**
     * Attaches the 400 ms shrink-out and hides the view; does nothing if the view was never
     * inflated.
     */
    private void exitAnimation() {
        if(rootView != null)
        {
            rootView.setAnimation(AnimationCreator.shrinkOutAnimation(400));
            rootView.setVisibility(View.INVISIBLE);
        }

    }

    private void enterAnimation() {
        if(rootView != null)
        {
            rootView.setAnimation(AnimationCreator.zoomInAnimation(500));
        }

    }

    /**
     * Reports the screen view under the "quiz" category with the name QuestionNumberDisplay, once
     * per onCreateView.
     */
    public void initGAScreen() {
        GAScreenHelper gaScreen = new GAScreenHelper();
        gaScreen.sendScreenEvent("quiz", "QuestionNumberDisplay");
    }

}
