/*
 * Supplies a one-page pager whose only page is a recent-winners fragment titled "Cricket Quiz";
 * getItem builds the same fragment for any position, and getPageTitle returns null past position
 * 0.
 */
package com.belmevik.library.cricketQuiz;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class CricketQuizRecentWinnerViewPagerAdapter  extends FragmentStatePagerAdapter {

    public CricketQuizRecentWinnerViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new CricketQuizRecentWinnerLiveSectionFragment();
            default:
                return new CricketQuizRecentWinnerLiveSectionFragment();
        }
    }

    @Override
    public int getCount() {
        // A fixed count of one means the pager only asks for position 0.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Cricket Quiz";
            default:
                return null;
        }
    }
}
