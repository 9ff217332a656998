/*
 * Shows a dashboard tab of exam-prep quizzes and its leaderboard, invite and referral buttons.
 * onCreateView wires the views, then checkExamPrepNewData either shows the quiz list from
 * TemporaryCache or asks ExamPrepNewHelper to fetch it, and the helper calls back into
 * onExamPrepNewLoaded. initRecyclerView filters the list by time, moves the highest-prize quiz to
 * the front, copies in cached join counts and sets the adapter. Item taps are checked against the
 * quiz start and end times before an activity opens. The leaderboard button opens the winners
 * screen after an interstitial ad flow, and both dialog buttons share one isClicked debounce flag.
 */
package com.belmevik.library.examPrepNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.TransactionTooLargeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.dialog.DialogInviteFriends;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.dialog.DialogReferal;
import com.belmevik.library.examPrepNew.adapter.ExamPrepNewAdapter;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.helper.UserCountExamPrepNewHelper;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewDataListener;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.examPrepNew.model.ExamPrepNewUserCount;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.views.AppButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter, data-loading and user-count listener all at once, so the helpers and the
 * adapter report back here; several of those callbacks have empty bodies.
 */
public class ExamPrepNewDashBoardFragment extends Fragment implements View.OnClickListener,
        ExamPrepNewAdapter.ExamPrepNewAdapterListener, ExamPrepNewDataListener, UserCountExamPrepNewHelper.UserCount, ExamPrepNewAdapter.ExamPrepNewJoinListener {
    private String TAG = ExamPrepNewDashBoardFragment.class.getSimpleName();
    private RecyclerView examPrepNewRecyclerView;

    /**
     * Filled from TemporaryCache or the server; initRecyclerView clears and refills whatever list
     * it is given, so this list ends up filtered and reordered.
     */
    private List<ExamPrepNew> examPrepNewData;

    private ExamPrepNewAdapter examPrepNewAdapter;

    private Context context;

    private ExamPrepNewHelper examPrepNewHelper;

    /**
     * Join counts read from TemporaryCache; refreshUserCount copies them onto quizzes by id, and
     * while this is null the quiz counts are left untouched.
     */
    private List<ExamPrepNewUserCount> examPrepNewUserCountsList;

    private AppButton btn_openRecentWinner;

    private View rootView;

    DialogProgress progress;

    private DialogInviteFriends dialogInviteFriends;

    private NestedScrollView nested_scroll;

    /**
     * Debounce shared by the invite and referral buttons: showing either dialog sets it for 1000
     * ms, so a second tap on either button within that second does nothing.
     */
    private boolean isClicked;

    private AppButton tv_getUpTo;

    private AppButton tv_getPayTm;

    private DialogReferal dialogReferal;

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static ExamPrepNewDashBoardFragment newInstance() {
        ExamPrepNewDashBoardFragment examPrepNewDashBoardFragment = new ExamPrepNewDashBoardFragment();
        Bundle bundle = new Bundle();
        examPrepNewDashBoardFragment.setArguments(bundle);
        return examPrepNewDashBoardFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exam_prep_new_dash_board, container, false);
        examPrepNewRecyclerView = rootView.findViewById(R.id.examPrepNewRecyclerView);
        examPrepNewRecyclerView.setHasFixedSize(true);
        examPrepNewRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        examPrepNewRecyclerView.setItemAnimator(new DefaultItemAnimator());
        btn_openRecentWinner = rootView.findViewById(R.id.btn_openRecentWinner);
        tv_getUpTo = rootView.findViewById(R.id.tv_getUpTo);
        tv_getPayTm = rootView.findViewById(R.id.tv_getPayTm);
        btn_openRecentWinner.setOnClickListener(this);
        tv_getUpTo.setOnClickListener(this);
        tv_getPayTm.setOnClickListener(this);
        // Used by the helpers, toasts, adapter and dialogs created later in this class.
        context = getContext();
        examPrepNewHelper = new ExamPrepNewHelper(this);
        nested_scroll = rootView.findViewById(R.id.nested_scroll);
        // examPrepNewHelper and nested_scroll are assigned above this call because it may reach
        // initRecyclerView at once, which uses both.
        checkExamPrepNewData();
        setButtonDetails();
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

    private void checkExamPrepNewData() {
        // The key is the shared exam-prep timestamp constant with "_" appended.
        long examPrepNewTimeStamp = SharedPrefController.getSharedPreferencesController(getActivity()).getLongValue(Constants.EXAM_PREP_TIMESTAMP + "_");
        // Example: a timestamp saved 40 minutes ago gives diff 2,400,000 ms, above the 1,800,000
        // ms limit, so the list is fetched again; at 10 minutes with a non-empty cache the cached
        // list is shown.
        long diff = System.currentTimeMillis() - examPrepNewTimeStamp;
        examPrepNewData = TemporaryCache.getInstance().getExamPrepNewData();
        examPrepNewUserCountsList = TemporaryCache.getInstance().getExamPrepNewUserCount();

        // Cached data is valid for 30 minutes
        if (diff > 1800000L || (examPrepNewData == null || examPrepNewData.size() == 0)) {
            //Load Data from Server as previous caching is overdue
            Logger.d(TAG, "Loading Quiz From Server");
            // Fetching or toasting only while the host activity is alive; with no connection only
            // a toast is shown and the list stays empty.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (AndroidUtils.isInternetOn(context)) {
                    examPrepNewHelper.getExamPrepNewFromServer();
                } else {
                    Toast.makeText(context, "Please check the internet!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (examPrepNewData != null && examPrepNewData.size() > 0) {
                Logger.d(TAG, "Hourly Quiz Already Downloaded " + examPrepNewData);
                //Cached data is still fresh, show it directly
                if (examPrepNewData.size() > 0)
                    initRecyclerView(examPrepNewData);
            }
        }
    }

    /**
     * Mutates the passed list in place. Example: after the time filter leaves prizes [50, 200,
     * 100], the list becomes [200, 50, 100]. If the filter leaves nothing, highestValueItem is
     * null, remove(null) changes nothing and the adapter receives an empty list.
     */
    private void initRecyclerView(List<ExamPrepNew> examPrepNew) {
        Logger.d(TAG, "initRecyclerView");
        if (examPrepNew != null && examPrepNew.size() > 0) {
            Logger.d(TAG, "" + examPrepNew);
            ArrayList<ExamPrepNew> examPrepNewArrayList = new ArrayList<>(examPrepNewHelper.filterExamPrepNewByTime(examPrepNew));
            ExamPrepNew highestValueItem = getHighestValue(examPrepNewArrayList);
            examPrepNew.clear();
            if (highestValueItem != null) {
                examPrepNew.add(highestValueItem);
            }
            examPrepNewArrayList.remove(highestValueItem);
            examPrepNew.addAll(examPrepNewArrayList);
            // The copy is a new list of the same quiz objects, so the counts set in
            // refreshUserCount also appear on items in examPrepNew.
            ArrayList<ExamPrepNew> list = refreshUserCount(new ArrayList<>(examPrepNew));
            examPrepNewAdapter = new ExamPrepNewAdapter(context, this, list, false);
            examPrepNewAdapter.setMatchJoinListener(this);
            examPrepNewRecyclerView.setAdapter(examPrepNewAdapter);
            // Two seconds after the adapter is set, nested scrolling is turned off and the scroll
            // view is moved back to the top, so the list opens at its first item, the highest
            // prize.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    nested_scroll.setNestedScrollingEnabled(false);
                    nested_scroll.fullScroll(NestedScrollView.FOCUS_UP);
                    nested_scroll.smoothScrollTo(0, 0);
                }
            }, 2000);
        }
    }

    /**
     * Example: a started quiz ending in 90 seconds gives 90,000 < 120,000, so aboutToEnd is true
     * and a toast replaces the info screen. aboutToEnd is only set while the end time is still
     * ahead; an ended quiz or one not yet started shows its own toast instead.
     */
    @Override
    public void onExamPrepNewClicked(Object hourlyQuiz) {
        if (hourlyQuiz != null) {
            ExamPrepNew examPrepNew = (ExamPrepNew) hourlyQuiz;
            // Built without a listener because it is used here only for the two time checks.
            ExamPrepNewHelper helper = new ExamPrepNewHelper();
            boolean isHourlyQuizEnded = helper.isExamPrepNewTimeEnd(examPrepNew);
            boolean isHourlyQuizStart = helper.isExamPrepNewTimeStarted(examPrepNew);
            final long timeStamp = examPrepNew.getEndTime().getTime();
            long curTime = System.currentTimeMillis();

            boolean aboutToEnd = false;
            if (timeStamp > curTime) {
                long timeInterval = timeStamp - curTime;
                if (timeInterval < 2 * 60 * 1000) {
                    aboutToEnd = true;
                }
            }
            if (!isHourlyQuizEnded) {
                if (isHourlyQuizStart) {
                    if (!aboutToEnd) {
                        openExamPrepNewActivity(examPrepNew);
                    } else {
                        Toast.makeText(context, "This quiz is about to end,You can't join it", Toast.LENGTH_LONG).show();
                    }
                } else {
                    String startTimeStamp = AndroidUtils.getBrainTimeStr(examPrepNew.getStartTime());
                    Toast.makeText(context, "This Quiz Will Start at " + startTimeStamp, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Quiz is Ended", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the quiz-over screen with the quiz id and the start time in epoch milliseconds.
     */
    @Override
    public void onExamPrepNewJoined(Object object) {
        if (object != null) {
            ExamPrepNew examPrepNew = (ExamPrepNew) object;
            openExamPrepNewOverActivity(examPrepNew);
        }
    }

    private void openExamPrepNewOverActivity(ExamPrepNew examPrepNew) {
        Intent intent = new Intent(context, ExamPrepNewOverActivity.class);
        intent.putExtra("EXAM_PREP_NEW_ID", examPrepNew.getId());
        intent.putExtra("QUIZ_START_TIME", examPrepNew.getStartTime().getTime());
        startActivity(intent);
    }

    /**
     * Linear scan for the largest prize. The comparison is strict, so on a tie the earlier item is
     * kept: prizes [100, 300, 300] return the item at index 1. An empty list returns null.
     */
    private ExamPrepNew getHighestValue(ArrayList<ExamPrepNew> examPrepNews) {
        ExamPrepNew max = null;

        if (examPrepNews.size() > 0) {
            max = examPrepNews.get(0);
            long maxPrizeValue = examPrepNews.get(0).getPrize();
            for (int i = 0; i < examPrepNews.size(); i++) {
                if (maxPrizeValue < examPrepNews.get(i).getPrize()) {
                    maxPrizeValue = examPrepNews.get(i).getPrize();
                    max = examPrepNews.get(i);
                }
            }
        }

        return max;
    }

    private void openExamPrepNewActivity(ExamPrepNew match) {
        Intent intent = new Intent(getActivity(), ExamPrepNewInfoActivity.class);
        // The whole quiz object travels as the extra, under a key taken from a string resource.
        intent.putExtra(getString(R.string.ARG_EXAM_PREP_NEW_EXTRA), match);
        startActivity(intent);
    }

    @Override
    public void onExamPrepNewLiveClick(Match match) {

    }

    @Override
    public void onExamPrepNewJoinClick(Match tempMatch) throws TransactionTooLargeException {

    }

    /**
     * For each quiz, the inner loop finds the first count entry with the same exam id, copies its
     * joined count and stops. The remove and add at the same index keep the quiz in its place. Any
     * exception, such as a null exam id in intValue, is printed and the list is returned as far as
     * it got.
     */
    private ArrayList<ExamPrepNew> refreshUserCount(ArrayList<ExamPrepNew> matches) {
        try {
            if (examPrepNewUserCountsList != null) {
                if (matches != null && matches.size() > 0) {
                    for (int matchIndex = 0; matchIndex < matches.size(); matchIndex++) {
                        for (int MatchTimerIndex = 0; MatchTimerIndex < examPrepNewUserCountsList.size(); MatchTimerIndex++) {
                            if (matches.get(matchIndex).getId() == examPrepNewUserCountsList.get(MatchTimerIndex).getExamId().intValue()) {
                                ExamPrepNew quiz = matches.get(matchIndex);
                                quiz.setUserCount(examPrepNewUserCountsList.get(MatchTimerIndex).getUserJoinedCount());
                                matches.remove(matchIndex);
                                matches.add(matchIndex, quiz);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException exp){
            exp.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matches;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess(List<ExamPrepNewUserCount> matchTimerUserCount) {

    }

    @Override
    public void onExamPrepNewLoaded(List<ExamPrepNew> examPrepNewList) {
        Logger.d(TAG, "onExamPrepNewLoaded");
        // A null or empty result leaves the screen unchanged.
        if (examPrepNewList != null && examPrepNewList.size() > 0) {
            UserCountExamPrepNewHelper matchTimerHelper = new UserCountExamPrepNewHelper(context, this);
            // The count request starts here, but initRecyclerView runs at once and uses whatever
            // counts examPrepNewUserCountsList already holds from the cache.
            matchTimerHelper.getUserCount();
            initRecyclerView(examPrepNewList);
        }
    }

    @Override
    public void onExamPrepNewFailedToLoad() {
        Logger.d(TAG, "onExamPrepNewFailedToLoad");
    }

    /**
     * Casts the host to BelmevikDashboard, so the fragment must be hosted by that activity for
     * this callback to work.
     */
    @Override
    public void onExamPrepNewCoinEarnClick() {
        if (AndroidUtils.isInternetOn(context)) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                ((BelmevikDashboard) getActivity()).onExamPrepNewWatchViewoClick();
            }
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAppWallClick() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_openRecentWinner) {
            // The listener is removed for 3 seconds so repeated taps cannot start several ad
            // flows; the delayed runnable puts this fragment back as listener.
            rootView.findViewById(R.id.btn_openRecentWinner).setOnClickListener(null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootView.findViewById(R.id.btn_openRecentWinner).setOnClickListener(ExamPrepNewDashBoardFragment.this);
                }
            }, 3000);
            // The progress dialog stays up until adCallBackListener.onAdEnd dismisses it.
            showProgressCancelable();
            new AdInterstitialPicker(adCallBackListener, v.getId(), getActivity(), AdMobController.ADScreen.Exam_Prep_View_Leaderboard_Dash);
        } else if (id == R.id.tv_getUpTo) {
            showDialogInviteFriendsOnce();
        } else if (id == R.id.tv_getPayTm) {
            if (getActivity() != null) {
                if (!isClicked) {
                    // Created once and reused on later taps; a dialog already on screen is not
                    // shown again.
                    if (dialogReferal == null) {
                        dialogReferal = new DialogReferal(getActivity());
                    }
                    if (dialogReferal != null && !dialogReferal.isShowing()) {
                        isClicked = true;
                        dialogReferal.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isClicked = false;
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * Only onAdEnd acts; the other callbacks are empty, so the winners screen opens only when the
     * ad flow reports its end.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {
        @Override
        public void onAdProgressStart(int requestCode) {

        }

        @Override
        public void onAdEndProgress(int requestCode) {

        }

        // Runs once the ad flow ends, whether or not an ad was shown. It hides the progress dialog
        // and opens the winners screen while the tab still has its activity.
        @Override
        public void onAdEnd(AdMobController.ADScreen requestCode) {
            dismissProgress();
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ExamPrepNewWinnerActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void onAdShow() {

        }
    };

    /**
     * Creates the dialog once and reuses it. It is set non-cancelable, so the user cannot close
     * it; an IllegalArgumentException while showing is ignored.
     */
    public void showProgressCancelable() {
        if (progress == null) {
            progress = new DialogProgress(context, false);
        }
        try {
            if (!getActivity().isFinishing()) {
                progress.setCancelable(false);
                if (!progress.isShowing()) {
                    progress.show();
                }
            }
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Safe to call before any progress dialog exists, because it does nothing while progress is
     * null.
     */
    public void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * The dialog is created only while an activity is attached; with no activity and no earlier
     * dialog nothing happens and isClicked stays false.
     */
    private void showDialogInviteFriendsOnce() {
        if (!isClicked) {
            if (dialogInviteFriends == null && getActivity() != null) {
                dialogInviteFriends = new DialogInviteFriends(getActivity());
            }
            if (dialogInviteFriends != null && !dialogInviteFriends.isShowing()) {
                isClicked = true;
                dialogInviteFriends.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);
            }
        }
    }

    /**
     * Fills both button labels from the master data's prediction amounts using format strings; a
     * missing holder, prediction or amount leaves that label with its layout text.
     */
    public void setButtonDetails() {
        MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);
        if (masterDataHolder != null && masterDataHolder.getPrediction() != null) {
            String getPayTMValue = masterDataHolder.getPrediction().getReferralAmount();
            String getUpToValue = masterDataHolder.getPrediction().getMaxAmount();
            if (getUpToValue != null) {
                tv_getUpTo.setText(getString(R.string.sdk_getUpTo, getUpToValue));
            }
            if (getPayTMValue != null) {
                TextView getPayTM = rootView.findViewById(R.id.tv_getPayTm);
                getPayTM.setText(getString(R.string.sdk_getPayTM, getPayTMValue));
            }
            masterDataHolder.getQuiz();
        }

    }
}
