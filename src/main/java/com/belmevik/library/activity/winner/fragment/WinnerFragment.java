/*
 * Shows the winners of one quiz in a list and the current user's own result beneath it, with a
 * button that leads through an interstitial ad to the user's performance screen. On creation it
 * uses a cached winner list for the quiz if one exists; otherwise it asks the server for an early
 * list, then the full list. Each request falls back to a retry or to the other request on failure.
 * Every result goes through initUI, which builds the adapter on the first call and refreshes it
 * after that, while setUserData fills in the user's row.
 */
package com.belmevik.library.activity.winner.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.history.UserQuizPerformanceActivity;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.activity.winner.WinnerActivity;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.helper.RatingHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

/**
 * The host activity must be a WinnerActivity, since the header count, quiz time and question count
 * are read from it by casting getActivity().
 */
public class WinnerFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "WinnerFragment";
    /**
     * Keys under which getInstance stores the quiz id and quiz type in the argument bundle;
     * onCreate reads them back with the same keys.
     */
    public static String TAG_QUIZID = "QuizId", TAG_QUIZ_TYPE = "TAG_QUIZ_TYPE";
    /**
     * Stays "" when no arguments were set, so every request would then be sent with an empty quiz
     * id.
     */
    String quizId = "";
    View rootView;
    private WinnerAdapter adapter;
    WhorlView whorlView, whorlViewUser;
    DialogProgress progress;
    private Context context;
    TextView tv_OwnWinnerMoney;
    private String quizType;
    /**
     * Set to true in setUserData once the user's id is found among the winners, and never set back
     * to false here; it is passed on to the performance screen.
     */
    private boolean isWinner=false;

    /**
     * Stores both values in the fragment arguments, not in fields, so Android can restore them in
     * onCreate when it recreates the fragment.
     */
    public static WinnerFragment getInstance(String quizId, String quizType) {
        WinnerFragment winnerFragment = new WinnerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WinnerFragment.TAG_QUIZID, quizId);
        bundle.putString(WinnerFragment.TAG_QUIZ_TYPE, quizType);
        winnerFragment.setArguments(bundle);
        return winnerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null only when the fragment was built without getInstance, and then
        // quizId keeps its "" default and quizType stays null.
        if (getArguments() != null) {
            quizId = getArguments().getString(TAG_QUIZID);
            quizType = getArguments().getString(TAG_QUIZ_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sdk_winner, container, false);
        whorlView = (WhorlView) rootView.findViewById(R.id.whorlView);
        whorlViewUser = (WhorlView) rootView.findViewById(R.id.whorlViewUser);
        // The user's spinner runs from the start and is hidden only once setUserData has run.
        whorlViewUser.start();
        context = getActivity();
        tv_OwnWinnerMoney = (TextView) rootView.findViewById(R.id.tv_OwnWinnerMoney);
        ((WinnerActivity) getActivity()).setWinnerCount("Loading...");
        // The cache is keyed by the quiz id as a Long, so the string id is converted first; a
        // non-numeric id gives a null key, which finds nothing and so leads to a fetch.
        HashMap<Long, ArrayList<Winner>> winnerTempHashList = TemporaryCache.getInstance().getWinnerTempHashList();
        Long quizKey = toQuizKey(quizId);
        // A cached entry is used only when it holds at least one winner; a missing, null or empty
        // entry all fall through to getWinnerList.
        if (winnerTempHashList != null && winnerTempHashList.size() > 0 && winnerTempHashList.containsKey(quizKey)) {
            if (winnerTempHashList.get(quizKey) != null && winnerTempHashList.get(quizKey).size() > 0) {
                setWinnersData(winnerTempHashList.get(quizKey));
            } else {
                getWinnerList();
            }
        } else {
            getWinnerList();
        }
        rootView.findViewById(R.id.tv_checkYouPerformance).setOnClickListener(this);
        return rootView;
    }

    /**
     * Returns null instead of throwing, so a bad quiz id just misses the cache.
     */
    private static Long toQuizKey(String id) {
        try {
            return Long.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Starts the early request, then puts the user's row into its loading state until setUserData
     * replaces it.
     */
    private void getWinnerList() {
        fetchEarlyWinners(quizId);
        showProgressForUser();
    }

    /**
     * The spinner and the money text take turns in the same place: one is shown and the other
     * hidden.
     */
    private void showProgressForUser() {
        whorlViewUser.setVisibility(View.VISIBLE);
        tv_OwnWinnerMoney.setVisibility(View.GONE);
    }

    private void showNoProgressForUser() {
        whorlViewUser.setVisibility(View.GONE);
        tv_OwnWinnerMoney.setVisibility(View.VISIBLE);
    }

    /**
     * Any exception in the handler is swallowed, so a failure here leaves the button disabled
     * until the delayed task enables it again.
     */
    @Override
    public void onClick(View view) {
        try {
            // Removing the listener blocks repeat taps while the ad is loading; the delayed task
            // puts it back after 3000 ms, whatever happened to the ad.
            rootView.findViewById(R.id.tv_checkYouPerformance).setOnClickListener(null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootView.findViewById(R.id.tv_checkYouPerformance).setOnClickListener(WinnerFragment.this);
                }
            }, 3000);
            // A dialog that can't be cancelled covers the screen until onAdEnd dismisses it.
            showProgressCancelable();
            // The picker is created only for its side effects: it reports back through
            // adCallBackListener, and the screen value it is given comes back in onAdEnd.
            new AdInterstitialPicker(adCallBackListener, view.getId(), getActivity(), AdMobController.ADScreen.WINNER_FRAGMENT);
        } catch (Exception ex) {

        }
    }

    /**
     * Only onAdProgressStart and onAdEnd do anything; the other callbacks are left empty.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {
        @Override
        public void onAdProgressStart(int currentTry) {
            showProgress(whorlView);
        }

        @Override
        public void onAdEndProgress(int status) {

        }

        @Override
        public void onAdShow() {

        }

        // Both the dialog and the list spinner are dismissed first, so the screen is cleared even
        // when the activity has since finished and no navigation happens.
        @Override
        public void onAdEnd(AdMobController.ADScreen screen) {
            dismissProgress();
            dismissProgress(whorlView);
            // Navigation happens only for this fragment's own ad screen, so an ad end reported for
            // another screen just clears the progress.
            if (screen == AdMobController.ADScreen.WINNER_FRAGMENT) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("LiveQuiz_Check_Your_Performance");
                    Intent intent = new Intent(getActivity(), UserQuizPerformanceActivity.class);
                    // The id is parsed as a long here, so a non-numeric quizId makes parseLong
                    // throw inside the callback.
                    intent.putExtra(UserQuizPerformanceActivity.TAG_QUIZ_ID, Long.parseLong(quizId));
                    intent.putExtra(UserQuizPerformanceActivity.ARG_QUIZ_TIME_STAMP, ((WinnerActivity) getActivity()).quizTimeMillis);
                    // The flag reflects only what setUserData has found up to now, so a tap before
                    // the full list arrives passes false.
                    intent.putExtra(UserQuizPerformanceActivity.ARG_WINNER,isWinner);
                    Logger.d(TAG,""+isWinner);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * The dialog is created once and reused, and is not shown while the activity is finishing or
     * when it is already showing.
     */
    public void showProgressCancelable() {
        if (progress == null)
            progress = new DialogProgress(context, false);
        if (!getActivity().isFinishing()) {
            progress.setCancelable(false);
            if (!progress.isShowing()) {
                progress.show();
            }
        }
    }

    /**
     * Both catches only print the trace, so a dismiss after the window is gone doesn't crash.
     */
    public void dismissProgress() {
        try {
            if (progress != null)
                progress.dismiss();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This visibility hint is the old pager callback; a fetch starts only when the fragment is
     * both visible and already resumed, so an earlier hint is left to onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            fetchWinners(quizId);
            Logger.e(TAG, "winner fragment visible isVisibleToUser " + quizId);

        } else {
            Logger.e(TAG, "winner fragment visible false ");
        }
    }

    /**
     * Refetches only when the adapter exists and is empty; before the first result arrives the
     * adapter is null and no fetch starts here.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (getUserVisibleHint()) {
                if (adapter != null && adapter.getItemCount() == 0)
                    fetchWinners(quizId);
                Logger.e(TAG, "winner fragment visible onResume " + quizId);
            } else {
                Logger.e(TAG, "winner fragment visible false ");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The button is shown and its listener set again on every call, which also undoes the removal
     * done in onClick.
     */
    private void initUI(ArrayList<Winner> winnerList) {
        rootView.findViewById(R.id.tv_checkYouPerformance).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.tv_checkYouPerformance).setOnClickListener(this);
        // The adapter is created only once; every later result goes through the else branch and
        // setChange.
        if (adapter == null) {
            // A null row is inserted at index 3, which needs at least three winners; with exactly
            // 3 it is added at the end (size 3 becomes 4), while with 2 or fewer nothing is
            // inserted.
            if (winnerList.size() > 0 && winnerList.size() > 2) {
                winnerList.add(3, null);
            }
            // The adapter receives the list with the null row in it, so it must handle a null item
            // at position 3.
            adapter = new WinnerAdapter(getActivity(), winnerList, quizType);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            // The size here counts the inserted null row, so one is taken off. Above 150 rows the
            // count is shown and the adapter is refreshed; otherwise the header stays at
            // "Loading..." until a later call reaches the else branch.
            if (winnerList.size() > 150) {
                setWinnerCount(false, winnerList.size() - 1);
                adapter.setChange(winnerList);
            } else {
                setWinnerCount(true, 0);
            }
        } else {
            // The count is taken before the null row is added, so 200 winners shows 200 with no
            // correction, unlike the first build.
            setWinnerCount(false, winnerList.size());
            if (winnerList.size() > 0 && winnerList.size() > 2) {
                // On refreshes the null row goes at index 3, as on the first build.
                winnerList.add(3, null);
            }
            adapter.setChange(winnerList);
        }
    }

    /**
     * When loading is true the number is ignored and the header shows "Loading..."; errors from
     * the cast or the activity are caught and printed.
     */
    private void setWinnerCount(boolean loading, int winnerSize) {
        try {
            if (getActivity() != null) {
                if (loading)
                    ((WinnerActivity) getActivity()).setWinnerCount("Loading...");
                else
                    ((WinnerActivity) getActivity()).setWinnerCount("" + winnerSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the early winner list and, if it arrives, chains straight on to the full list
     * through fetchWinners.
     */
    private void fetchEarlyWinners(String quizId) {
        try {
            // With no connection the method returns before the spinner is shown and no request or
            // retry is made; an exception from the check is ignored and the request still goes
            // ahead.
            if (!AndroidUtils.isInternetOn(getActivity())) {
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list spinner is shown only when it is currently GONE; see showProgress.
        showProgress(whorlView);
        final String userId = AndroidUtils.getUserId(context);
        String app_version = "";
        try {
            app_version = getString(R.string.app_name_server) + AndroidUtils.getAppVersion(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This first request is given a timeout value of 20, while the retry and the full-list
        // requests use 10.
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 20).create(QuizApiService.class).getWinnerEarly(quizId, userId, app_version)
                .enqueue(new Callback<WinnerData>() {
                    @Override
                    public void success(Response<WinnerData> response) {
                        // The spinner is dismissed before the body is checked, so an empty body
                        // leaves the screen without a spinner and without any list update.
                        dismissProgress(whorlView);
                        if (response.body() != null) {
                            try {
                                WinnerData data = response.body();
                                if (data.getWinners() == null) {
                                    initUI(new ArrayList<Winner>());
                                } else {
                                    initUI((ArrayList<Winner>) data.getWinners());
                                }
                                // The full list is requested right after the early list has been
                                // drawn, and it replaces the early list through setChange.
                                fetchWinners(quizId);
                                Logger.e(TAG, "winner ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failure(String errorMessage,int StatusCode) {
                        // A server failure moves on to the single retry; a network failure just
                        // stops the spinner with no retry.
                        fetchEarlyWinnersRetry(quizId);
                    }

                    @Override
                    public void onNetworkFail(String errorMessage) {
                        try {
                            dismissProgress(whorlView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same request as fetchEarlyWinners but with the shorter timeout, and its failures lead to
     * fetchWinners instead of another early retry.
     */
    private void fetchEarlyWinnersRetry(String quizId) {
        try {
            if (!AndroidUtils.isInternetOn(getActivity())) {
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgress(whorlView);
        final String userId = AndroidUtils.getUserId(context);
        String app_version = "";
        try {
            app_version = getString(R.string.app_name_server) + AndroidUtils.getAppVersion(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 10).create(QuizApiService.class).getWinnerEarly(quizId, userId, app_version)
                .enqueue(new Callback<WinnerData>() {
                    @Override
                    public void success(Response<WinnerData> response) {
                        dismissProgress(whorlView);
                        if (response.body() != null) {
                            try {
                                WinnerData data = response.body();
                                if (data.getWinners() == null) {
                                    initUI(new ArrayList<Winner>());
                                } else {
                                    initUI((ArrayList<Winner>) data.getWinners());
                                }
                                fetchWinners(quizId);
                                Logger.e(TAG, "winner ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failure(String errorMessage,int StatusCode) {
                        // If the early-list retry also fails, the full winner list is requested
                        // instead. The chain ends in fetchWinnersRetry, which shows "Something
                        // went wrong!".
                        fetchWinners(quizId);
                    }

                    @Override
                    public void onNetworkFail(String errorMessage) {
                        try {
                            dismissProgress(whorlView);
                            // Only this network-failure path shows a toast; the other callbacks'
                            // network failures just hide the spinner.
                            Toast.makeText(getActivity(), "Network Not Found", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests the full winner list; on success it both updates the list and works out the user's
     * own result, which the early requests don't do.
     */
    private void fetchWinners(String quizId) {

        try {
            if (!AndroidUtils.isInternetOn(getActivity())) {
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list spinner is hidden before the request starts, so this request shows no list
        // spinner; the user's row keeps its own loading state until setUserData runs.
        dismissProgress(whorlView);
        final String userId = AndroidUtils.getUserId(context);
        String app_version = "";
        try {
            app_version = getString(R.string.app_name_server) + AndroidUtils.getAppVersion(context);
            Logger.e(TAG, "app Version" + app_version);
            Logger.e(TAG, "userid " + userId);
            Logger.e(TAG, "quiz id  " + quizId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 10).create(QuizApiService.class).getWinner(quizId, userId, app_version)
                .enqueue(new Callback<WinnerData>() {
                    @Override
                    public void success(Response<WinnerData> response) {
                        if (response.body() != null) {
                            try {
                                WinnerData data = response.body();
                                // A null winners field becomes an empty list, so initUI and
                                // setUserData still run and the user's row leaves its loading
                                // state.
                                ArrayList<Winner> winners = data.getWinners() == null ? new ArrayList<Winner>() : (ArrayList<Winner>) data.getWinners();
                                initUI(winners);
                                // The list passed on may now hold the null row that initUI
                                // inserted, which setUserData skips.
                                setUserData(winners);
                                Logger.e(TAG, "winner ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failure(String errorMessage,int StatusCode) {
                        // A server failure gets one retry through fetchWinnersRetry; that retry's
                        // failure is where the chain ends.
                        fetchWinnersRetry(quizId);
                    }

                    @Override
                    public void onNetworkFail(String errorMessage) {
                        try {
                            dismissProgress(whorlView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * First fills the user's row with defaults (name, avatar, a zero amount or a hidden amount for
     * MINI), then overwrites the amount if the user is found among the winners.
     */
    private void setUserData(ArrayList<Winner> winnerList) {
        try {
            User user = Belmevik.getInstance().getUser();
            TextView tv_OwnWinnerName = (TextView) rootView.findViewById(R.id.tv_OwnWinnerName);
            TextView tv_OwnWinnerCity = (TextView) rootView.findViewById(R.id.tv_OwnWinnerCity);
            tv_OwnWinnerName.setText(user.getFirstName());
            // The image is loaded only while the activity is alive; a missing or empty profile
            // image URL uses the default avatar drawable.
            if (!getActivity().isFinishing()) {
                if (user.getProfileImage() != null && user.getProfileImage().length() != 0)
                    GlideHelper.setImageWithURl(getActivity(), user.getProfileImage(), (ImageView) rootView.findViewById(R.id.iv_OwnWinnerAvatar));
                else
                    GlideHelper.setImageDrawable(getActivity(), R.drawable.sdk_img_user_avatar, (ImageView) rootView.findViewById(R.id.iv_OwnWinnerAvatar));
            }
            String userId = AndroidUtils.getUserId(getActivity());
            // From here the spinner is hidden and the money text shown; the MINI branch below
            // hides the money text again.
            showNoProgressForUser();

            // A null quiz type is handled like a money quiz showing zero, and is checked first so
            // the equalsIgnoreCase calls below never run on null.
            if (quizType == null) {
                tv_OwnWinnerMoney.setText(getActivity().getString(R.string.sdk_price, "0"));
                showNoProgressForUser();
            } else if (quizType.equalsIgnoreCase(QuizType.MINI.toString())) {
                tv_OwnWinnerMoney.setVisibility(View.GONE);
                whorlViewUser.setVisibility(View.GONE);
            } else {
                tv_OwnWinnerMoney.setText(getActivity().getString(R.string.sdk_price, "0"));
                whorlViewUser.setVisibility(View.GONE);
            }

            // The loop doesn't stop at a match, so if the user's id appears more than once the
            // last match sets the amount shown.
            for (Winner winner : winnerList) {
                // the list may hold null rows inserted by initUI
                if (winner != null && winner.getUser() != null) {
                    // Ids are compared without regard to case; a winner whose user id is null
                    // makes this call throw, and the outer catch then ends the whole method.
                    if (winner.getUser().getId().equalsIgnoreCase(userId)) {
                        // The wallet service is started for each match, before the amount is
                        // shown.
                        WalletIntentService.startService(true);
                        if (quizType == null) {
                            tv_OwnWinnerMoney.setText(getActivity().getString(R.string.sdk_price, winner.getMoney()));
                            isWinner=true;
                        } else if (quizType.equalsIgnoreCase(QuizType.MINI.toString())) {
                            tv_OwnWinnerMoney.setVisibility(View.VISIBLE);
                            // For MINI quizzes the shown value is worked out locally and not taken
                            // from the server: for example, 10 questions with a multiple of 5
                            // would show 50 coins.
                            tv_OwnWinnerMoney.setText(getActivity().getString(R.string.sdk_coins, "" + ((WinnerActivity) getActivity()).queCount * AppConstant.COIN_MULTIPLE));
                            isWinner=true;
                        } else {
                            try {
                                // The amount is parsed so it can be formatted; if it isn't
                                // numeric, the catch below shows the raw string but leaves
                                // isWinner unchanged.
                                double amount = Double.parseDouble(winner.getMoney());
                                tv_OwnWinnerMoney.setText(getActivity().getString(R.string.sdk_price, "" + AndroidUtils.formatDoubleData(amount)));
                                isWinner=true;
                                // Only the money path with a numeric amount offers the rating
                                // popup, and only while the activity is alive.
                                RatingHelper ratingHelper = new RatingHelper(getActivity());
                                if (getActivity() != null && !getActivity().isFinishing())
                                    ratingHelper.showLikePopUp();
                            } catch (Exception e) {
                                tv_OwnWinnerMoney.setText(getActivity().getString(R.string.sdk_price, "" + winner.getMoney()));
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
            // The city is set only when present; otherwise the view keeps whatever text it already
            // had.
            if (user.getCity() != null) {
                tv_OwnWinnerCity.setText(user.getCity());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The last step of the fetch chain: same request as fetchWinners, but a server failure here
     * ends with a toast and no further retry.
     */
    private void fetchWinnersRetry(String quizId) {
        try {
            if (!AndroidUtils.isInternetOn(getActivity())) {
                Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String userId = AndroidUtils.getUserId(context);
        String app_version = "";
        try {
            app_version = getString(R.string.app_name_server) + AndroidUtils.getAppVersion(context);
            Logger.e(TAG, "app Version" + app_version);
            Logger.e(TAG, "userid " + userId);
            Logger.e(TAG, "quiz id  " + quizId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 10).create(QuizApiService.class).getWinner(quizId, userId, app_version)
                .enqueue(new Callback<WinnerData>() {
                    @Override
                    public void success(Response<WinnerData> response) {
                        if (response.body() != null) {
                            try {
                                WinnerData data = response.body();
                                ArrayList<Winner> winners = data.getWinners() == null ? new ArrayList<Winner>() : (ArrayList<Winner>) data.getWinners();
                                initUI(winners);
                                setUserData(winners);
                                Logger.e(TAG, "winner ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failure(String errorMessage,int StatusCode) {
                        try {
                            dismissProgress(whorlView);
                            // Dismissing the list spinner here has no visible effect when
                            // fetchWinners already hid it; the toast is the user's only sign that
                            // the chain failed.
                            Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetworkFail(String errorMessage) {
                        // Not wrapped in try like the other callbacks, but dismissProgress catches
                        // its own exceptions.
                        dismissProgress(whorlView);
                    }
                });
    }


    /**
     * Acts only on a view that is GONE, so calling it while the spinner is already shown is a
     * no-op; start is skipped when the view is already circling.
     */
    public void showProgress(WhorlView whorlView) {
        try {
            if (whorlView != null && whorlView.getVisibility() == View.GONE) {
                whorlView.setVisibility(View.VISIBLE);
                if (!whorlView.isCircling())
                    whorlView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a view that is VISIBLE, so repeated calls from the several callbacks are
     * harmless no-ops.
     */
    public void dismissProgress(WhorlView whorlView) {
        try {
            if (whorlView != null && whorlView.getVisibility() == View.VISIBLE) {
                whorlView.stop();
                whorlView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setWinnersData(ArrayList<Winner> winnerList) {
        // initUI adds the null row to a copy, so the cached list stays as the server sent it. This
        // path starts no fetch, so the count is shown here.
        initUI(new ArrayList<>(winnerList));
        // The cached list, without the null row, is used here, so the user's row is found in the
        // same data the list was drawn from.
        setUserData(winnerList);
        // This overrides the "Loading..." that initUI leaves for 150 winners or fewer, and uses
        // the size without the null row.
        setWinnerCount(false, winnerList.size());
        Logger.e(TAG, "winner ");
    }
}
