/*
 * Backs a pager with one tab that holds the exam prep recent-winners fragment, titled by
 * getPageTitle.
 */
package com.belmevik.library.examPrepNew;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ExamPrepNewRecentWinnerViewPagerAdapter extends FragmentStatePagerAdapter {


    public ExamPrepNewRecentWinnerViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; position is not read because there is only one page.
        return new QuizRecentWinnerExamPrepNewFragment();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Exam Prep New";
        }
        // Any position other than 0 gets an empty title.
        return "";
    }
}
