/*
 * Shows a game's recent winners as a two-page ViewPager, with today's winners on page 0 and
 * all-time winners on page 1, and two TextViews acting as tab buttons above it. newInstance
 * records the calling activity name and game id, and onCreateView inflates the layout and calls
 * init, which wires the tabs and builds the adapter. The adapter hands both values to the child
 * page fragments. Tapping a tab and swiping a page both end in setBackgroundData, which moves the
 * pager and restyles the two tabs so the selected one stands out.
 */
package com.belmevik.library.brainGames.recentWinners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.brainGames.adapter.GameViewPagerAdapter;

public class RecentWinnerBrainFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener, BelmevikDashboard.FragmentBackPressedInterface {
    private static final String TAG = RecentWinnerBrainFragment.class.getSimpleName();
    ViewPager viewPager;
    GameViewPagerAdapter adapter;
    TextView rbtn_todaysWinner;
    TextView rbtn_allTimeWinner;
    boolean isFromRadioButton;
    View rootView;
    boolean isAdShownToUser;
    /**
     * Static, so shared by every instance; each onCreate that finds arguments resets them to that
     * instance's own values before the pages are built.
     */
    static String  coming_activity;
    static long gameId;

    private static final String ARG_COMING_ACTIVITY = "coming_activity";
    private static final String ARG_GAME_ID = "game_id";

    /**
     * Both values go into static fields and the arguments bundle; onCreate restores the static
     * fields from the bundle when the fragment is recreated.
     */
    public static Fragment newInstance(String activity, long id) {
        coming_activity =activity;
        gameId =id;
        Bundle args = new Bundle();
        args.putString(ARG_COMING_ACTIVITY, activity);
        args.putLong(ARG_GAME_ID, id);
        RecentWinnerBrainFragment fragment = new RecentWinnerBrainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Checking for the game id key means fragments made without newInstance keep whatever the
        // statics already hold.
        if (args != null && args.containsKey(ARG_GAME_ID)) {
            coming_activity = args.getString(ARG_COMING_ACTIVITY);
            gameId = args.getLong(ARG_GAME_ID);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag turns true the first time the fragment resumes while its visible hint is set,
        // and nothing here sets it back.
        if (getUserVisibleHint()) {
            if (!isAdShownToUser) {
                isAdShownToUser = true;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recent_winners_games, null);
        ((BelmevikDashboard) getActivity()).initializeFragmentBack(null);

        init();

        return rootView;
    }

    public void init() {
        viewPager = rootView.findViewById(R.id.viewPager);
        rbtn_todaysWinner = rootView.findViewById(R.id.rbtn_todaysWinner);
        rbtn_allTimeWinner = rootView.findViewById(R.id.rbtn_allTimeWinner);

        rbtn_todaysWinner.setOnClickListener(this);
        rbtn_allTimeWinner.setOnClickListener(this);

        setViewPagerAdapter();
    }

    private void setViewPagerAdapter() {
        // The child fragment manager nests the page fragments inside this fragment's lifecycle.
        adapter = new GameViewPagerAdapter(getChildFragmentManager(), getActivity());
        adapter.clearList();
        // The order of addFragment fixes page indexes: today's winners first at 0, all-time second
        // at 1, which setBackgroundData and onPageSelected rely on.
        adapter.addFragment(TodayWinnerBrainFragment.getInstance(coming_activity,gameId),TodayWinnerBrainFragment.TAG);
        adapter.addFragment(AllWinnerBrainFragment.getInstance(coming_activity,gameId),AllWinnerBrainFragment.TAG);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }


    @Override
    public void onClick(View view) {
        // R.id values are not constant in a library module, so no switch here
        int id = view.getId();
        // Only the two tab ids are handled; clicks from any other view fall through and do
        // nothing.
        if (id == R.id.rbtn_todaysWinner) {
            setBackgroundData(true);
        } else if (id == R.id.rbtn_allTimeWinner) {
            setBackgroundData(false);
        }
    }

    /**
     * The selected tab gets elevation 10, purple text and sdk_radio_brain_button, while the other
     * gets elevation 0, white text and sdk_radio_brain_button1. When setCurrentItem actually
     * changes the page, onPageSelected calls back in with the same flag, so the styling runs twice
     * but ends the same.
     */
    private void setBackgroundData(boolean isTodaysWinner) {

        if (isTodaysWinner) {
            isFromRadioButton = true;
            viewPager.setCurrentItem(0);
            // setElevation does not exist before API 21, where it throws NoSuchMethodError;
            // catching it keeps the text and background styling below running on older devices.
            try {
                rbtn_todaysWinner.setElevation(10);
                rbtn_allTimeWinner.setElevation(0);
            }catch (NoSuchMethodError e)
            {

            }catch (Exception error)
            {

            }

            rbtn_todaysWinner.setTextColor(getActivity().getResources().getColor(R.color.sdk_purple));
            rbtn_allTimeWinner.setTextColor(getActivity().getResources().getColor(R.color.sdk_whiteColor));
            rbtn_todaysWinner.setBackground(getActivity().getResources().getDrawable(R.drawable.sdk_radio_brain_button));
            rbtn_allTimeWinner.setBackground(getActivity().getResources().getDrawable(R.drawable.sdk_radio_brain_button1));



        } else {
            isFromRadioButton = true;
            viewPager.setCurrentItem(1);
            rbtn_todaysWinner.setElevation(0);
            rbtn_allTimeWinner.setElevation(10);
            rbtn_todaysWinner.setTextColor(getActivity().getResources().getColor(R.color.sdk_whiteColor));
            rbtn_allTimeWinner.setTextColor(getActivity().getResources().getColor(R.color.sdk_purple));
            rbtn_allTimeWinner.setBackground(getActivity().getResources().getDrawable(R.drawable.sdk_radio_brain_button));
            rbtn_todaysWinner.setBackground(getActivity().getResources().getDrawable(R.drawable.sdk_radio_brain_button1));

        }


    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 is treated as the all-time page.
        if (position == 0) {
            setBackgroundData(true);
        } else {
            setBackgroundData(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Back presses forwarded by the dashboard are ignored here.
     */
    @Override
    public void fragmentBackPressed() {

    }
}
