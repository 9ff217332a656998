/*
 * Lists recent cricket quiz winners. onCreateView inflates the layout and, when online, asks
 * CricketQuizHelper to load the winners with this fragment as listener; offline it only shows a
 * toast. On success the callback hands the data to initRecyclerView, which builds a display list
 * with blank CricketQuizResultPojo entries between the real results and binds
 * CricketQuizRecentWinnerAdapter. rootView must be set by onCreateView before that callback runs,
 * because the RecyclerView is looked up from it.
 */
package com.belmevik.library.cricketQuiz;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.cricketQuiz.helper.CricketQuizHelper;
import com.belmevik.library.cricketQuiz.listener.CricketQuizRecentWinnerListener;
import com.belmevik.library.cricketQuiz.model.CricketQuizRecentWinners;
import com.belmevik.library.cricketQuiz.model.CricketQuizResultPojo;
import com.belmevik.library.cricketQuiz.model.CricketQuizWinnersData;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class QuizRecentWinnerCricketSectionFragment extends Fragment implements CricketQuizRecentWinnerListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_quiz_recent_winner_hourly_section, container, false);
        context = getActivity();
        cricketQuizRecentWinnersList = new ArrayList<>();
        // The helper reports back through the two CricketQuizRecentWinnerListener methods below.
        cricketQuizHelper = new CricketQuizHelper(this);
        if (AndroidUtils.isInternetOn(context)) {
            Logger.d(TAG, "Loading QuizRecent Winners From The Internet");
            cricketQuizHelper.loadCricketQuizRecentWinners();
        } else {
            Toast.makeText(context, "Please check the Internet!", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private Context context;
    private View rootView;
    private RecyclerView hourlyQuizWinnersRecyclerView;
    private CricketQuizRecentWinnerAdapter cricketQuizRecentWinnerAdapter;
    private List<CricketQuizRecentWinners> cricketQuizRecentWinnersList;
    private CricketQuizHelper cricketQuizHelper;

    private String TAG = QuizRecentWinnerCricketSectionFragment.class.getSimpleName();
    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    public QuizRecentWinnerCricketSectionFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings as arguments, and onCreate reads them back into mParam1 and mParam2.
     */
    public static QuizRecentWinnerCricketSectionFragment newInstance(String param1, String param2) {
        QuizRecentWinnerCricketSectionFragment fragment = new QuizRecentWinnerCricketSectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener is set only when the host implements the interface, and onDetach clears it
        // again.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * A blank entry follows the first result, and a further blank comes after every next pair,
     * placed ahead of the result that follows. For example, 3 results give r0, blank, r1, r2,
     * blank, and 5 give r0, blank, r1, r2, blank, r3, r4, blank.
     */
    public void initRecyclerView(CricketQuizWinnersData cricketQuizWinnersData) {
        Logger.d(TAG, "initRecyclerView ");
        List<CricketQuizResultPojo> cricketQuizResultPojosList = new ArrayList<>();
        if (cricketQuizWinnersData.getCricketQuizResultPojos().size() > 0) {
            // With more than one result, the loop runs one index past the end; that last pass can
            // only add a blank, because the index check below skips the get.
            int size = cricketQuizWinnersData.getCricketQuizResultPojos().size() > 1 ? cricketQuizWinnersData.getCricketQuizResultPojos().size() + 1 : cricketQuizWinnersData.getCricketQuizResultPojos().size();
            int count = 0;
            for (int i = 0; i < size; i++) {
                // count counts the results added after the first, so an even nonzero count means a
                // pair has just been completed.
                if (i != 0 && count != 0)
                    if (count % 2 == 0) {
                        cricketQuizResultPojosList.add(new CricketQuizResultPojo());
                    }
                if (i != cricketQuizWinnersData.getCricketQuizResultPojos().size()) {
                    cricketQuizResultPojosList.add(cricketQuizWinnersData.getCricketQuizResultPojos().get(i));
                }
                // Index 0 adds its blank at once instead of counting, so the first result always
                // stands alone.
                if (i == 0) {
                    cricketQuizResultPojosList.add(new CricketQuizResultPojo());
                } else {
                    count = count + 1;
                }
            }
        }
        if (cricketQuizWinnersData != null) {
            cricketQuizRecentWinnerAdapter = new CricketQuizRecentWinnerAdapter(getActivity(), cricketQuizWinnersData, cricketQuizResultPojosList);
            hourlyQuizWinnersRecyclerView = rootView.findViewById(R.id.hourlyQuizWinnersRecyclerView);
            // The layout manager and adapter are set again whenever winners arrive, and the
            // adapter receives both the raw data and the padded list.
            hourlyQuizWinnersRecyclerView.setHasFixedSize(true);
            hourlyQuizWinnersRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            hourlyQuizWinnersRecyclerView.setItemAnimator(new DefaultItemAnimator());
            hourlyQuizWinnersRecyclerView.setAdapter(cricketQuizRecentWinnerAdapter);
        }
    }

    @Override
    public void onCricketQuizRecentWinnerListLoaded(CricketQuizWinnersData cricketQuizWinnersData) {
        Logger.d(TAG, "onCricketQuizRecentWinnerListLoaded");
        // Null data is ignored, and the list stays unbound.
        if (cricketQuizWinnersData != null) {
            initRecyclerView(cricketQuizWinnersData);
        }
    }

    @Override
    public void onCricketQuizRecentWinnerListFailedToLoad() {
        // Failure is only logged, and no list or message is shown.
        Logger.d(TAG, "onCricketQuizRecentWinnerListFailedToLoad");
    }
}
