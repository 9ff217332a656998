/*
 * Shows recent quiz winners in tabs, one per page of a ViewPager that is filled by
 * CricketQuizRecentWinnerViewPagerAdapter with fragments. TabLayout.setupWithViewPager builds the
 * tabs from that adapter. The back arrow closes the screen.
 */
package com.belmevik.library.cricketQuiz;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;

public class CricketQuizRecentWinnerActivity extends BelmevikActivity implements ViewPager.OnPageChangeListener
        , View.OnClickListener {
    private ViewPager quizRecentWinnerViewPager;
    private ImageView quizRecentWinnerBackArrowImageView;
    private TabLayout quizRecentWinnerTabLayout;
    private CricketQuizRecentWinnerViewPagerAdapter cricketQuizRecentWinnerViewPagerAdapter;
    private String TAG = CricketQuizRecentWinnerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_recent_winner);
        initUI();
    }

    /**
     * Only the back arrow is registered with this listener, and it finishes the activity.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.quizRecentWinnerBackArrowImageView) {
            finish();
        }
    }

    public void initUI() {
        quizRecentWinnerTabLayout = (TabLayout) findViewById(R.id.quizRecentWinnerTabLayout);
        quizRecentWinnerViewPager = (ViewPager) findViewById(R.id.quizRecentWinnerViewPager);
        quizRecentWinnerBackArrowImageView = (ImageView) findViewById(R.id.quizRecentWinnerBackArrowImageView);
        quizRecentWinnerBackArrowImageView.setOnClickListener(this);
        quizRecentWinnerViewPager.addOnPageChangeListener(this);
        cricketQuizRecentWinnerViewPagerAdapter = new CricketQuizRecentWinnerViewPagerAdapter(getSupportFragmentManager());
        // The adapter is set before setupWithViewPager, so the tab layout can create its tabs from
        // the adapter's pages.
        quizRecentWinnerViewPager.setAdapter(cricketQuizRecentWinnerViewPagerAdapter);
        // Unselected tabs use dull grey text and the selected tab uses white.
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
