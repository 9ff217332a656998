/*
 * Shows recent exam-prep winners in a RecyclerView once ExamPrepNewHelper reports them through the
 * ExamPrepNewRecentWinnerListener callbacks this fragment implements. onCreateView inflates the
 * layout and builds the helper with this fragment as its listener. It starts the load only when
 * AndroidUtils reports a connection; otherwise it shows a toast and the list is never set up. A
 * successful load reaches onExamPrepNewRecentWinnerListLoaded, which hands non-null data to
 * initRecyclerView. initRecyclerView copies the winners with a blank entry after the first and
 * gives them to a new adapter, and it reads rootView, so onCreateView must have run first.
 */
package com.belmevik.library.examPrepNew;

import android.content.Context;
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
import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewRecentWinnerListener;
import com.belmevik.library.examPrepNew.model.ExamPrepNewRecentWinners;
import com.belmevik.library.examPrepNew.model.ExamPrepNewResultPojo;
import com.belmevik.library.examPrepNew.model.ExamPrepNewWinnersData;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Use the {@link QuizRecentWinnerExamPrepNewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class QuizRecentWinnerExamPrepNewFragment extends Fragment implements ExamPrepNewRecentWinnerListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView hourlyQuizWinnersRecyclerView;
    private View rootView;
    private Context context;
    private ExamPrepNewHelper examPrepNewHelper;
    private List<ExamPrepNewRecentWinners> examPrepNewRecentWinnersList;
    private ExamPrepNewRecentWinnerAdapter examPrepNewRecentWinnerAdapter;
    private String TAG = QuizRecentWinnerExamPrepNewFragment.class.getSimpleName();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment QuizRecentWinnerExamPrepNewFragment.
     */
    public static QuizRecentWinnerExamPrepNewFragment newInstance(String param1, String param2) {
        // Arguments go through setArguments rather than a constructor so the system can restore
        // them when it recreates the fragment through the empty constructor.
        QuizRecentWinnerExamPrepNewFragment fragment = new QuizRecentWinnerExamPrepNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public QuizRecentWinnerExamPrepNewFragment() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       rootView= inflater.inflate(R.layout.fragment_quiz_recent_winner_hourly_section, container, false);
        context=getActivity();
        examPrepNewRecentWinnersList=new ArrayList<>();
        // Passing this makes the fragment the listener that receives the loaded or failed result.
        examPrepNewHelper=new ExamPrepNewHelper(this);
        if(AndroidUtils.isInternetOn(context)){
            Logger.d(TAG,"Loading QuizRecent Winners From The Internet");
            examPrepNewHelper.loadExamPrepNewRecentWinners();
        }else{
            Toast.makeText(context,"Please check the Internet!",Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    public void initRecyclerView(ExamPrepNewWinnersData examPrepNewWinnersData){
        Logger.d(TAG,"initRecyclerView ");
        List<ExamPrepNewResultPojo>  examPrepNewResultPojos = new ArrayList<>();
        int listSize = 0;

        // All three checks must pass before any entry is copied; with null data, a null list or an
        // empty list, examPrepNewResultPojos stays empty.
        if (examPrepNewWinnersData!= null && examPrepNewWinnersData.getExamPrepNewResultPojos() != null && examPrepNewWinnersData.getExamPrepNewResultPojos().size() > 0) {

            // One extra empty entry is inserted right after the first winner
            listSize = (examPrepNewWinnersData.getExamPrepNewResultPojos().size() > 1) ? examPrepNewWinnersData.getExamPrepNewResultPojos().size() + 1 : examPrepNewWinnersData.getExamPrepNewResultPojos().size();
            // Example with three winners: listSize is 4, i=0 adds winner 0 and the blank, i=1 and
            // i=2 add winners 1 and 2, and i=3 adds nothing, giving four entries. With one winner
            // listSize stays 1, yet i=0 still adds the blank, giving two entries.
            for (int i = 0; i <listSize ; i++) {

                // This guard stops get(i) on the extra pass where i equals the source size, a pass
                // that exists only because listSize was raised by one.
                if (i != examPrepNewWinnersData.getExamPrepNewResultPojos().size()) {
                    examPrepNewResultPojos.add(examPrepNewWinnersData.getExamPrepNewResultPojos().get(i));
                }
                if (i == 0) {
                    examPrepNewResultPojos.add(new ExamPrepNewResultPojo());

                }
            }
        }

        // With non-null data the adapter is built even when the copied list is empty, and each
        // call replaces the previous adapter on the view.
        if(examPrepNewWinnersData != null){
            examPrepNewRecentWinnerAdapter = new ExamPrepNewRecentWinnerAdapter(getActivity(), examPrepNewWinnersData, examPrepNewResultPojos);
            hourlyQuizWinnersRecyclerView = (RecyclerView) rootView.findViewById(R.id.hourlyQuizWinnersRecyclerView);

            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
            // re-measuring itself.
            hourlyQuizWinnersRecyclerView.setHasFixedSize(true);
            // use a linear layout manager
            hourlyQuizWinnersRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            hourlyQuizWinnersRecyclerView.setItemAnimator(new DefaultItemAnimator());
            hourlyQuizWinnersRecyclerView.setAdapter(examPrepNewRecentWinnerAdapter);
        }

    }




    @Override
    public void onExamPrepNewRecentWinnerListLoaded(ExamPrepNewWinnersData examPrepNewWinnersData) {
        Logger.d(TAG,"onExamPrepNewRecentWinnerListLoaded");
       // Null data is dropped here, so this path never reaches initRecyclerView's own null
       // handling.
       if(examPrepNewWinnersData!=null){
           initRecyclerView(examPrepNewWinnersData);
       }
    }

    @Override
    public void onExamPrepNewRecentWinnerListFailedToLoad() {
        // Failure is only logged; the view keeps whatever adapter it had, or none.
        Logger.d(TAG,"onExamPrepNewRecentWinnerListFailedToLoad");
    }
}
