/*
 * Feeds a ViewPager from two parallel lists, one of fragments and one of tab titles, kept
 * index-aligned by addFragment. getItemPosition returns POSITION_NONE, so every
 * notifyDataSetChanged makes the pager discard and rebuild its pages.
 */
package com.belmevik.library.activity.wallet;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppFragmentAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragmentList = new ArrayList<>();

    public final List<String> mFragmentTitleList = new ArrayList<>();

    FragmentManager manager;

    public AppFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.manager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * Appends to both lists together, so index i gives both the page and its title. Fragments
     * added after the adapter is attached show only after notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    /**
     * A position at or beyond the number of added titles throws IndexOutOfBoundsException.
     */
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
