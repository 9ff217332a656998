/*
 * Fetches the winner list for one quiz from the referral endpoint and shows it in a RecyclerView,
 * with a spinner running while the request is in flight. getInstance packs the quiz id and type
 * into the arguments, onCreate unpacks them, and onCreateView looks up the spinner and the list. A
 * fetch starts from onResume or setUserVisibleHint once the fragment is both visible and resumed,
 * and only if the device reports a connection. The request runs on the io scheduler and returns on
 * the main thread, where initUI builds the adapter. Its subscription is held in a
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.belmevik.library.activity.winner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Response;

public class ReferralWinnerFragment extends Fragment {

    /**
     * Bundle key for the quiz id; TAG_QUIZ_TYPE below is the key for the quiz type.
     */
    public static String TAG_QUIZID = "QuizId";
    public static final String TAG = "ReferralWinnerFragment";
    public static String TAG_QUIZ_TYPE = "TAG_QUIZ_TYPE";
    private WinnerAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays empty when the fragment has no arguments, and is then sent unchanged in the request.
     */
    String quizId = "";

    WhorlView whorlView;
    View rootView;
    String quizType;
    RecyclerView recyclerView;

    /**
     * The values go in a Bundle rather than constructor parameters because arguments survive the
     * framework recreating the fragment.
     */
    public static ReferralWinnerFragment getInstance(String quizId, String quizType) {
        ReferralWinnerFragment fragment = new ReferralWinnerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_QUIZID, quizId);
        bundle.putString(TAG_QUIZ_TYPE, quizType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            quizId = getArguments().getString(TAG_QUIZID);
            // quizType stays null when absent, and the adapter then shows formatted money rather
            // than coins.
            quizType = getArguments().getString(TAG_QUIZ_TYPE);
        }
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sdk_referrale_winner, container, false);
        whorlView = rootView.findViewById(R.id.whorlView);
        recyclerView = rootView.findViewById(R.id.recyclerView);


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches on resume only if the hint already marks the fragment visible; if the hint turns
        // on after resume, setUserVisibleHint starts the fetch instead.
        if (getUserVisibleHint()) {
            if (AndroidUtils.isInternetOn(getContext())) {
                getReferalWinner(quizId);
            } else {
                Toast.makeText(getContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // clear disposes the pending request, so its callbacks are not delivered to the views of a
        // destroyed fragment.
        disposables.clear();
        super.onDestroy();
    }





    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isResumed ensures onCreateView has already set whorlView and recyclerView before
        // getReferalWinner uses them.
        if (isVisibleToUser && isResumed()) {
            if (AndroidUtils.isInternetOn(getContext())) {
                getReferalWinner(quizId);
            } else {
                Toast.makeText(getContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initUI(ArrayList<Winner> winners) {
        // The adapter is built only on the first response that has a body; later fetches reach
        // here but leave the shown list unchanged.
        if (adapter == null) {
            // a null entry at index 2 marks the ad row
            if (winners.size() > 0) {
                // With winners A, B, C the list becomes A, B, null, C; with two or fewer winners
                // no ad row is added.
                if (winners.size() > 2) {
                    winners.add(2, null);
                }
            }
            adapter = new WinnerAdapter(getActivity(), winners, quizType);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
    }

    private void getReferalWinner(String quizId) {
        whorlView.start();

        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).getReferal(quizId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<WinnerData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Response<WinnerData> response) {
                try {
                    if (response.body() != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        WinnerData data = response.body();
                        // The cast assumes getWinners returns an ArrayList; any other list type
                        // throws here, is caught below, and nothing is shown.
                        ArrayList<Winner> winners = (ArrayList<Winner>) data.getWinners();
                        initUI(winners);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                whorlView.stop();
                whorlView.setVisibility(View.GONE);
                // getContext returns null once the fragment is detached, so the toast is skipped
                // in that case.
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.sdk_on_failure, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {
                // On success the spinner is stopped when the stream completes, which happens after
                // onNext; onError stops it too.
                whorlView.stop();
                whorlView.setVisibility(View.GONE);
            }
        });
    }
}
