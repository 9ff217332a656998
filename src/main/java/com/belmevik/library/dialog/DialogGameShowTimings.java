/*
 * Shows a dialog listing the quizzes that start today, a mega quiz banner with its prize and next
 * date, and a banner ad. The constructor filters the quiz list once. onCreate then inflates the
 * layout and, in order, attaches the list adapter, the close action, the close icon, the banner
 * details and the ad. Ads are tried from a preference list of network names: a FAN banner is
 * requested first, and its error callback falls back to an AdMob banner. The view-details button
 * opens a DialogMegaGame on top of this dialog.
 */
package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.adapter.AdapterGameShowDetails;
import com.belmevik.library.helper.DateUtil;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows today's game show timings together with the mega quiz banner
 */

public class DialogGameShowTimings extends Dialog implements AdMobAdListener, View.OnClickListener, FanNativeBannerListener {
    private String TAG = DialogGameShowTimings.class.getSimpleName();
    Context context;
    private RecyclerView recyclerView;
    private AdapterGameShowDetails adapter;
    private String megaQuizAmount;
    private TextView megaQuizBannerViewDetailsButton;
    private RelativeLayout megaQuizBannerRelativeLayout;
    /**
     * The quizzes from the constructor's argument that start on today's day of month. They are
     * handed to the adapter as is.
     */
    private final List<Quiz> quizList;
    private TextView megaQuizBannerQuizPrize;
    private TextView nextMegaQuizDateTextView ;
    /**
     * Ordered ad network names. Each loader removes the head it has used and passes the rest on as
     * fallbacks.
     */
    private ArrayList<String> adList = new ArrayList<>();

    public DialogGameShowTimings(Context context, List<Quiz> allQuizzes) {
        super(context);
        this.context = context;
        // Today's day-of-month string, formatted with the same "dd" pattern as each quiz start
        // time below so the two compare as equal text.
        String currentDate = DateUtil.getFormattedDate(new Date(System.currentTimeMillis()), "dd");
        quizList = new ArrayList<>();
        for (Quiz quiz : allQuizzes) {
            if (DateUtil.getFormattedDate(new Date(quiz.getStartTime().getTime()), "dd").equalsIgnoreCase(currentDate)) {
                quizList.add(quiz);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MobileAds.initialize(context, "   ");
        setContentView(R.layout.dialog_sdk_game_show_timing);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Each step below looks up views in the inflated layout, so all of them must follow
        // setContentView.
        setAdapter();
        closePopUp();
        initUi();
        setBannerDetails();
        initAd();

    }

    private void closePopUp() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * initialize ui element
     */
    private void initUi() {
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_close_white, ((ImageView) findViewById(R.id.iv_close)));
    }

    /**
     * This function is using for set the adpater on recycler view
     */
    private void setAdapter() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_gameShow);
        adapter = new AdapterGameShowDetails(context, quizList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * initialize Ui for mega quiz Banner
     */

    public void setBannerDetails() {
        megaQuizBannerRelativeLayout = (RelativeLayout) findViewById(R.id.megaQuizBannerRelativeLayout);
        nextMegaQuizDateTextView = (TextView) findViewById(R.id.nextMegaQuizDateTextView);
        megaQuizBannerQuizPrize = (TextView) findViewById(R.id.megaQuizBannerQuizPrize);
        megaQuizBannerViewDetailsButton = (TextView) findViewById(R.id.megaQuizBannerViewDetailsButton);
        megaQuizBannerViewDetailsButton.setOnClickListener(this);

        // The prize and next-date texts are filled only when the master data carries a quiz;
        // otherwise the layout's own text stays.
        MasterDataHolder masterData = AndroidUtils.getMasterData(context);
        if (masterData.getQuiz() != null) {

            // megaQuizAmount keeps its previous value when the master amount is null, and the
            // prize text is set only when some value exists.
            if (masterData.getQuiz().getMegaQuizAmount() != null) {
                megaQuizAmount = masterData.getQuiz().getMegaQuizAmount();
            }

            if (megaQuizAmount != null) {
                // Prefixes the rupee sign, so an amount of "500" shows as ₹500.
                megaQuizBannerQuizPrize.setText("\u20b9"+ megaQuizAmount);
            }


            // Any exception while building the next mega quiz date is printed, and the date text
            // is left unchanged.
            try {
                String megaQuizDate = AndroidUtils.megaQuizDateTime(context, true);
                nextMegaQuizDateTextView.setText(context.getString(R.string.sdk_next_mega_quiz_on,megaQuizDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.megaQuizBannerViewDetailsButton) {
            // The context must be an Activity for this cast. A finishing Activity gets no new
            // dialog.
            if (context != null && !((Activity) context).isFinishing()) {
                DialogMegaGame dialog = new DialogMegaGame(context);
                dialog.show();
            }
        }

    }
    public void initAdPreference() {
        adList.add("FANAD");
        adList.add("ADMOB");

    }

    /**
     * Traced: the list becomes [FANAD, ADMOB] and removing the head leaves [ADMOB] for the FAN
     * loader. If FAN fails, loadAdMob removes that head too and passes an empty list to the AdMob
     * helper.
     */
    private void initAd() {
        initAdPreference();
        adList.remove(0);
        loadFanAd(adList);
    }

    private void loadAdMob(ArrayList<String> adList) {
        adList.remove(0);
        String id = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.GAME_SHOW_TIMING, context);
        AdMobBannerHelper helper = new AdMobBannerHelper(context, id);
        helper.setAdMobAdListener(this);
        helper.loadBannerAd(((RelativeLayout) findViewById(R.id.relativeAd)), adList);
    }

    private void loadFanAd(ArrayList<String> mAdFanList) {
        String id = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.GAME_SHOW_TIMING, context);
        FanBannerAdHelper fanHelper = new FanBannerAdHelper(context, id);
        fanHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container), mAdFanList);
        // The listener is set after loadBannerAd has been called, so errors from this dialog reach
        // onFanAdError through it.
        fanHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + mAdFanList.size());
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {

    }

    @Override
    public void onAdError(ArrayList<String> mAdFanList) {
    }

    @Override
    public void onFanAdError(ArrayList<String> mAdFanList) {
        // A FAN failure is the only path that loads an AdMob banner. AdMob's own error callback
        // does nothing, so no further fallback follows.
        loadAdMob(mAdFanList);
    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onFanAdLoadded() {

    }
}
