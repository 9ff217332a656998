/*
 * Shows the recent-winners screen: a tab bar tied to a pager whose single page is the exam prep
 * recent-winners fragment, plus a back arrow that closes the activity. All setup happens in
 * initUI, which onCreate calls after the layout is set so the views exist to be found.
 */
package com.belmevik.library.examPrepNew;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;

public class ExamPrepNewWinnerActivity extends BelmevikActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private String TAG = ExamPrepNewWinnerActivity.class.getSimpleName();

    private TabLayout quizRecentWinnerTabLayout;
    private ViewPager quizRecentWinnerViewPager;
    private ExamPrepNewRecentWinnerViewPagerAdapter examPrepNewRecentWinnerViewPagerAdapter;
    private ImageView quizRecentWinnerBackArrowImageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_recent_winner);
        initUI();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and a tap on it closes the screen.
        if (v.getId() == R.id.quizRecentWinnerBackArrowImageView) {
            finish();
        }
    }

    public void initUI() {
        quizRecentWinnerTabLayout = (TabLayout) findViewById(R.id.quizRecentWinnerTabLayout);
        quizRecentWinnerViewPager = (ViewPager) findViewById(R.id.quizRecentWinnerViewPager);
        quizRecentWinnerBackArrowImageView = (ImageView) findViewById(R.id.quizRecentWinnerBackArrowImageView);
        quizRecentWinnerBackArrowImageView.setOnClickListener(this);
        // The page-change callbacks below are all empty, so registering the listener has no effect
        // yet.
        quizRecentWinnerViewPager.addOnPageChangeListener(this);
        examPrepNewRecentWinnerViewPagerAdapter = new ExamPrepNewRecentWinnerViewPagerAdapter(getSupportFragmentManager());
        // The adapter must be set before setupWithViewPager, so the tab bar builds its tabs from
        // the adapter's page titles.
        quizRecentWinnerViewPager.setAdapter(examPrepNewRecentWinnerViewPagerAdapter);
        // Unselected tabs use grey text and the selected tab uses white.
        quizRecentWinnerTabLayout.setTabTextColors(getResources().getColor(R.color.sdk_dull_grey), getResources().getColor(R.color.sdk_whiteColor));
        quizRecentWinnerTabLayout.setupWithViewPager(quizRecentWinnerViewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
