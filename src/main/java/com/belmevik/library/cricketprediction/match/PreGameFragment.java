/*
 * Shows the pre-match screen for one match and uses PreMatchHelper to decide whether to open the
 * pre-match question view, move to the finished screen or close the activity. When the view is
 * built, it reads the match and the pending-match list from its arguments, from saved state or
 * from a network fetch, then fills the team header and a countdown to the start. Each resume calls
 * showNextView, which calls back into this fragment's MatchEventListener methods; each pause drops
 * the question controller, so the next resume builds a fresh one. Start and stop bind and release
 * AnswerStatService, which is asked to load data for the match once connected.
 */
package com.belmevik.library.cricketprediction.match;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketprediction.match.controller.PreQuestionController;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;
import com.belmevik.library.service.AnswerStatService;
import com.belmevik.library.service.SyncAnswerService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class PreGameFragment extends Fragment implements PreMatchHelper.MatchEventListener,MatchInfoActivity.FragmentBackPressedInterface {

    /**
     * Set in onCreate, so getInstance returns the most recently created fragment, or null if none
     * has been created yet.
     */
    private static PreGameFragment instance;
    PreQuestionController preQuestionController;
    PreMatchHelper preMatchHelper;
    QuestionSet preQuestionSet;
    Context context;
    private Match match;
    private ArrayList<Match> incompleteMatches = new ArrayList<>();
    InterstitialAd interstitialAd;
    Handler handler = new Handler();
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    private Disposable pendingMatchesDisposable;
    private CountDownTimer matchStartTimer;
    /**
     * Holds the result of bindService rather than waiting for the connection callback, and is
     * cleared again on disconnect or in onStop.
     */
    boolean isServiceBound;
    AnswerStatService answerStatService;
    RelativeLayout rl_teamDouble,rl_teamSingle;
    ImageView iv_predictionPoster;
    CircleImageView ivTeamA, ivTeamB;
    TextView tvTeamA, tvTeamB;
    RecyclerView rvMatchUpcoming;
    TextView tvMatchStartTime;
    View view;
    String coming_activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    public static PreGameFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast in the next statement requires the host to be a MatchInfoActivity; registering
        // here routes the activity's back press to fragmentBackPressed.
        view = inflater.inflate(R.layout.activity_sdk_pre_game, container,false);
        context = getActivity();
        ((MatchInfoActivity) getActivity()).BackPressed(this);
        rl_teamSingle = view.findViewById(R.id.rl_teamSingle);
        rl_teamDouble = view.findViewById(R.id.rl_teamDouble);
        iv_predictionPoster = view.findViewById(R.id.iv_predictionPoster);
        // Without arguments, only the layout is inflated; no match is loaded, and no helper, timer
        // or service start happens.
        Bundle bundle = getArguments();
        if (bundle != null) {
            match = (Match) bundle.get(MatchInfoActivity.MATCHINFO);
            if (bundle.containsKey("coming_activity")) {
                coming_activity = bundle.getString("coming_activity");
            }

            // The pending list has three sources, tried in order: saved state, the
            // "not_yet_played" argument, and a network fetch, which fills the list later and
            // asynchronously through createPendingMatchList.
            if (savedInstanceState != null) {
                try {
                    // If the key is absent, this can leave the list null, which is why the
                    // filtering below checks for null.
                    this.incompleteMatches = savedInstanceState.getParcelableArrayList("not_yet_played");
                } catch (Exception e) {

                }
            } else {

                if (bundle.containsKey("not_yet_played")) {
                    ArrayList<Match> pendingMatches = bundle.getParcelableArrayList("not_yet_played");
                    if (pendingMatches != null) {
                        this.incompleteMatches.addAll(pendingMatches);
                    }
                } else {
                    // With no connection the list simply stays empty; only a toast tells the user.
                    if (AndroidUtils.isInternetOn(context)) {
                        loadForPendingMatches();
                    } else {

                        Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            // the current match is not listed among the pending ones
            if (incompleteMatches != null) {
                // The list is searched by id, not by object identity, because entries coming from
                // arguments or saved state are separate objects; the fetched list already excludes
                // this id in its own filter.
                Match match_matched = null;
                for (Match match : incompleteMatches) {
                    if(match.getId() == this.match.getId()) {
                        match_matched = match;
                    }
                }
                if(match_matched != null){incompleteMatches.remove(match_matched);}
            }



            ivTeamA = view.findViewById(R.id.ivTeamA);
            ivTeamB = view.findViewById(R.id.ivTeamB);
            tvTeamA = view.findViewById(R.id.tvTeamA);
            tvTeamB = view.findViewById(R.id.tvTeamB);
            rvMatchUpcoming = view.findViewById(R.id.rvMatchUpcoming);
            view.findViewById(R.id.tvMatchStart).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tvMatchStart)).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            // The helper is built here, but showNextView is only called from onResume, so the
            // screen decision always comes after the view exists.
            preMatchHelper = new PreMatchHelper(match, getActivity(), this);
            SyncAnswerService.startService(getActivity(), match, true);
            setGameData();
            initGAScreen();
            // Sets a shared static flag; it is left unchanged when there are no arguments.
            TemporaryCache.showInterstitial = false;

        }

        return view;
    }

    private void setGameData() {
        // Two-team layout: each flag and name is set only when that team and that field are
        // non-null, so a missing team leaves its slot as the layout default.
        if (!match.isSingleTeam()) {
            rl_teamDouble.setVisibility(View.VISIBLE);
            rl_teamSingle.setVisibility(View.GONE);
            if(match.getTeamA() != null && match.getTeamA().getFlagUrl()!=null) {
                GlideHelper.setImageWithURl(getActivity(), match.getTeamA().getFlagUrl(), ivTeamA);
            }
            if(match.getTeamB() != null && match.getTeamB().getFlagUrl()!=null) {
                GlideHelper.setImageWithURl(getActivity(), match.getTeamB().getFlagUrl(), ivTeamB);
            }
            if(match.getTeamA() != null  && match.getTeamA().getName()!=null) {
                tvTeamA.setText(match.getTeamA().getName());
                tvTeamA.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            }
            if(match.getTeamB() != null && match.getTeamB().getName()!=null) {
                tvTeamB.setText(match.getTeamB().getName());
                tvTeamB.setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            }
        }else {
            // Single-team layout shows team A's flag URL as the poster and, unlike the branch
            // above, does no null check on team A.
            rl_teamDouble.setVisibility(View.GONE);
            rl_teamSingle.setVisibility(View.VISIBLE);
            GlideHelper.setImageWithURl(
                    getActivity(),
                    match.getTeamA().getFlagUrl(),
                    iv_predictionPoster
            );
        }


        tvMatchStartTime = view.findViewById(R.id.tvMatchStartTime);
        Date startDate = match.getStartDate();
        // The countdown view is looked up before setTimer, because onTick writes to it.
        setTimer(startDate);
    }


    private void setGroundImage() {

        switch (match.getAppMatchType()) {

        }

    }

    @Override
    public void onStart() {
        super.onStart();
            // The service is both started and bound, so it keeps running while bound and is
            // stopped explicitly in onStop.
            Intent intent = new Intent(getActivity(), AnswerStatService.class);
            try {
                if (getActivity() != null) {
                    getActivity().startService(intent);
                    isServiceBound = getActivity().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    // only keeps rescheduling itself every second while resumed
    Runnable updateMatchStartTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (handler != null) {
                handler.postDelayed(updateMatchStartTimeRunnable, 1000);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        systemCheck();

        if (preMatchHelper != null) preMatchHelper.showNextView();

        // Posted here and removed in onPause, so the runnable only loops while the fragment is
        // resumed.
        if (handler != null) handler.postDelayed(updateMatchStartTimeRunnable, 1000);
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            isServiceBound = false;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the bound service returns its LocalBinder, which gives in-process
            // access to the service object.
            AnswerStatService.LocalBinder binder = (AnswerStatService.LocalBinder) service;
            answerStatService = binder.getService();
            isServiceBound = true;

            if (answerStatService != null) {
                // Loading starts only once the connection is live, so getAnswerStatService returns
                // null until then and after onStop.
                answerStatService.startLoading(match);

            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // The controller is released on every pause; onResume calls showNextView, which creates a
        // new one through openPreQuestionView when questions remain.
        if (preQuestionController != null) {
            preQuestionController.onPause();
            preQuestionController = null;
        }
        if (handler != null) {
            handler.removeCallbacks(updateMatchStartTimeRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the disposables keeps them reusable, unlike dispose; the network request is
        // held separately and is disposed only in onDestroyView.
        compositeDisposable.clear();
        // The flag is set as soon as bindService succeeds, so this also releases a binding whose
        // onServiceConnected has not arrived yet.
        if (isServiceBound) {
            getActivity().unbindService(mServiceConnection);
            isServiceBound = false;
            answerStatService = null;
            try {
                Intent intent = new Intent(getActivity(), AnswerStatService.class);
                getActivity().stopService(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the request and cancelling the countdown here stops their callbacks from
        // touching views that no longer exist.
        if (pendingMatchesDisposable != null) {
            pendingMatchesDisposable.dispose();
            pendingMatchesDisposable = null;
        }
        if (matchStartTimer != null) {
            matchStartTimer.cancel();
            matchStartTimer = null;
        }
    }

    @Override
    public PreMatchHelper getMatchHelper() {
        return preMatchHelper;
    }

    @Override
    public void onPreMatchFirstAvailable() {

    }

    @Override
    public void onNoPreMatchAvailable() {
        // Reached when the match has no pre-match question set; the whole host activity is closed,
        // not just this fragment.
        Toast.makeText(getActivity(), "No Slot Available", Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void openPreQuestionView(QuestionSet questionSet) {

        try {
            // The controller gets the shared incompleteMatches list itself, so later additions
            // from createPendingMatchList reach it through setPendingMatches.
            preQuestionController = new PreQuestionController();
            preQuestionController.onCreateController(

                    getActivity(),
                    (LinearLayout) view.findViewById(R.id.fragment_Container),
                    match,
                    questionSet,
                    this,
                    incompleteMatches,
                    view.findViewById(R.id.view_frame_pre),

                    (TextView) view.findViewById(R.id.question_points_tv),

                    coming_activity
            );
            // Recorded only when controller creation succeeds; a thrown exception is swallowed and
            // leaves the previous set.
            this.preQuestionSet = questionSet;
        } catch (Exception e) {

        }
    }

    @Override
    public void showNextSlotTiming(QuestionSet questionSet) {

        // Reached when every pre-match question already has an answer.
        PreGameFinishedFragment preGameFinishedFragment = new PreGameFinishedFragment();
        fragmentcall(preGameFinishedFragment, "pregame_finish_frag");

    }

    public void fragmentcall(Fragment fragment, String fragmentTag) {

        Bundle arguments = new Bundle();
        // The finished screen gets the same pending list, the match and the origin tag, with
        // "already_played" always true.
        arguments.putParcelableArrayList("not_yet_played", incompleteMatches);
        arguments.putParcelable(MatchInfoActivity.MATCHINFO, match);
        arguments.putBoolean("already_played", true);
        arguments.putString("coming_activity", coming_activity);
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added on top of this one instead of replacing it, and is recorded on the
        // back stack under its tag.
        transaction.add(R.id.fragmentContainer, fragment, fragmentTag).addToBackStack(fragmentTag);
        // Commits even after the activity has saved its state, so a call from a late callback does
        // not throw, at the cost of the transaction possibly being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    public AnswerStatService getAnswerStatService() {
        return answerStatService;
    }

    public void loadForPendingMatches() {
        Logger.d("Hits", "PreGameFragment");
        // The stored language is sent with the request, and "en" is used when none is saved.
        final String sdkLang = AppPreferenceManager.get(getActivity()).getString("selectedLanguage");
        final String language = sdkLang == null ? "en" : sdkLang;
        Observable<Response<List<Match>>> listObservable = ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class).getMatchListModels(language);
        listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Response<List<Match>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        pendingMatchesDisposable = d;
                    }

                    @Override
                    public void onNext(Response<List<Match>> listResponse) {

                        try {


                            // Only HTTP 200 responses are processed; other codes, onError and any
                            // exception while filtering are ignored, so the pending list just
                            // stays as it is.
                            if (listResponse.code() == 200) {
                                List<Match> matchList = listResponse.body();

                                List<Match> pendingMatches = new ArrayList<>();
                                for (Match incomplete : matchList) {
                                    // A match is kept only if it has the same app match type as
                                    // this one, a different id and a start time still in the
                                    // future. For example, a match of the same type starting an
                                    // hour from now is kept, while one that started a minute ago
                                    // is dropped.
                                    if (incomplete.getAppMatchType() == match.getAppMatchType() && incomplete.getId() != match.getId() && incomplete.getStartDate().getTime() > System.currentTimeMillis()) {
                                        pendingMatches.add(incomplete);
                                    }
                                }
                                createPendingMatchList(pendingMatches);

                            }


                        } catch (Exception exception) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });


    }


    private void createPendingMatchList(List<Match> pendingMatches) {
        try {

            List<Match> myMatches = new ArrayList<>();
            // Sorting first means that matches get appended to incompleteMatches earliest-start
            // first.
            Collections.sort(pendingMatches, new CustomComparator());
            MatchDataController matchDataController = new MatchDataController(getActivity());
            for (Match match : pendingMatches) {
                matchDataController.addMatchJoinOrPending(match);
                // Each match is passed to MatchDataController first; only matches whose isJoined
                // flag is false after that call count as pending.
                if (!match.isJoined) {
                    myMatches.add(match);
                }
            }

            if (myMatches.size() > 0) {
                incompleteMatches.addAll(myMatches);
                // If the question view is not open yet, no push is needed, because
                // openPreQuestionView passes the same updated list when it creates the controller.
                if (preQuestionController != null && !getActivity().isFinishing()) {
                    preQuestionController.setPendingMatches(incompleteMatches);

                }
            }

        } catch (Exception exception) {

        }
    }

    /**
     * Orders matches by start time in milliseconds, earliest first, with equal times returning 0;
     * a null start date throws, and the caller's catch absorbs it.
     */
    public class CustomComparator implements Comparator<Match> {
        @Override
        public int compare(Match o1, Match o2) {
            if (o1.getStartDate().getTime() < o2.getStartDate().getTime()) {
                return -1;
            } else if (o1.getStartDate().getTime() == o2.getStartDate().getTime()) {
                return 0;
            } else {
                return 1;
            }

        }
    }

    public void systemCheck() {

    }

    @Override
    public void fragmentBackPressed() {

        try {
            // The origin tag comes from the arguments. The case-insensitive match means the screen
            // was opened from the predictions list, so finishing returns there; any other origin,
            // or none, goes to the dashboard.
            if (coming_activity != null && coming_activity.equalsIgnoreCase("FragmentCricketPredictions")) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                Intent intent = new Intent(getActivity(), BelmevikDashboard.class);
                // NEW_TASK together with CLEAR_TASK starts the dashboard as the only activity in a
                // fresh task, and the current activity is then finished as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void setTimer(java.util.Date startDate) {

        try {
            // A missing start date or the epoch value 0 shows no countdown.
            if (startDate != null && startDate.getTime() != 0) {
                // A start time already in the past gives zero or less, so no timer is created and
                // the countdown view keeps its layout state.
                long millisUntilFinished = startDate.getTime() - System.currentTimeMillis();
                if (millisUntilFinished > 0) {
                    matchStartTimer = new CountDownTimer(millisUntilFinished, 1000) {


                        public void onTick(long millisUntilFinished) {

                            // Hours are not wrapped at 24, while minutes and seconds are taken
                            // modulo 60. For example, 7,509,000 ms gives "02:05:09", and 30 hours
                            // gives "30:00:00".
                            String time = String.format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));

                            // The getActivity check skips updates once the fragment is detached,
                            // since getResources needs a host.
                            if (time != null && time.length() > 0 && getActivity()!= null ) {
                                tvMatchStartTime.setVisibility(View.VISIBLE);
                                tvMatchStartTime.setText(time + "");
                                tvMatchStartTime.setTextColor(getResources().getColor(R.color.sdk_yellow));
                            }
                        }

                        @Override
                        public void onFinish() {
                        }

                    }.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initGAScreen() {
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        // Reports a screen view with category "cricket" and screen name "MatchInfo" each time the
        // view is created with arguments.
        gaScreenHelper.sendScreenEvent("cricket", "MatchInfo");
    }

}
