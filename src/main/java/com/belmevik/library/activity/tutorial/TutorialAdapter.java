/*
 * Supplies the tutorial pager with three pages, each a TutorialFragment whose index equals the
 * page position.
 */
package com.belmevik.library.activity.tutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TutorialAdapter extends FragmentPagerAdapter {
	
     

	public TutorialAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int pos) {
		switch (pos) {
		case 0:
			return TutorialFragment.newInstance(0);
			case 1:
			return TutorialFragment.newInstance(1);
		case 2:
			return TutorialFragment.newInstance(2);
		
		// Any position outside 0 to 2 falls back to the first page; getCount keeps the pager
		// within that range.
		default:
			return TutorialFragment.newInstance(0);
		}
	}

	@Override
	public int getCount() {
		return 3;
	}

}
