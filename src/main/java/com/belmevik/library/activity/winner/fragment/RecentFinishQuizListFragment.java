/*
 * Loads finished quizzes, sorts them newest first and shows them with ad slots mixed in through
 * RecentFinishQuizAdapter. onCreateView calls initUI on whatever data the field already holds and
 * then requests getFinishedQuiz with a timeout value of 15. A non-empty response replaces the
 * list, sorts it and calls initUI again. Each initUI call builds a new merged list and a new
 * adapter, and each new adapter starts its own banner load.
 */
package com.belmevik.library.activity.winner.fragment;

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

public class RecentFinishQuizListFragment extends Fragment {

    public static final String TAG = "RecentFinishQuizListFragment";
    private View rootView;
    RecentFinishQuizAdapter adapter;


    /**
     * This field outlives the view. If only the view is recreated, the initUI call in onCreateView
     * shows the old data at once.
     */
    List<FinishedQuiz> finishedQuizList = new ArrayList<>();


    public static RecentFinishQuizListFragment getInstance() {
        RecentFinishQuizListFragment fragment = new RecentFinishQuizListFragment();
        Bundle extras = new Bundle();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sdk_recycler, container, false);

        initUI();
        loadFinishedQuiz();

        return rootView;
    }

    private void loadFinishedQuiz() {
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 15L).
                create(QuizApiService.class).getFinishedQuiz().enqueue(new Callback<List<FinishedQuiz>>() {
            @Override
            public void success(final Response<List<FinishedQuiz>> response) {

                // A null or empty body leaves the current list and screen unchanged. Failures are
                // only logged.
                if (response.body() != null && response.body().size() > 0) {
                    finishedQuizList.clear();
                    finishedQuizList.addAll(response.body());
                    // The comparator orders the list by start time with the newest quiz first.
                    Collections.sort(finishedQuizList, new CustomComparator());
                    initUI();
                }
            }

            @Override
            public void failure(String errorstr, int code) {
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

            List<FinishedQuiz> finishedQuizs = new ArrayList<>();
            int size = 0;
            int count = 0;
            // With two or more quizzes, one extra pass lets an ad be appended after the last quiz.
            // The check on alpha below keeps that pass from reading past the end of the list.
            if (finishedQuizList.size() > 1) {
                size = finishedQuizList.size() + 1;
            } else {
                size = finishedQuizList.size();
            }

            // Empty FinishedQuiz entries (quiz id 0) become ad slots in the adapter
            for (int alpha = 0; alpha < size; alpha++) {
                // An ad goes before a quiz whenever count is even and non-zero. For example, five
                // quizzes give q0, ad, q1, q2, ad, q3, q4, ad, one quiz gives q0, ad, and two
                // quizzes give q0, ad, q1.
                if (alpha != 0) {
                    if (count != 0) {
                        if (count % 2 == 0) {
                            finishedQuizs.add(new FinishedQuiz());
                        }
                    }
                }

                if (alpha != finishedQuizList.size()) {
                    finishedQuizs.add(finishedQuizList.get(alpha));
                }

                // An ad always follows the first quiz. count only advances from the second pass
                // onward, so it counts the quizzes placed after the first one.
                if (alpha == 0) {
                    finishedQuizs.add(new FinishedQuiz());
                } else {
                    count++;
                }
            }


            // A new adapter is built for every call, and its constructor starts a new banner load.
            adapter = new RecentFinishQuizAdapter(getActivity(), finishedQuizs);
            Gson gson = new Gson();
            Logger.d(TAG, gson.toJson(finishedQuizs));
            final RecyclerView view = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            view.setLayoutManager(new LinearLayoutManager(getActivity()));
            view.setAdapter(adapter);
            view.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Compares by getStartTime().getTime() in descending order, so later quizzes sort first and
     * equal times compare as 0.
     */
    public class CustomComparator implements Comparator<FinishedQuiz> {
        @Override
        public int compare(FinishedQuiz quiz, FinishedQuiz quiz1) {
            if (quiz.getStartTime().getTime() < quiz1.getStartTime().getTime()) {
                return 1;
            } else if (quiz.getStartTime().getTime() == quiz1.getStartTime().getTime()) {
                return 0;
            } else {
                return -1;
            }
        }
    }


}
