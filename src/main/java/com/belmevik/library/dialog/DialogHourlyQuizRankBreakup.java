/*
 * Shows the rank breakup of one hourly quiz, fetched from the server, with a banner ad below.
 * onCreate sets up the window, the progress spinner and the close action. It then either requests
 * the rank matrix or, when offline, stops the spinner and shows a toast. The request runs through
 * RxJava with an observer that holds this dialog as its HourlyQuizRankBreakUpCallback. The success
 * and failure callbacks stop the spinner and then either fill the list or show an error toast.
 * initUi styles the headings and starts the ad, whose network is chosen by a remote configuration
 * flag.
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
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.hourlyQuizGame.HourlyQuizRankBreakUpAdapter;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizRankMatrixObserver;
import com.belmevik.library.hourlyQuizGame.listener.HourlyQuizRankBreakUpCallback;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuizRankMatrix;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Used To Show Rank Breakup of an hourly quiz
 */
public class DialogHourlyQuizRankBreakup extends Dialog implements HourlyQuizRankBreakUpCallback, FanNativeBannerListener, AdMobAdListener {
    private static final String TAG = DialogHourlyQuizRankBreakup.class.getSimpleName();
    private RecyclerView recyclerView;
    private HourlyQuizRankBreakUpAdapter adapter;
    private Context context;
    private long hourlyQuizId;
    private WhorlView progressBar;
    /**
     * The caller's rank, handed to the adapter together with the matrix.
     */
    private int userRank = 0;
    TextView tv_rankBreakupHeading;
    TextView tv_rankBreakupInfo;
    /**
     * Ad network preference names, filled by initAdPreference and passed whole to whichever banner
     * helper loads.
     */
    private ArrayList<String> adList = new ArrayList<>();

    public DialogHourlyQuizRankBreakup(Context context, long hourlyQuizId, int userRank) {
        super(context);
        this.context = context;
        this.hourlyQuizId = hourlyQuizId;
        this.userRank = userRank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_brain_game_rank_breakup);
        if (getWindow() != null) {
            if (getWindow() != null)
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Looked up before the request branch so that dismissProgress can stop and hide it,
        // whether on the offline path or in a later callback. dismissProgress skips this step
        // while the field is still null.
        progressBar = (WhorlView) findViewById(R.id.progressbar);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The request is made only when a connection is present. Otherwise no callback will ever
        // arrive, so the spinner is stopped here directly.
        if (AndroidUtils.isInternetOn(context))
            loadHourlyQuizRankBreakup();
        else {
            dismissProgress();
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();

        }
        initUi();
    }


    /**
     * Used To Load Rank Matrix from Server
     */
    public void loadHourlyQuizRankBreakup() {
        HourlyQuizRankMatrixObserver hourlyQuizRankMatrixObserver = new HourlyQuizRankMatrixObserver(this);
        // subscribeOn moves the network call onto the io scheduler, and observeOn delivers results
        // on the main thread, where the callbacks below touch views.
        ApiClient.get(Belmevik.getInstance().HOURLY_QUIZ_BASE_URL).create(ApiClient.ApiInterface.class)
                .getHourlyQuizRankMatrix(hourlyQuizId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(hourlyQuizRankMatrixObserver);
    }


    /**
     * initialize ui element
     */
    private void initUi() {

        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_close_black, (ImageView) findViewById(R.id.iv_close));

        tv_rankBreakupHeading = (TextView) findViewById(R.id.tv_rankBreakupHeading);

        // setTypeFace may return null; in that case the heading keeps the layout's default font.
        Typeface typeFace = AndroidUtils.setTypeFace(context, "roboto.regular");
        if (typeFace != null) {
            tv_rankBreakupHeading.setTypeface(typeFace);
        }

        tv_rankBreakupInfo = (TextView) findViewById(R.id.tv_rankBreakupInfo);

        Typeface typefaceRobo = AndroidUtils.setTypeFace(context, "roboto.regular");
        if (typefaceRobo != null) {
            tv_rankBreakupInfo.setTypeface(typefaceRobo);
        }

        // initAd runs from initUi, which onCreate calls last, so the ad starts loading after the
        // matrix request has already been sent.
        initAd();
    }

    /**
     * Shows the given rank matrix in the list
     */
    private void setAdapter(HourlyQuizRankMatrix hourlyQuizRankMatrix) {
        // The list is looked up and a new adapter and layout manager are created only when data
        // arrives, so before that the recycler view has no adapter.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new HourlyQuizRankBreakUpAdapter(context, hourlyQuizRankMatrix, userRank);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * dismiss all progress
     */
    public void dismissProgress() {
        if (null != progressBar) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * provide success in {@link HourlyQuizRankBreakUpCallback}
     */
    @Override
    public void loadHourlyQuizRankBreakUp(HourlyQuizRankMatrix hourlyQuizRankMatrix) {
        dismissProgress();
        // A null matrix leaves the list empty, with the spinner already hidden and no message
        // shown.
        if (null != hourlyQuizRankMatrix) {
            setAdapter(hourlyQuizRankMatrix);
        }
    }

    @Override
    public void onFailedToLoadHourlyQuizRankMatrix() {
        dismissProgress();
        // Shown after the spinner has been hidden; the dialog stays open with an empty list.
        Toast.makeText(context, "Failed To Retrieve Rank Matrix!", Toast.LENGTH_SHORT).show();
    }

    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");

    }

    private void initAd() {
        initAdPreference();
        // initFirebaseConfigurationSetting is called before isShowAd reads the flag. When the flag
        // is true AdMob is loaded directly; otherwise FAN is tried first.
        FirebaseConfiguarationHelper helper = new FirebaseConfiguarationHelper(context);
        helper.initFirebaseConfigurationSetting();
        if (helper.isShowAd()) {
            loadAdMobAd();
        } else {
            loadFanAd();
        }
    }

    private void loadFanAd() {
        String id = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.DIALOG_HOURLY_RANK_BREAK_UP, context);
        Logger.e(TAG, "fan ad id " + id);
        FanBannerAdHelper fanHelper = new FanBannerAdHelper(context, id);
        // The preference list is passed whole, [FANAD, ADMOB], with no head removed here.
        fanHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), adList);
        fanHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError Fan " + adList.size());
    }

    private void loadAdMobAd() {
        String id = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.DIALOG_HOURLY_RANK_BREAK_UP, context);
        Logger.e(TAG, "admob ad id " + id);
        AdMobBannerHelper bannerHelper = new AdMobBannerHelper(context, id);
        bannerHelper.setAdMobAdListener(this);
        bannerHelper.loadBannerAd(((RelativeLayout) findViewById(R.id.relativeAd)), adList, false);
        Logger.e(TAG, "onAdError Admob" + adList.size());
    }

    @Override
    public void onAdError(ArrayList<String> mAdFanList) {
    }

    @Override
    public void onFanAdError(ArrayList<String> mAdFanList) {
        // A FAN failure falls back to AdMob with the same list. AdMob's own error callback does
        // nothing, so no further fallback follows.
        loadAdMobAd();
    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onFanAdLoadded() {

    }
}
