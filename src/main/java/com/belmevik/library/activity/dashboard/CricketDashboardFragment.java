/*
 * Shows a list of cricket quizzes and the dashboard's quiz-related buttons. On each resume,
 * calllingCricketQuizData reuses the lists in TemporaryCache if the stored timestamp is under five
 * minutes old and the quiz list is non-empty; otherwise it asks CricketQuizHelper to fetch from
 * the server, which calls back onCricketQuizLoaded. That callback starts a
 * UserCountCricketQuizHelper request whose onSuccess redraws the list with joined counts merged
 * in. initRecyclerView puts the highest-prize quiz first and rebuilds the adapter on every call.
 * Button taps go through onClick, where the isClicked flag or a detached listener blocks repeat
 * taps.
 */
package com.belmevik.library.activity.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.cricketQuiz.CricketQuizInfoActivity;
import com.belmevik.library.cricketQuiz.CricketQuizOverActivity;
import com.belmevik.library.cricketQuiz.CricketQuizRecentWinnerActivity;
import com.belmevik.library.cricketQuiz.helper.CricketQuizHelper;
import com.belmevik.library.cricketQuiz.helper.UserCountCricketQuizHelper;
import com.belmevik.library.cricketQuiz.listener.CricketQuizDataListener;
import com.belmevik.library.cricketQuiz.model.CricketQuiz;
import com.belmevik.library.cricketQuiz.model.CricketQuizUserCount;
import com.belmevik.library.dialog.DialogInviteFriends;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.dialog.DialogReferal;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.views.AppButton;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreateView must run before onResume, because calllingCricketQuizData uses cricketQuizHelper
 * and the RecyclerView created there.
 */
public class CricketDashboardFragment extends Fragment implements
        CricketQuizAdapter.CricketQuizAdapterListener, View.OnClickListener,
        BelmevikDashboard.FragmentBackPressedInterface, CricketQuizDataListener,
        UserCountCricketQuizHelper.UserCount {

    private static final String TAG = CricketDashboardFragment.class.getSimpleName();
    View rootView;
    private Context context;
    //For Cricket Quiz
    private RecyclerView cricketQuizRecyclerView;
    /**
     * Replaced by the cached list or the loaded list; initRecyclerView clears and refills the list
     * it is given, so passing this field reorders and filters it in place.
     */
    private List<CricketQuiz> cricketQuizData = new ArrayList<>();
    private CricketQuizAdapter cricketQuizAdapter;
    private CricketQuizHelper cricketQuizHelper;
    private AppButton tv_getUpTo;
    /**
     * Comes from TemporaryCache or from onSuccess and may be null; refreshUserCount matches its
     * entries to quizzes by id.
     */
    List<CricketQuizUserCount> cricketQuizUserCountsList=new ArrayList<>();
    /**
     * Only onAdEnd acts: it closes the progress dialog opened in onClick, then opens the
     * recent-winners screen if the fragment is still attached.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {
        @Override
        public void onAdEndProgress(int messageID) {

        }

        @Override
        public void onAdProgressStart(int messageID) {

        }

        @Override
        public void onAdEnd(AdMobController.ADScreen adScreen) {
            dismissProgress();
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), CricketQuizRecentWinnerActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public void onAdShow() {

        }
    };
    DialogProgress progress;
    /**
     * Shared by the video and referral buttons: set when either action starts and reset 1000 ms
     * later, so a second tap on either button within that second does nothing.
     */
    boolean isClicked;
    DialogInviteFriends dialogInviteFriends;
    DialogReferal dialogReferal;

    public CricketDashboardFragment() {
    }

    public static CricketDashboardFragment newInstance() {
        CricketDashboardFragment fragment = new CricketDashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cricket_dashboard,
                container, false);
        // The host activity; showDialogInviteFriendsOnce later casts it to BelmevikDashboard.
        context = getActivity();
        //For Initialize New Cricket Quiz Data
        cricketQuizRecyclerView = (RecyclerView) rootView.findViewById(R.id.cricketQuizRecyclerView);
        cricketQuizRecyclerView.setHasFixedSize(true);
        cricketQuizRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        cricketQuizRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Passing this as the listener routes server results to onCricketQuizLoaded and
        // onCricketQuizFailedToLoad.
        cricketQuizHelper = new CricketQuizHelper(this);
        initUi();
        // Must follow initUi, which assigns tv_getUpTo used by setButtonDetails.
        setButtonDetails();
        return rootView;
    }

    private void initUi() {
        rootView.findViewById(R.id.btn_openRecentWinner).setOnClickListener(this);
        tv_getUpTo = (AppButton) rootView.findViewById(R.id.tv_getUpTo);
        tv_getUpTo.setOnClickListener(this);
        rootView.findViewById(R.id.tv_getPayTm).setOnClickListener(this);
    }

    private void calllingCricketQuizData() {
        // Example: a fetch stored 4 minutes ago gives 240000 ms, under 300000, so a non-empty
        // cache is drawn; 6 minutes gives 360000, which triggers a server fetch.
        long timeCricketQuiz = SharedPrefController.getSharedPreferencesController(getActivity()).getLongValue(Constants.CRICKET_QUIZ_TIMESTAMP + "_");
        long timeSinceLastFetch = System.currentTimeMillis() - timeCricketQuiz;
        cricketQuizData = TemporaryCache.getInstance().getCricketQuizData();
        cricketQuizUserCountsList= TemporaryCache.getInstance().getCricketQuizUserCount();
        // Cached data is reused for up to five minutes
        if (timeSinceLastFetch > 300000L || cricketQuizData == null ||
                cricketQuizData.size() == 0) {
            //Call For Loading Quiz From Server
            Logger.d(TAG, "Loading Quiz From Server");
            // When the activity is finishing, nothing is fetched; offline, only a toast is shown,
            // and the list keeps whatever it showed before.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if(AndroidUtils.isInternetOn(context)) {
                    cricketQuizHelper.getCricketQuizFromServer();
                }else {
                    Toast.makeText(context,"Please check the internet!",Toast.LENGTH_SHORT).show();
                }
            }
        } else if (cricketQuizData != null && cricketQuizData.size() > 0) {
            // The cached path draws directly with the cached counts and starts no count request.
            Logger.d(TAG, "Cricket Quiz Already Downloaded " + cricketQuizData);
            if(cricketQuizData.size()>0){
                initRecyclerView(cricketQuizData);
            }

        }
    }

    /**
     * Filters the quizzes by time through the helper, moves the top-prize quiz to the front,
     * merges joined counts, then installs a new adapter; a null or empty input hides the list.
     * Example: filtered prizes [100, 500, 200] become [500, 100, 200].
     */
    private void initRecyclerView(List<CricketQuiz> quizs) {
        Logger.d(TAG, "initRecyclerView");
        if(quizs!=null&&quizs.size()>0){
            Logger.d(TAG,""+quizs);
            // The copy matters because quizs is cleared next; the filtered entries survive only in
            // this new list.
            ArrayList<CricketQuiz> cricketQuizs = new ArrayList<>(cricketQuizHelper.filterCricketQuizByTime(quizs));
            CricketQuiz highestValue=getHighestValue(cricketQuizs);
            // quizs now ends up holding only the filtered quizzes, top prize first, which also
            // changes the caller's list.
            quizs.clear();
            if(highestValue!=null){
                quizs.add(highestValue);
                // Removing the chosen object keeps it from being listed twice.
                cricketQuizs.remove(highestValue);
            }

            quizs.addAll(cricketQuizs);
            ArrayList<CricketQuiz> cricketQuizFinalList = refreshUserCount(new ArrayList<>(quizs));
            cricketQuizAdapter = new CricketQuizAdapter(context, this, cricketQuizFinalList, false);
            cricketQuizRecyclerView.setAdapter(cricketQuizAdapter);
            cricketQuizRecyclerView.setVisibility(View.VISIBLE);
        }else {
            cricketQuizRecyclerView.setVisibility(View.GONE);
        }
        // Applied in both branches so the list never scrolls on its own inside its parent.
        cricketQuizRecyclerView.setNestedScrollingEnabled(false);
    }
    /**
     * Linear scan from the first element; the strict < keeps the earliest quiz on ties, e.g.
     * prizes [500, 500] return the first. Returns null for an empty list.
     */
    private CricketQuiz getHighestValue(ArrayList<CricketQuiz> cricketQuizHighPriceArrayList) {
        CricketQuiz highestvalue=null;
        if(cricketQuizHighPriceArrayList.size()>0 ){
            long highestPrize=cricketQuizHighPriceArrayList.get(0).getPrize();
            highestvalue=cricketQuizHighPriceArrayList.get(0);
            for(int i=0;i<cricketQuizHighPriceArrayList.size();i++){
                if(highestPrize<cricketQuizHighPriceArrayList.get(i).getPrize()){
                    highestPrize=cricketQuizHighPriceArrayList.get(i).getPrize();
                    highestvalue=cricketQuizHighPriceArrayList.get(i);
                }
            }

        }
        return highestvalue;
    }

    /**
     * For each quiz, the first count entry whose id matches sets its user count; remove then add
     * at i keeps the position and size. A null count id throws, is caught, and leaves the quizzes
     * after that point unmerged.
     */
    private ArrayList<CricketQuiz> refreshUserCount(ArrayList<CricketQuiz> list){
        try{
            if(cricketQuizUserCountsList!=null && list!=null && list.size()>0){
                for(int i=0; i<list.size(); i++){
                    for(int j=0; j<cricketQuizUserCountsList.size(); j++){
                        if(list.get(i).getId()==cricketQuizUserCountsList.get(j).getCricketId().intValue()){
                            CricketQuiz cricketQuiz= list.get(i);
                            cricketQuiz.setUserCount(cricketQuizUserCountsList.get(j).getUserJoinedCount().intValue());
                            list.remove(i);
                            list.add(i,cricketQuiz);
                            break;
                        }
                    }
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_openRecentWinner) {
                // The listener is detached for 3000 ms so repeat taps cannot start more ads; the
                // Handler posts the reattach on this main thread.
                rootView.findViewById(R.id.btn_openRecentWinner).setOnClickListener(null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootView.findViewById(R.id.btn_openRecentWinner).setOnClickListener(CricketDashboardFragment.this);
                    }
                },3000);
                showProgressCancelable();
                // The picker reports back through adCallBackListener, whose onAdEnd closes the
                // progress dialog and opens the winners screen.
                new AdInterstitialPicker(adCallBackListener, v.getId(), getActivity(), AdMobController.ADScreen.Cricket_Quiz_Recent_Winners);
        } else if (id == R.id.tv_getUpTo) {
                if (getActivity() != null) {
                   showDialogInviteFriendsOnce();
                }
        } else if (id == R.id.tv_getPayTm) {
                if (getActivity() != null) {
                   if(!isClicked){
                       // Created once and reused on later taps.
                       if (dialogReferal == null) {
                           dialogReferal = new DialogReferal(getActivity());
                       }
                       if(dialogReferal!=null && !dialogReferal.isShowing()){
                           isClicked=true;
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
     * Guarded by the shared isClicked flag; the dialog is built once and its visibility gates the
     * host's video call.
     */
    private void showDialogInviteFriendsOnce() {
        if(!isClicked){
                 if (dialogInviteFriends == null && getActivity() != null) {
                dialogInviteFriends = new DialogInviteFriends(getActivity());
            }
            // The dialog is only checked with isShowing here, and the action is the video call on
            // the host. The host must be a BelmevikDashboard, or the cast throws.
            if (dialogInviteFriends != null && !dialogInviteFriends.isShowing()) {
                isClicked = true;
                ((BelmevikDashboard) context).watchVideoBottomCricketQuiz();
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
     * Public, but it needs rootView and tv_getUpTo from onCreateView; it requests master data,
     * then sets fixed labels on both buttons.
     */
    public void setButtonDetails() {
        AndroidUtils.getMasterData(context);
        tv_getUpTo.setText("Watch Video And\nGet Coins");
        TextView referralClick = (TextView) rootView.findViewById(R.id.tv_getPayTm);
        referralClick.setText("Get Free\nCoins");
    }

    @Override
    public void fragmentBackPressed() {

    }


    /**
     * Does nothing when no progress dialog was ever created.
     */
    public void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * Creates one non-cancelable dialog lazily and reuses it; show is skipped while the activity
     * is finishing or the dialog is already up, and an IllegalArgumentException from it is
     * ignored.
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
     * Checks run in order: ended, then not yet started, then the last two minutes; only a quiz
     * passing all three opens the info screen. With timeDiff 120000 ms, a quiz ending in 90 s is
     * blocked, and one ending in 3 minutes opens.
     */
    @Override
    public void onCricketQuizClicked(Object object) {
        if(object!=null){
            CricketQuiz cricketQuiz= (CricketQuiz) object;
            // A separate helper with no listener, used only for the time checks.
            CricketQuizHelper cricketQuizHelper=new CricketQuizHelper();
            boolean isCricketQuizTimeEnd=cricketQuizHelper.isCricketQuizTimeEnd(cricketQuiz);
            boolean isCricketQuizTimeStart=cricketQuizHelper.isCricketQuizTimeStarted(cricketQuiz);
            long endTimeCricket=cricketQuiz.getEndTime().getTime();
            long currentTimeInMillis=System.currentTimeMillis();
            long timeDiff=1000*60*2;
            boolean isCricketQuizFinalCountStart=endTimeCricket>currentTimeInMillis && endTimeCricket-currentTimeInMillis<timeDiff;
            if(!isCricketQuizTimeEnd){
            if(isCricketQuizTimeStart){
                if(!isCricketQuizFinalCountStart){
                    openCricketQuizInfoActivity(cricketQuiz);
                }else {
                    String toastMessage="This quiz is about to end,You can't join it";
                    Toast.makeText(context,toastMessage,Toast.LENGTH_LONG).show();
                }
            }else {
                String toastMessage="This Quiz Will Start at "+ AndroidUtils.getBrainTimeStr(cricketQuiz.getStartTime());
                Toast.makeText(context,toastMessage,Toast.LENGTH_LONG).show();
            }
            }else {
                String toastMessage="Quiz is Ended";
                Toast.makeText(context,toastMessage,Toast.LENGTH_LONG).show();
            }
        }
    }

    private void openCricketQuizInfoActivity(CricketQuiz cricketQuiz) {
        Intent cricketQuizInfoIntent = new Intent(getActivity(), CricketQuizInfoActivity.class);
        // The whole quiz travels as an extra under a key taken from a string resource.
        cricketQuizInfoIntent.putExtra(getString(R.string.ARG_CRIC_QUIZ_EXTRA), cricketQuiz);
        startActivity(cricketQuizInfoIntent);
    }

    @Override
    public void onCricketQuizJoined(Object object) {
        if(object!=null){
            CricketQuiz cricketQuiz= (CricketQuiz) object;
            openCricketQuizOverActivity(cricketQuiz);
        }
    }

    private void openCricketQuizOverActivity(CricketQuiz cricketQuiz) {
        Intent intent=new Intent(context, CricketQuizOverActivity.class);
        intent.putExtra("cricketQuizId",cricketQuiz.getId());
        intent.putExtra("cricketQuizStartTime_",cricketQuiz.getStartTime().getTime());
        startActivity(intent);
    }

    @Override
    public void onCricketQuizLoaded(List<CricketQuiz> quizs) {
        Logger.d(TAG, "onCricketQuizLoaded");
        if(quizs!=null&&quizs.size()>0){
                cricketQuizData = quizs;
                new UserCountCricketQuizHelper(context,this).getUserCount();
        }
        initRecyclerView(quizs);
    }

    @Override
    public void onCricketQuizFailedToLoad() {
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess(List<CricketQuizUserCount> cricketQuizUserCountList) {
        cricketQuizUserCountsList=cricketQuizUserCountList;
        // Redraws from cricketQuizData: the list read from TemporaryCache, or the one given to
        // onCricketQuizLoaded.
        initRecyclerView(cricketQuizData);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onResume() {
        super.onResume();
        calllingCricketQuizData();
    }
}
