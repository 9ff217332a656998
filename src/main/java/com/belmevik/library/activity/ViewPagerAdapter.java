/*
 * FragmentPagerAdapter that reports a page count of zero and returns null from getItem for every
 * position.
 */
package com.belmevik.library.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class ViewPagerAdapter extends FragmentPagerAdapter {
    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return null;

    }

    @Override
    public int getCount() {
        return 0;
    }
}
