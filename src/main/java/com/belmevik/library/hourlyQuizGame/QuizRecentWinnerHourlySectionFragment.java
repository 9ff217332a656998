/*
 * Fragment that fetches recent hourly-quiz winners through HourlyQuizHelper, with itself as the
 * listener, and shows them in a RecyclerView. onCreateView inflates the layout and starts the load
 * only when AndroidUtils reports a connection. On success the helper calls
 * onHourlyQuizRecentWinnerListLoaded, which hands the data to initRecyclerView. initRecyclerView
 * interleaves blank QuizResultPojo placeholder entries with the results and gives both this list
 * and the full data to HourlyQuizRecentWinnerAdapter.
 */
package com.belmevik.library.hourlyQuizGame;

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
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizRecentWinnerListener;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizRecentWinners;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizWinnersData;
import com.belmevik.library.hourlyQuizGame.model.QuizResultPojo;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class QuizRecentWinnerHourlySectionFragment extends Fragment implements HourlyQuizRecentWinnerListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String TAG = QuizRecentWinnerHourlySectionFragment.class.getSimpleName();


    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private View rootView;
    private Context context;
    private HourlyQuizHelper hourlyQuizHelper;
    private RecyclerView hourlyQuizWinnersRecyclerView;
    private List<HourlyQuizRecentWinners> hourlyQuizRecentWinnersList;
    private HourlyQuizRecentWinnerAdapter hourlyQuizRecentWinnerAdapter;
    public QuizRecentWinnerHourlySectionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment QuizRecentWinnerHourlySectionFragment.
     */
    public static QuizRecentWinnerHourlySectionFragment newInstance(String param1, String param2) {
        QuizRecentWinnerHourlySectionFragment fragment = new QuizRecentWinnerHourlySectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two strings from newInstance are only stored; nothing here reads them.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_quiz_recent_winner_hourly_section, container, false);
        // The host activity is kept as the Context for the connectivity check, the Toast and the
        // layout manager.
        context = getActivity();
        hourlyQuizRecentWinnersList = new ArrayList<>();
        // Results come back to this fragment through the HourlyQuizRecentWinnerListener callbacks.
        hourlyQuizHelper = new HourlyQuizHelper(QuizRecentWinnerHourlySectionFragment.this);
        // Offline, no request is made and the list stays empty until the fragment's view is
        // created again.
        if ( AndroidUtils.isInternetOn( context ) ) {
            Logger.d(TAG, "Loading QuizRecent Winners From The Internet");
            hourlyQuizHelper.loadHourlyQuizRecentWinners();
        } else {
            Toast.makeText(context, "Please check the Internet!", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept as listener only if it implements OnFragmentInteractionListener;
        // otherwise mListener stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached activity is not referenced.
        mListener = null;
    }

    public void initRecyclerView(HourlyQuizWinnersData data) {
        Logger.d(TAG, "initRecyclerView ");
        List<QuizResultPojo> quizResultPojos = new ArrayList<>();
        // Placeholders are built only when there is at least one result; otherwise the adapter
        // gets an empty list.
        if (data != null && data.getQuizResultPojos() != null && data.getQuizResultPojos().size() > 0){
            // For 3 results size is 4; for a single result it stays 1, giving [r0, placeholder].
            int size = data.getQuizResultPojos().size() > 1 ?  data.getQuizResultPojos().size() + 1 : data.getQuizResultPojos().size(); // + 1 for the trailing placeholder entry
            // Example with 3 results: i=0 adds r0 and a placeholder; i=1 and i=2 add r1 and r2
            // while count reaches 2; i=3 adds a placeholder but no result, giving [r0, P, r1, r2,
            // P].
            for (int i = 0, count = 0; i < size; i++) {
                if ( i != 0 && count != 0 && count%2 == 0)
                    quizResultPojos.add(new QuizResultPojo()); // placeholder entry after every two results
                if (i != data.getQuizResultPojos().size()) // the extra last iteration has no result to add
                    quizResultPojos.add(data.getQuizResultPojos().get(i));
                if (i == 0)
                    quizResultPojos.add(new QuizResultPojo()); // placeholder entry after the first result
                else count++;
            }
        }
        // The view is bound whenever data is non-null, even with no results; rootView must already
        // be inflated when the helper answers.
        if (data != null) {
            hourlyQuizRecentWinnerAdapter = new HourlyQuizRecentWinnerAdapter(getActivity(), data, quizResultPojos);
            hourlyQuizWinnersRecyclerView = (RecyclerView) rootView.findViewById(R.id.hourlyQuizWinnersRecyclerView);
            hourlyQuizWinnersRecyclerView.setHasFixedSize(true);
            hourlyQuizWinnersRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            hourlyQuizWinnersRecyclerView.setItemAnimator(new DefaultItemAnimator());
            hourlyQuizWinnersRecyclerView.setAdapter(hourlyQuizRecentWinnerAdapter);
        }
    }

    /**
     * Optionally implemented by the hosting activity to receive
     * interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onHourlyQuizRecentWinnerListLoaded(HourlyQuizWinnersData data) {
        Logger.d(TAG, "onHourlyQuizRecentWinnerListLoaded");
        // Null data is ignored, so the RecyclerView keeps no adapter.
        if (data != null) {
            initRecyclerView(data);
        }
    }

    @Override
    public void onHourlyQuizRecentWinnerListFailedToLoad() {
        // A failed load is only logged; the screen shows no list and no message.
        Logger.d(TAG, "onHourlyQuizRecentWinnerListFailedToLoad");
    }
}
