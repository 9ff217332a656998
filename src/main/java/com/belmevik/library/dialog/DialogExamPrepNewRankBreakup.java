/*
 * Shows the rank breakup for one exam as a list fetched from the server in the background, with a
 * banner ad below. onCreate sets the layout and close button. When online it fetches the breakup;
 * when offline it hides the spinner and shows a toast. Finally initUi sets fonts and starts the
 * ad. The fetch is subscribed with an ExamPrepNewRankMatrixObserver that holds this dialog as its
 * ExamPrepNewRankBreakUpCallback. The two callback methods hide the spinner, then either fill the
 * list or show an error toast. A remote setting picks FAN or AdMob for the ad, with AdMob as the
 * fallback after a FAN error.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.examPrepNew.ExamPrepNewRankBreakUpAdapter;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewRankMatrixObserver;
import com.belmevik.library.examPrepNew.listener.ExamPrepNewRankBreakUpCallback;
import com.belmevik.library.examPrepNew.model.ExamPrepNewRankMatrix;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Dialog that shows the rank breakup of one exam, identified by examId. The adapter receives
 * userRank, and a banner ad is shown below.
 */
public class DialogExamPrepNewRankBreakup extends Dialog implements ExamPrepNewRankBreakUpCallback, FanNativeBannerListener, AdMobAdListener {
    private static final String TAG = DialogExamPrepNewRankBreakup.class.getSimpleName();
    private Context context;
    /**
     * Server id of the exam, passed to getExamPrepNewRankMatrix.
     */
    private long examId;
    private RecyclerView recyclerView;
    private ExamPrepNewRankBreakUpAdapter adapter;
    private WhorlView progressBar;
    TextView tv_rankBreakupHeading, tv_rankBreakupInfo;
    /**
     * Passed unchanged to the adapter each time a result arrives.
     */
    private int userRank = 0;
    /**
     * Ad network names, filled once by initAdPreference from initAd. This dialog never removes
     * entries from it.
     */
    private ArrayList<String> adList = new ArrayList<>();

    public DialogExamPrepNewRankBreakup(Context context,long examId, int userRank) {
        super(context);
        this.context = context;
        this.examId = examId;
        this.userRank= userRank;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_brain_game_rank_breakup);
        if (getWindow() != null) {
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Looked up before the online check, because dismissProgress needs it on the offline path.
        progressBar = findViewById(R.id.progressbar);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // When offline, no request is made and the list stays empty, but the dialog still opens
        // with the close button and the ad.
        if(AndroidUtils.isInternetOn(context)) {
            loadExamRankBreakup();
        } else {
            dismissProgress();
            Toast.makeText(context,"Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
        initUi();
    }

    //load rank break up of the exam
    public void loadExamRankBreakup() {
        // The observer is given this dialog as its ExamPrepNewRankBreakUpCallback, the interface
        // whose methods below hide the spinner.
        ExamPrepNewRankMatrixObserver observer  = new ExamPrepNewRankMatrixObserver(this);

        // The request runs on the io scheduler, and results are delivered on the main thread,
        // where views may be touched.
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class)
                .getExamPrepNewRankMatrix(examId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    private void initUi() {
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_close_black, ((ImageView) findViewById(R.id.iv_close)));
        tv_rankBreakupHeading = (TextView)findViewById(R.id.tv_rankBreakupHeading);
        Typeface typeface = AndroidUtils.setTypeFace(context, "roboto.regular");
        // A null typeface leaves the TextView's own font. The same font name is loaded again below
        // for the info text.
        if (typeface != null) {
            tv_rankBreakupHeading.setTypeface(typeface);
        }

        tv_rankBreakupInfo = (TextView)findViewById(R.id.tv_rankBreakupInfo);
        Typeface typefaceInfo = AndroidUtils.setTypeFace(context, "roboto.regular");
        if (typefaceInfo != null) {
            tv_rankBreakupInfo.setTypeface(typefaceInfo);
        }
        initAd();
    }

    /**
     * Builds a new adapter and layout manager on each call, so a later result replaces the list
     * instead of adding to it.
     */
    private void setAdapter(ExamPrepNewRankMatrix rankMatrix) {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new ExamPrepNewRankBreakUpAdapter(context, rankMatrix, userRank);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Checks for null so it works whether or not the spinner was found. It stops the WhorlView
     * animation and removes the view from layout with GONE.
     */
    public void dismissProgress() {
        if(progressBar != null) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadExamPrepNewRankBreakUp(ExamPrepNewRankMatrix rankMatrix) {
        dismissProgress();
        // A null matrix only hides the spinner; the list stays empty and no toast is shown.
        if(rankMatrix != null) {
            setAdapter(rankMatrix);
        }
    }

    @Override
    public void onFailedToLoadExamPrepNewRankMatrix() {
        dismissProgress();
        Toast.makeText(context,"Failed To Retrieve Rank Matrix!", Toast.LENGTH_SHORT).show();
    }


    /**
     * Each call appends both names, so the single call in initAd gives [FANAD, ADMOB].
     */
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");
    }

    private void initAd() {
        initAdPreference();

        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();

        // If isShowAd is true, AdMob is used directly; if false, FAN is tried first.
        if(firebaseConfiguarationHelper.isShowAd()) {
            loadAdMobAd();
        } else {
            loadFanAd();
        }

    }


    private void loadFanAd() {
        String adId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.DIALOG_EXAM_PREP_NEW_RANK_BREAK_UP, context);
        Logger.e(TAG, "fan ad id " + adId);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, adId);
        // FAN loads into native_ad_container while AdMob uses relativeAd. The listener is
        // registered after loading has started.
        fanBannerAdHelper.loadBannerAd(((LinearLayout) findViewById(R.id.native_ad_container)), adList);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError Fan " + adList.size());
    }

    private void loadAdMobAd() {
        String adId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.DIALOG_EXAM_PREP_NEW_RANK_BREAK_UP, context);
        Logger.e(TAG, "admob ad id " + adId);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(context, adId);
        adMobBannerHelper.setAdMobAdListener(this);
        // The full adList is passed, with no entry removed first.
        adMobBannerHelper.loadBannerAd(((RelativeLayout) findViewById(R.id.relativeAd)), adList, false);
        Logger.e(TAG, "onAdError Admob" + adList.size());
    }


    @Override
    public void onFanAdError(ArrayList<String> nextAdAdapterList) {
         // Falls back to AdMob using this dialog's own adList, not the list the FAN helper
         // reports.
         loadAdMobAd();
    }

    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onAdError(ArrayList<String> nextAdAdapterList) {

    }

    @Override
    public void onAdSuccess() {

    }
}
