/*
 * Shows finished quizzes, latest start first, in a RecyclerView. onCreateView inflates the layout,
 * runs initUI on whatever finishedQuizList already holds, and starts an asynchronous fetch. A
 * non-empty response replaces and sorts the list, then initUI runs again and builds a new adapter
 * over a copy padded with empty FinishedQuiz placeholders. Between onAttach and onDetach, a host
 * that implements OnFragmentInteractionListener receives the Uri given to onButtonPressed.
 */
package com.belmevik.library.hourlyQuizGame;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.winner.fragment.RecentFinishQuizAdapter;
import com.belmevik.library.activity.winner.models.FinishedQuiz;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Response;

/**
 * Containing activities may implement
 * {@link QuizRecentWinnerLiveSectionFragment.OnFragmentInteractionListener}
 * to handle interaction events.
 * Use the {@link QuizRecentWinnerLiveSectionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QuizRecentWinnerLiveSectionFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    /**
     * Kept when the view is recreated, so the first initUI call in onCreateView can show earlier
     * data before the new fetch returns.
     */
    List<FinishedQuiz> finishedQuizList = new ArrayList<>();
    private View rootView;
    private RecyclerView recyclerView;
    private RecentFinishQuizAdapter adapter;

    private String TAG=QuizRecentWinnerLiveSectionFragment.class.getSimpleName();

    public QuizRecentWinnerLiveSectionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment QuizRecentWinnerLiveSectionFragment.
     */
    public static QuizRecentWinnerLiveSectionFragment newInstance(String param1, String param2) {
        QuizRecentWinnerLiveSectionFragment fragment = new QuizRecentWinnerLiveSectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built through newInstance;
        // QuizRecentWinnerViewPagerAdapter uses the no-argument constructor, which leaves both
        // fields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_quiz_recent_winner_live_section, container, false);
        // Must come after the inflate, since initUI looks up the RecyclerView in rootView; on a
        // first creation the list is empty and this call does nothing.
        initUI();
        loadFinishedQuiz();
        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Otherwise mListener stays null and onButtonPressed does nothing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by activities that contain this fragment to receive
     * interaction events from it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void loadFinishedQuiz(){
        final QuizApiService service = ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 15).create(QuizApiService.class);

        Callback<List<FinishedQuiz>> callback = new Callback<List<FinishedQuiz>>() {
            @Override
            public void success(Response<List<FinishedQuiz>> responseData) {
                // An empty response leaves the current list and view untouched; a non-empty one
                // replaces the whole list, so entries from an earlier fetch never mix with new
                // ones.
                if (responseData.body().size()>0){
                    finishedQuizList.clear();
                    finishedQuizList.addAll(responseData.body());
                    Collections.sort(finishedQuizList, new CustomComparator());
                    initUI();
                }

            }

            // Failures are only logged; the list and any adapter already shown stay as they were.
            @Override
            public void failure(String message, int statusCode) {
                Logger.e(TAG,"errorstr"+message);
            }


            @Override
            public void onNetworkFail(String message) {
                Logger.e(TAG,"errorstr"+message);
            }
        };
        service.getFinishedQuiz().enqueue(callback);

    }

    private void initUI() {
        if (finishedQuizList.size()>0){
            List<FinishedQuiz> finishedQuizLists = new ArrayList<>();
            // With two or more quizzes, one extra pass runs so that a trailing placeholder can
            // follow the last pair; the i != size check keeps that pass from reading past the
            // list.
            int  itemcount = finishedQuizList.size()>1 ? finishedQuizList.size() + 1 :finishedQuizList.size();
            int count = 0;

            // The first quiz is followed by a placeholder, then the others go in pairs, with a
            // placeholder before every pair after the first. With three quizzes, i=0 adds q0 and
            // P, i=1 adds q1 (count 1), i=2 adds q2 (count 2), and i=3 adds only P, giving q0, P,
            // q1, q2, P. With four, count is odd on the extra pass, so the result ends q2, P, q3.
            for (int i=0;i<itemcount;i++){
                if (!(i==0)&&!(count==0)&&count%2==0){
                    finishedQuizLists.add(new FinishedQuiz());
                }
                if (!(i==finishedQuizList.size())){
                    finishedQuizLists.add(finishedQuizList.get(i));
                }
                if (i==0){
                    finishedQuizLists.add(new FinishedQuiz());
                }else {
                    count=count+1;
                }

            }

            // Each call creates a new adapter that replaces any earlier one, and it receives the
            // padded copy rather than finishedQuizList itself.
            adapter = new RecentFinishQuizAdapter(getActivity(), finishedQuizLists);
            Gson gson = new Gson();
            String json = gson.toJson(finishedQuizLists);
            Logger.d(TAG,json);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
        }

    }

    /**
     * Sorts by start time, latest first: when o1 started earlier it returns 1 and o1 moves after
     * o2; equal times return 0.
     */
    public class CustomComparator implements Comparator<FinishedQuiz> {
        @Override
        public int compare(FinishedQuiz o1, FinishedQuiz o2) {
            if (o1.getStartTime().getTime() < o2.getStartTime().getTime()) {
                return 1;
            } else if (o1.getStartTime().getTime() == o2.getStartTime().getTime()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
