/*
 * Hosts the recent-winner screen: a ViewPager filled by QuizRecentWinnerViewPagerAdapter through
 * the support FragmentManager, a TabLayout linked to it, and a back arrow that closes the
 * activity.
 */
package com.belmevik.library.hourlyQuizGame;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;

public class QuizRecentWinnerActivity extends BelmevikActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private String TAG = QuizRecentWinnerActivity.class.getSimpleName();


    private TabLayout quizRecentWinnerTabLayout;
    private ViewPager quizRecentWinnerViewPager;
    private ImageView quizRecentWinnerBackArrowImageView;
    private QuizRecentWinnerViewPagerAdapter quizRecentWinnerViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_recent_winner);
        initUI();
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener.
        if (v.getId() == R.id.quizRecentWinnerBackArrowImageView) {
            finish();
        }
    }

    public void initUI() {
        quizRecentWinnerTabLayout = (TabLayout) findViewById(R.id.quizRecentWinnerTabLayout);
        quizRecentWinnerViewPager = (ViewPager) findViewById(R.id.quizRecentWinnerViewPager);
        quizRecentWinnerBackArrowImageView = (ImageView) findViewById(R.id.quizRecentWinnerBackArrowImageView);
        quizRecentWinnerBackArrowImageView.setOnClickListener(QuizRecentWinnerActivity.this);
        quizRecentWinnerViewPager.addOnPageChangeListener(QuizRecentWinnerActivity.this);

        // The adapter gets the support FragmentManager, which owns the page fragments.
        quizRecentWinnerViewPagerAdapter = new QuizRecentWinnerViewPagerAdapter(getSupportFragmentManager());
        quizRecentWinnerViewPager.setAdapter(quizRecentWinnerViewPagerAdapter);

        // Unselected tab text is dull grey and the selected tab's is white.
        quizRecentWinnerTabLayout.setTabTextColors(getResources().getColor(R.color.sdk_dull_grey), getResources().getColor(R.color.sdk_whiteColor));
        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab and page
        // selection in step, so it must run after setAdapter.
        quizRecentWinnerTabLayout.setupWithViewPager(quizRecentWinnerViewPager);

    }

    /**
     * The page-change callbacks do nothing; the TabLayout tracks the pager on its own.
     */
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
