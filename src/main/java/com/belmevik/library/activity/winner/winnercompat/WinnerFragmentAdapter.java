package com.belmevik.library.activity.winner.winnercompat;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belmevik.library.activity.TestPriyankaFragment;
import com.belmevik.library.activity.winner.models.Winner;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the winners list, four winners a page, each shown as a grid by TestPriyankaFragment.
 * The last page holds the winners left over, so none is dropped.
 */
public class WinnerFragmentAdapter extends FragmentStatePagerAdapter {

    private static final int WINNERS_PER_PAGE = 4;
    Context context;
    private final List<ArrayList<Winner>> pages = new ArrayList<>();

    public WinnerFragmentAdapter(Context context, FragmentManager fm, List<Winner> winners) {
        super(fm);
        this.context = context;
        if (winners != null) {
            for (int index = 0; index < winners.size(); index += WINNERS_PER_PAGE) {
                pages.add(new ArrayList<>(winners.subList(index, Math.min(index + WINNERS_PER_PAGE, winners.size()))));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return TestPriyankaFragment.newInstance(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
