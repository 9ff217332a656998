package com.belmevik.library.cricketQuiz;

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
import com.belmevik.library.activity.winner.models.FinishedQuiz;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketQuiz.helper.CricketQuizRecentWinnersObserver;
import com.belmevik.library.cricketQuiz.listener.CricketQuizRecentWinnerListener;
import com.belmevik.library.cricketQuiz.model.CricketQuizResultPojo;
import com.belmevik.library.cricketQuiz.model.CricketQuizWinnersData;
import com.belmevik.library.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link CricketQuizRecentWinnerLiveSectionFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link CricketQuizRecentWinnerLiveSectionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CricketQuizRecentWinnerLiveSectionFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    List<CricketQuizResultPojo> finishedQuizList = new ArrayList<>();
    private String TAG = CricketQuizRecentWinnerLiveSectionFragment.class.getSimpleName();

    private String mParam1;
    private String mParam2;
    private View rootView;
    private RecyclerView recyclerView;
    private OnFragmentInteractionListener mListener;
    private CricketQuizRecentWinnerAdapter adapter;
    private Disposable recentWinnersDisposable;

    public CricketQuizRecentWinnerLiveSectionFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CricketQuizRecentWinnerLiveSectionFragment.
     */
    public static CricketQuizRecentWinnerLiveSectionFragment newInstance(String param1, String param2) {
        // The pager adapter uses the no-argument constructor instead, so there mParam1 and mParam2
        // stay null.
        CricketQuizRecentWinnerLiveSectionFragment fragment = new CricketQuizRecentWinnerLiveSectionFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_quiz_recent_winner_live_section, container, false);
        // On first creation, finishedQuizList is empty, so this does nothing. If the view is
        // recreated while the list is still filled, this builds an adapter with null data, which
        // shows no rows until the response arrives.
        initUI(null);
        loadFinishedQuiz();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (recentWinnersDisposable != null) {
            recentWinnersDisposable.dispose();
            recentWinnersDisposable = null;
        }
        super.onDestroyView();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public class CustomComparator implements Comparator<FinishedQuiz> {
        @Override
        public int compare(FinishedQuiz o1, FinishedQuiz o2) {
            if (o1.getStartTime().getTime() < o2.getStartTime().getTime()) {
                return 1;
            } else if (o1.getStartTime().getTime() == o2.getStartTime().getTime()) {
                return 0;
            }
            return -1;
        }
    }

    CricketQuizRecentWinnerListener cricketQuizRecentWinnerListener = new CricketQuizRecentWinnerListener() {
        @Override
        public void onCricketQuizRecentWinnerListLoaded(CricketQuizWinnersData cricketQuizWinnersData) {
            // An empty response leaves the previous list and UI as they were.
            if (cricketQuizWinnersData.getCricketQuizResultPojos().size() > 0) {
                finishedQuizList.clear();
                finishedQuizList.addAll(cricketQuizWinnersData.getCricketQuizResultPojos());
                // The UI is rebuilt from scratch here, with a new adapter and a new layout
                // manager, not updated in place.
                initUI(cricketQuizWinnersData);
            }
        }

        @Override
        public void onCricketQuizRecentWinnerListFailedToLoad() {
        }
    };

    /**
     * Sends the same request as loadFinishedQuiz(); this public version lets callers reload from
     * outside.
     */
    public void loadCricketQuizRecentWinners() {
        if (cricketQuizRecentWinnerListener != null) {
            CricketQuizRecentWinnersObserver cricketQuizRecentWinnersObserver = new CricketQuizRecentWinnersObserver(cricketQuizRecentWinnerListener);
            ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class)
                    .getCricketQuizRecentWinners()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(cricketQuizRecentWinnersObserver);
        }
    }

    private void loadFinishedQuiz() {
        if (cricketQuizRecentWinnerListener != null) {
            CricketQuizRecentWinnersObserver cricketQuizRecentWinnersObserver = new CricketQuizRecentWinnersObserver(cricketQuizRecentWinnerListener);
            ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class)
                    .getCricketQuizRecentWinners()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            recentWinnersDisposable = disposable;
                        }
                    })
                    .subscribe(cricketQuizRecentWinnersObserver);
        }
    }

    private void initUI(CricketQuizWinnersData cricketQuizWinnersData) {
        // With no finished quizzes, nothing is built, and the RecyclerView keeps whatever adapter
        // it had before, or none.
        if (finishedQuizList.size() > 0) {
            // Copy of the list with an ad placeholder inserted after the first quiz
            List<CricketQuizResultPojo> tempFinishedQuizList = new ArrayList<>();
            int listSize = 0;
            // Leaves room for one ad placeholder, always placed second. With [A, B, C], listSize is 4:
            // i=0 adds A and then the placeholder, i=1 adds B, i=2 adds C, and i=3 equals size, so
            // it adds nothing, giving [A, ad, B, C]. With [A], listSize is 1, giving [A, ad].
            if (finishedQuizList.size() > 1) {
                listSize = finishedQuizList.size() + 1;
            } else {
                listSize = finishedQuizList.size();
            }
            for (int i = 0; i < listSize; i++) {
                // Guards the extra iteration so get(i) never goes past the end of
                // finishedQuizList.
                if (i != finishedQuizList.size()) {
                    tempFinishedQuizList.add(finishedQuizList.get(i));
                }
                if (i == 0) {
                    tempFinishedQuizList.add(new CricketQuizResultPojo());
                }

            }

            adapter = new CricketQuizRecentWinnerAdapter(getActivity(), cricketQuizWinnersData, tempFinishedQuizList);

            String quizListStr = new Gson().toJson(tempFinishedQuizList);
            // Logs the whole list, placeholders included, as JSON.
            Logger.d(TAG, quizListStr);

            recyclerView = rootView.findViewById(R.id.recyclerView);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
