/*
 * Shows recently finished quizzes in a RecyclerView, newest first, with blank entries spread
 * through the list. onCreateView inflates the layout, calls initUI with whatever finishedQuizList
 * already holds, then enqueues a getFinishedQuiz request through ApiClient. A non-empty response
 * replaces finishedQuizList, sorts it with CustomComparator and calls initUI again, which rebuilds
 * the padded list and a new RecentFinishQuizAdapter. The host activity can receive Uri events
 * through OnFragmentInteractionListener, referenced only between onAttach and onDetach.
 */
package com.belmevik.library.examPrepNew;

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
 * A fragment representing a list of Items.
 */
public class QuizRecentWinnerLiveSectionFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recyclerView;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private View rootView;
    private RecentFinishQuizAdapter adapter;
    /**
     * Belongs to the fragment instance rather than the view, so if the view is recreated, initUI
     * in onCreateView can redraw the last loaded quizzes.
     */
    List<FinishedQuiz> finishedQuizList = new ArrayList<>();
    private String TAG = QuizRecentWinnerLiveSectionFragment.class.getSimpleName();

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

    public QuizRecentWinnerLiveSectionFragment() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_quiz_recent_winner_live_section, container, false);


        // On first creation finishedQuizList is empty, so this call draws nothing; the list
        // appears only after loadFinishedQuiz succeeds.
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
        // A host that does not implement the interface leaves mListener null, and onButtonPressed
        // then does nothing.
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
     * Optionally implemented by the host activity to receive
     * interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void loadFinishedQuiz() {
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 15L).create(QuizApiService.class).getFinishedQuiz().enqueue(new Callback<List<FinishedQuiz>>() {
            @Override
            public void success(Response<List<FinishedQuiz>> result) {
                // An empty response leaves the current list and view untouched instead of clearing
                // them.
                if (result.body().size() >0) {
                    finishedQuizList.clear();
                    finishedQuizList.addAll(result.body());
                    // Sorting must come before initUI, since initUI places blanks by position and
                    // index 0 should then be the newest quiz.
                    Collections.sort(finishedQuizList, new CustomComparator());

                    initUI();


                }
            }

            @Override
            public void failure(String errorstr, int code) {
                // Both error paths only log; nothing retries and the view keeps its previous
                // content.
                Logger.e(TAG, "errorstr" + errorstr);
            }

            @Override
            public void onNetworkFail(String errorstr) {
                Logger.e(TAG, "errorstr" + errorstr);
            }


        });
    }

    private void initUI() {
        if (finishedQuizList.size() > 0) {
            // Empty entries are inserted after the first quiz and after every second one that follows
            List<FinishedQuiz> list = new ArrayList<>();
            // With two or more quizzes one extra pass is taken; on it no quiz is added, only a
            // blank if the pair count calls for one.
            int listSize = (finishedQuizList.size() > 1) ? finishedQuizList.size() + 1 : finishedQuizList.size();
            int quizzesAfterFirst = 0;
            // Example with five quizzes q0 to q4: listSize is 6 and the result is q0, blank, q1,
            // q2, blank, q3, q4, blank, the last blank coming from the extra pass at i=5 where
            // quizzesAfterFirst is 4. Three quizzes give q0, blank, q1, q2, blank; two give q0,
            // blank, q1.
            for (int i = 0; i < listSize; i++) {
                if (i != 0) {
                    // A blank goes in before the current quiz whenever an even, non-zero number of
                    // quizzes after the first have been added, that is after every second one.
                    if (quizzesAfterFirst != 0 && quizzesAfterFirst % 2 == 0) {
                        list.add(new FinishedQuiz());
                    }
                }
                if (i != finishedQuizList.size()) {
                    list.add(finishedQuizList.get(i));
                }
                if (i == 0) {
                    list.add(new FinishedQuiz());
                    // Skipping the increment keeps quizzesAfterFirst at 0 for the first quiz, so the pair count
                    // starts with the second quiz.
                    continue;
                }
                quizzesAfterFirst++;
            }

            adapter = new RecentFinishQuizAdapter(getActivity(), list);
            Gson gson = new Gson();
            // The padded list, blanks included, is serialized only for the debug log.
            String str = gson.toJson(list);
            Logger.d(TAG, str);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            recyclerView.setAdapter(adapter);
            // With nested scrolling off, an enclosing scrolling parent drives the scroll rather
            // than this list.
            recyclerView.setNestedScrollingEnabled(false);
        }

    }

    /**
     * Orders by descending start time: an earlier start compares as greater, so later starts come
     * first. Equal times return 0, and because Collections.sort is stable such quizzes keep their
     * response order.
     */
    public class CustomComparator implements Comparator<FinishedQuiz> {
        @Override
        public int compare(FinishedQuiz quiz1, FinishedQuiz quiz2) {
            if (quiz1.getStartTime().getTime() < quiz2.getStartTime().getTime()) {
                return 1;
            } else if (quiz1.getStartTime().getTime() == quiz2.getStartTime().getTime()) {
                return 0;
            } else {

                return -1;
            }
        }
    }

}
