/*
 * Shows a dialog listing the rank breakup of one cricket quiz, fetched from the hourly-quiz
 * server, with a banner ad below. When the device is online, onCreate requests the rank matrix and
 * hands this dialog to the observer as its callback. The callback methods stop the progress
 * spinner and either build the list adapter or show a failure toast. Offline, the spinner is
 * hidden and a toast is shown, but initUi still runs, so the ad loads either way. A remote setting
 * chooses AdMob or FAN for the ad, and a FAN failure falls back to AdMob.
 */
package com.belmevik.library.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketQuiz.CricketQuizRankBreakUpAdapter;
import com.belmevik.library.cricketQuiz.helper.CricketQuizRankMatrixObserver;
import com.belmevik.library.cricketQuiz.listener.CricketQuizRankBreakUpCallback;
import com.belmevik.library.cricketQuiz.model.CricketQuizRankMatrix;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class DialogCricketQuizRankBreakup extends Dialog implements CricketQuizRankBreakUpCallback, FanNativeBannerListener, AdMobAdListener {
    private static final String TAG = DialogCricketQuizRankBreakup.class.getSimpleName();
    private RecyclerView recyclerView;
    private CricketQuizRankBreakUpAdapter adapter;
    private Context context;
    private WhorlView progressBar;
    private long cricketQuizId;
    TextView tv_rankBreakupInfo, tv_rankBreakupHeading;
    // Rank passed to the adapter; it stays 0 until the constructor sets it.
    private int userRank = 0;
    private ArrayList<String> adList = new ArrayList<>();

    // cricketQuizId is sent in the request. rank is handed unchanged to the
    // adapter.
    public DialogCricketQuizRankBreakup(@NonNull Context context, long cricketQuizId, int rank) {
        super(context);
        this.context = context;
        this.cricketQuizId = cricketQuizId;
        this.userRank = rank;

    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_brain_game_rank_breakup);
        if (getWindow() != null) {
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        progressBar = findViewById(R.id.progressbar);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Without a connection no request is made, so neither result callback runs for this
        // dialog.
        if (AndroidUtils.isInternetOn(context)) {
            loadCricketQuizRankBreakup();
        } else {
            dismissProgress();
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
        initUi();
    }


    public void loadCricketQuizRankBreakup() {
        String URL = Belmevik.getInstance().HOURLY_QUIZ_BASE_URL;
        // The call is subscribed on the IO scheduler and observed on the main thread, so the
        // callbacks can touch views directly.
        ApiClient
                .get(URL)
                .create(ApiClient.ApiInterface.class)
                .getCricketQuizRankMatrix(cricketQuizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CricketQuizRankMatrixObserver(this));
    }

    private void initUi() {
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_close_black, (ImageView) findViewById(R.id.iv_close));

        tv_rankBreakupHeading = findViewById(R.id.tv_rankBreakupHeading);
        // A null typeface leaves the layout's default font.
        Typeface typefaceRegular = AndroidUtils.setTypeFace(context, "roboto.regular");
        if (typefaceRegular != null) {
            tv_rankBreakupHeading.setTypeface(typefaceRegular);
        }
        tv_rankBreakupInfo = findViewById(R.id.tv_rankBreakupInfo);
        Typeface typefaceRegularInfo = AndroidUtils.setTypeFace(context, "roboto.regular");
        if (typefaceRegularInfo != null) {
            tv_rankBreakupInfo.setTypeface(typefaceRegularInfo);
        }
        initAd();

    }


    // The RecyclerView is looked up here, only once a result arrives.
    private void setAdapter(CricketQuizRankMatrix cricketQuizRankMatrix) {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new CricketQuizRankBreakUpAdapter(context, cricketQuizRankMatrix, userRank);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }


    public void dismissProgress() {
        // The null check allows this to be called before or without the spinner view.
        if (progressBar != null) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void loadCricketQuizRankBreakUp(CricketQuizRankMatrix cricketQuizRankMatrix) {
        dismissProgress();
        // A null matrix hides the spinner but leaves the list empty and shows no toast.
        if (cricketQuizRankMatrix != null) {
            setAdapter(cricketQuizRankMatrix);
        }
    }

    @Override
    public void onFailedToLoadCricketQuizRankMatrix() {
        dismissProgress();
        Toast.makeText(context, "Failed To Retrieve Rank Matrix!", Toast.LENGTH_SHORT).show();
    }


    // Gives [FANAD, ADMOB]. Unlike in the calendar dialog, nothing is removed, so both helpers
    // receive the full list.
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");

    }

    private void initAd() {
        initAdPreference();
        FirebaseConfiguarationHelper remoteConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        remoteConfiguarationHelper.initFirebaseConfigurationSetting();
        boolean isShowAdMob = remoteConfiguarationHelper.isShowAd();
        // The remote setting decides which network is tried first.
        if (isShowAdMob) {
            loadAdMobAd();
        } else {
            loadFanAd();
        }
    }

    private void loadFanAd() {

        String adUnitId = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Cricket_Quiz_Rank_Breakup, context);
        Logger.e(TAG, "fan ad id " + adUnitId);
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context, adUnitId);
        fanBannerAdHelper.loadBannerAd(((LinearLayout) findViewById(R.id.native_ad_container)), adList);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError Fan " + adList.size());
    }


    private void loadAdMobAd() {
        String adId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Cricket_Quiz_Rank_Breakup, context);
        Logger.e(TAG, "admob ad id " + adId);
        AdMobBannerHelper bottomBannerHelper = new AdMobBannerHelper(context, adId);
        bottomBannerHelper.setAdMobAdListener(this);
        bottomBannerHelper.loadBannerAd(((RelativeLayout) findViewById(R.id.relativeAd)), adList, false);
        Logger.e(TAG, "onAdError Admob" + adList.size());

    }


    @Override
    public void onFanAdError(ArrayList<String> adList) {
        loadAdMobAd();

    }

    @Override
    public void onFanAdLoadded() {

    }

    // Left empty, so an AdMob failure ends the fallback chain.
    @Override
    public void onAdError(ArrayList<String> adList) {

    }

    @Override
    public void onAdSuccess() {

    }
}
