/*
 * Fragment that shows exam prep categories in a three-column grid, plus a weekly leaderboard link
 * and a how-it-works link. onCreateView creates an ExamPrepHelper with this fragment as listener
 * and requests the categories. onExamPrepLoaded then builds the adapter and registers the fragment
 * as its JoinListener. Joining an exam starts ExamPrepActivity with the data and category id, and
 * the appended extra cell opens an app wall. A leaderboard tap shows a progress dialog and hands
 * off to AdInterstitialPicker. This listener's end callbacks then dismiss the dialog and open the
 * leaderboard.
 */
package com.belmevik.library.ExamPrep;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.ExamPrep.Helper.ExamPrepHelper;
import com.belmevik.library.ExamPrep.Listener.ExamPrepDataListener;
import com.belmevik.library.ExamPrep.Model.ExamPrepData;
import com.belmevik.library.ExamPrep.leaderboard.leaderboard.ExamPrepLeaderboardActivity;
import com.belmevik.library.R;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.ad.mobvista.MobvistaAppWallHelper;
import com.belmevik.library.ad.mobvista.MobvistaAppWallIdHelper;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.dialog.DialogProgress;

import java.util.List;

public class ExamPrepDashboard extends Fragment implements ExamPrepDataListener, ExamPrepAdapter.JoinListener, View.OnClickListener {
    ExamPrepHelper examPrepHelper;
    RecyclerView exam_rv;
    TextView weekely_leaderboard_tv;
    DialogProgress progress;
    View rootView;
    NestedScrollView nested_scroll;
    LinearLayout howItWorksLinearLayout;

    /**
     * Receives the interstitial's lifecycle. onAdEnd opens the leaderboard only for the dashboard
     * leaderboard screen, while onAdEndProgress opens it whatever the screen. Both dismiss the
     * progress dialog first.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdEnd(AdMobController.ADScreen adScreen) {
            dismissProgressDialog();
            if (adScreen == AdMobController.ADScreen.Exam_Prep_View_Leaderboard_Dash) {
                openWeekelyLeaderboard();
            }
        }

        @Override
        public void onAdProgressStart(int adButtonId) {
            showProgressCancelable();
        }

        @Override
        public void onAdEndProgress(int adButtonId) {
            dismissProgressDialog();
            openWeekelyLeaderboard();
        }
    };

    public static ExamPrepDashboard newInstance() {
        return new ExamPrepDashboard();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exam_prep, null);
        exam_rv = rootView.findViewById(R.id.exam_rv);
        weekely_leaderboard_tv = rootView.findViewById(R.id.weekely_leaderboard_tv);
        weekely_leaderboard_tv.setOnClickListener(this);
        examPrepHelper = new ExamPrepHelper(this);
        examPrepHelper.getExamPrepCategories();
        nested_scroll = rootView.findViewById(R.id.nested_scroll);
        howItWorksLinearLayout = rootView.findViewById(R.id.howItWorksLinearLayout);
        howItWorksLinearLayout.setOnClickListener(this);
        return rootView;
    }

    private void setAdapter(List<ExamPrepData> examPrepDataList) {
        // A null or empty result leaves the grid with no adapter, so nothing is shown.
        // onExamprepFailedToLoad also does nothing.
        if (examPrepDataList != null && examPrepDataList.size() > 0) {
            // The extra entry is appended to the helper's list in place. With 5 categories the
            // grid has 6 cells, and position 5 is the one that shows the extra views and routes
            // its tap to onStartAdClick.
            examPrepDataList.add(new ExamPrepData());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            exam_rv.setLayoutManager(gridLayoutManager);
            ExamPrepAdapter examPrepAdapter = new ExamPrepAdapter(getActivity(), examPrepDataList, ExamPrepDashboard.class.getSimpleName());
            exam_rv.setAdapter(examPrepAdapter);
            examPrepAdapter.setJoinListener(this);
            // Turns off the grid's own nested scrolling so it scrolls together with the outer
            // scroll view.
            nested_scroll.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onExamPrepLoaded(List<ExamPrepData> examPrepDataList) {
        setAdapter(examPrepDataList);
    }

    @Override
    public void onExamprepFailedToLoad() {

    }

    @Override
    public void onJoinClick(Object objerct) {
        ExamPrepData examPrepData = (ExamPrepData) objerct;
        Intent intent = new Intent(getActivity(), ExamPrepActivity.class);
        intent.putExtra("ARG_EXAM_PREP_DATA", examPrepData);
        // The id is sent as a String under the same key that ExamPrepHistoryActivity reads and
        // parses with Long.valueOf.
        intent.putExtra("ARG_EXAM_PREP_CATEGORY", String.valueOf(examPrepData.getId()));
        startActivity(intent);
    }

    @Override
    public void onStartAdClick() {
        MobvistaAppWallHelper mobvistaAppWallHelper = new MobvistaAppWallHelper(getActivity());
        // The static SDK init runs before openAppWall on each tap.
        MobvistaAppWallHelper.initMobvistaSdk();
        mobvistaAppWallHelper.openAppWall(MobvistaAppWallIdHelper.AppWallType.EXAMPREP.getType());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.weekely_leaderboard_tv) {
            new AdInterstitialPicker(adCallBackListener,
                    view.getId(),
                    getActivity(),
                    AdMobController.ADScreen.Exam_Prep_View_Leaderboard_Dash);
            // The dialog is shown right after the picker is created. It is dismissed by onAdEnd or
            // onAdEndProgress.
            adCallBackListener.onAdProgressStart(view.getId());
        } else if (view.getId() == R.id.howItWorksLinearLayout) {
            String url = "http://link.example/examprep-guide";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    public void openWeekelyLeaderboard() {
        Intent intent = new Intent(getActivity(), ExamPrepLeaderboardActivity.class);
        startActivity(intent);
    }

    /**
     * Creates the non-cancelable dialog once and reuses it. It is shown only while attached to an
     * activity that is not finishing and only if not already showing, so repeated leaderboard taps
     * do not stack dialogs.
     */
    public void showProgressCancelable() {
        if (getActivity() != null) {
            if (progress == null) {
                progress = new DialogProgress(getActivity(), false);
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                progress.setCancelable(false);
                if (!progress.isShowing()) {
                    progress.show();
                }
            }
        }
    }

    public void dismissProgressDialog() {
        // Dismissing is skipped when detached, when the dialog was never created, or when the
        // activity is finishing.
        if (getActivity() != null && progress != null && !getActivity().isFinishing()) {
            progress.dismiss();
        }
    }
}
