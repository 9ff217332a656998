/*
 * Shows the mega-quiz pop-up: a list of prize points, the prize amount and date taken from master
 * data, or three built-in lines when that data is absent. A banner ad is requested from AdMob
 * first, and an AdMob failure can fall back to a FAN banner, depending on remote config. Pressing
 * the button switches from the details panel to the game-available panel and only then registers a
 * dismiss listener, so the rating prompt appears only if the user pressed the button before
 * closing.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.dialog.adapter.AdapterMegaQuiz;
import com.belmevik.library.helper.RatingHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DialogMegaGame extends Dialog implements View.OnClickListener,AdMobAdListener,DialogInterface.OnDismissListener,FanNativeBannerListener{
    private AdapterMegaQuiz adapterMegaQuiz;
    private RelativeLayout relativeGameAvailable;
    private RelativeLayout relativeGameDetails;
    private TextView tvDate;
    private RecyclerView rvPoints;
    private Context context;
    private RatingHelper ratingHelper;
    /**
     * Fallback rows used only when master data or its quiz section is missing.
     */
    String[] defaultText = {"Dont be late, game starts at 2:30PM & 8:30PM", "Answer 10 questions correctly to win the prize money", "Dont be late, game starts at 2:30PM & 8:30PM"};
    private String TAG = DialogMegaGame.class.getSimpleName();
    /**
     * Network order handed to the banner helpers; filled by initAdPreference, with AdMob first.
     */
    private ArrayList<String> adList = new ArrayList<>();
    public DialogMegaGame(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow()!=null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_mega_quiz);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ratingHelper = new RatingHelper(context);
        MobileAds.initialize(context,"   ");
        // Ad loading runs before init, and both depend on views that exist only after
        // setContentView.
        initAd();
        init();

    }


    private void init() {
        relativeGameAvailable = (RelativeLayout) findViewById(R.id.relativeGameAvailable);
        relativeGameDetails = (RelativeLayout) findViewById(R.id.relativeGameDetails);
        rvPoints = (RecyclerView) findViewById(R.id.rvPoints);
        ((TextView) findViewById(R.id.btnNext)).setOnClickListener(this);
        MasterDataHolder masterData = AndroidUtils.getMasterData(context);
        if (masterData != null && masterData.getQuiz() != null) {
            List<String> adapterData = masterData.getQuiz().getMegaQuizArray();
            if (adapterData == null) {
                adapterData = new ArrayList<>();
            }
            // Adds an empty entry at the front of the list from master data, which shifts the real
            // rows down by one in the adapter.
            adapterData.add(0, "");
            adapterMegaQuiz = new AdapterMegaQuiz(context, adapterData);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rvPoints.setLayoutManager(linearLayoutManager);
            rvPoints.setAdapter(adapterMegaQuiz);
            ((TextView) findViewById(R.id.tvMegaGameAmount)).setText("\u20b9" + masterData.getQuiz().getMegaQuizAmount());
            tvDate = (TextView) findViewById(R.id.tvDate);
            String date = context.getString(R.string.sdk_on);
            tvDate.setText(date+" " + AndroidUtils.getTimeStr(masterData.getQuiz().getMegaQuizDate()));
            ((TextView) findViewById(R.id.tvSuccessfull)).setText(context.getString(R.string.sdk_your_mega_el,AndroidUtils.getDayStr(masterData.getQuiz().getMegaQuizDate()),AndroidUtils.getTime(masterData.getQuiz().getMegaQuizDate())));
        } else {
            // Arrays.asList gives a fixed-size list, so this branch skips the front insertion done
            // above.
            adapterMegaQuiz = new AdapterMegaQuiz(context, Arrays.asList(defaultText));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rvPoints.setLayoutManager(linearLayoutManager);
            rvPoints.setAdapter(adapterMegaQuiz);
        }
    }

    @Override
    public void onClick(View v) {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Check_your_eligibility");
        hideGameDetails();
        // Registered here instead of in onCreate, so onDismiss runs only after the button has been
        // pressed.
        setOnDismissListener(this);
    }

    private void hideGameDetails() {
        relativeGameDetails.setVisibility(View.GONE);
        relativeGameAvailable.setVisibility(View.VISIBLE);
        String id = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_DIALOG_MEGA_GAME,context);
    }

    @Override
    public void onAdError(ArrayList<String> adPreference) {
        Logger.e(TAG,"onError ");
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        // Falls back to FAN only when networks remain and the remote-config ad flag is off;
        // otherwise the slot stays empty.
        if(adPreference.size()>0 && !firebaseConfiguarationHelper.isShowAd()) {
            Logger.e(TAG,"TAG list size"+ adPreference.size() +"");
            loadFanAd(adPreference);
        }
    }

    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        try {
            if (ratingHelper != null) {
                ratingHelper.showLikePopUp();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void initAdPreference(){
        adList.add("ADMOB");
        adList.add("FANAD");
    }
    private void initAd(){
        initAdPreference();
        String id = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.APP_DIALOG_MEGA_GAME,context);
        AdMobBannerHelper mAdmobHelper = new AdMobBannerHelper(context,id);
        mAdmobHelper.setAdMobAdListener(this);
        mAdmobHelper.loadBannerAd(findViewById(R.id.relativeAd),adList);
    }
    /**
     * Fills the native_ad_container layout with the remaining list, separate from the AdMob banner
     * slot.
     */
    private void loadFanAd(ArrayList<String> adList){

        String id = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.APP_DIALOG_MEGA_GAME,context);
        Logger.e(TAG,"fan ad id "+id);
        FanBannerAdHelper mFanHelper = new FanBannerAdHelper(context,id);
        mFanHelper.loadBannerAd((LinearLayout) findViewById(R.id.native_ad_container),adList);
        mFanHelper.setFanAdListener(this);
        Logger.e(TAG,"onAdError "+adList.size());
    }

    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onFanAdError(ArrayList<String> adPreference) {
        Logger.e(TAG,"error fan");
    }
}
