/*
 * Shows either a full-screen contest image or a rules fragment, chosen by boolean extras on the
 * launching intent. onCreate reads LAYOUT_TYPE_TAG. True makes fragmentContainer visible and fills
 * it with a CricketRulesFragment for Cricket, Quiz or Hourly rules, picked from QUIZ_TYPE and
 * HOURLY_TYPE. False or absent makes ivFullScreenImage visible, loads it from IMAGE_URL_TAG and
 * sets a fixed title. Each missing extra falls back to a default: image layout, cricket rules, not
 * hourly, empty URL.
 */
package com.belmevik.library.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.launchQuizGame.GameStartReciever;

public class MenuHelperActivity extends BelmevikActivity {

    public static final String HOURLY_TYPE = "hourlyQuiz";
    public static String IMAGE_URL_TAG = "imageUrl";
    public static String LAYOUT_TYPE_TAG = "layoutType";
    public static String QUIZ_TYPE = "quiz_type";
    /**
     * The layout selectors are plain booleans: false means the image layout and true means the
     * rules fragment. Senders and this activity must agree on these values.
     */
    public static boolean IMAGEVIEWTYPE = false;
    public static boolean FRAGMENTTYPE = true;
    /**
     * Set only by readHourlyQuizExtra, which must run before addRules reads it.
     */
    boolean isForHourlyQuiz = false;
    GameStartReciever gameStartReciever;
    private Context context;
    private FrameLayout fragmentContainer;
    private ImageView ivFullScreenImage, ivBackbtn;
    private TextView tvScreenTitle;

    /**
     * The kind of rules handed to CricketRulesFragment.newInstance, each carrying an int value.
     */
    public enum RulesTypes {
        Cricket(1),
        Quiz(2),
        Hourly(3);

        int value;

        RulesTypes(int i) {
            this.value = i;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_helper);
        context = this;
        initView();
        if (getLayoutType() == FRAGMENTTYPE) {
            fragmentContainer.setVisibility(View.VISIBLE);
            ivFullScreenImage.setVisibility(View.GONE);
            // Must come before addRules, which uses isForHourlyQuiz to choose between Quiz and
            // Hourly.
            readHourlyQuizExtra();
            addRules(getRulesType());//false for cricket rules true for quiz rules
            setScreenTitle(true);
        } else {
            ivFullScreenImage.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
            setScreenTitle(false);
            loadImageOn(getImageUrl());
        }
        // Registers the game receiver for both layouts once the content is set up.
        new LifeCycleHelper(this).registerGameReciever();
    }

    /**
     * Returns the QUIZ_TYPE extra. It returns false when there are no extras or the key is
     * missing, and false leads to cricket rules.
     */
    public boolean getRulesType() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey(QUIZ_TYPE)) {
                return bundle.getBoolean(QUIZ_TYPE);
            }
        }
        return false;
    }

    private void initView() {
        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContainer);
        ivFullScreenImage = (ImageView) findViewById(R.id.ivFullScreenImage);
        tvScreenTitle = (TextView) findViewById(R.id.tvScreenTitle);
        ivBackbtn = (ImageView) findViewById(R.id.ivBackbtn);

        ivBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Only the image layout gets a fixed title; the fragment layout keeps whatever title the
     * layout file sets.
     */
    private void setScreenTitle(boolean isFragmentType) {
        if (!isFragmentType) {
            tvScreenTitle.setText("Contest-Win Extra");
        }
    }

    /**
     * Defaults to IMAGEVIEWTYPE, so an intent without extras shows the image layout with an empty
     * URL.
     */
    private boolean getLayoutType() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey(LAYOUT_TYPE_TAG)) {
                return bundle.getBoolean(LAYOUT_TYPE_TAG);
            }
        }
        return IMAGEVIEWTYPE;
    }

    /**
     * Leaves isForHourlyQuiz false when the key is absent.
     */
    private void readHourlyQuizExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey(HOURLY_TYPE)) {
                isForHourlyQuiz = bundle.getBoolean(HOURLY_TYPE);
                return;
            }
        }

    }

    /**
     * An empty string, not null, is handed to GlideHelper when the key is missing.
     */
    private String getImageUrl() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey(IMAGE_URL_TAG)) {
                return bundle.getString(IMAGE_URL_TAG);
            }
        }
        return "";
    }

    /**
     * For example, quizType true with isForHourlyQuiz true gives Hourly, and quizType false gives
     * Cricket whatever the hourly flag holds.
     */
    private void addRules(boolean quizType) {
        if (quizType) {
            if (!isForHourlyQuiz) {
                addFragment(RulesTypes.Quiz);
            } else {
                addFragment(RulesTypes.Hourly);
            }
        } else {
            addFragment(RulesTypes.Cricket);
        }
    }


    /**
     * Using replace rather than add swaps out any fragment already in the container, such as one
     * restored after recreation, so only one rules fragment is shown.
     */
    private void addFragment(RulesTypes type) {
        CricketRulesFragment cricketRulesFragment = CricketRulesFragment.newInstance(type);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentContainer, cricketRulesFragment);
        ft.commit();

    }

    private void loadImageOn(String imageUrl) {
        GlideHelper.setImageWithURl(context, imageUrl, ivFullScreenImage);
    }

}
