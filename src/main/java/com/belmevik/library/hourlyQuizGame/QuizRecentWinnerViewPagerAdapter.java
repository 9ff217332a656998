/*
 * Supplies two pager tabs: the live section at position 0 and the hourly section at position 1,
 * each with a matching title.
 */
package com.belmevik.library.hourlyQuizGame;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class QuizRecentWinnerViewPagerAdapter extends FragmentStatePagerAdapter {
    public QuizRecentWinnerViewPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment with its no-argument constructor; any position other
        // than 1 yields the live section, though getCount keeps the pager to positions 0 and 1.
        switch (position) {
            case 0:
                return new QuizRecentWinnerLiveSectionFragment();
            case 1:
                return new QuizRecentWinnerHourlySectionFragment();
            default:
                return new QuizRecentWinnerLiveSectionFragment();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Live Quiz";
            case 1:
                return "Hourly Quiz";
            default:
                return "";
        }
    }
}
