/*
 * Shows a button that asks the hosting ExamPrepActivity to play a rewarded video, and fills a
 * banner slot beneath it. When the view is created, remote configuration picks the banner network.
 * If it allows AdMob, an AdMob banner goes into relativeAd. Otherwise a FAN banner goes into
 * native_ad_container, and a FAN failure falls back to the AdMob slot through onFanAdError. The
 * same adList, filled just before loading, is passed to whichever helper runs.
 */
package com.belmevik.library.ExamPrep.watchvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.belmevik.library.ExamPrep.ExamPrepActivity;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanBannerAdHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.views.AppButton;

import java.util.ArrayList;

public class ExamPrepWatchVideoFragment extends Fragment implements View.OnClickListener,AdMobAdListener,FanNativeBannerListener {

    private static final String TAG = ExamPrepWatchVideoFragment.class.getSimpleName();
    private View rootView;
    private AppButton watchVideoToUnlockButton;
    private ExamPrepWatchVideoHelper examPrepWatchVideoHelper;
    /**
     * Network preference list handed to both banner helpers; initAdPreference appends to it, so it
     * grows by two entries on each call.
     */
    private ArrayList<String> adList = new ArrayList<>();
     int watchVideoCount = 5 ;
    /**
     * creating new instance of fragment
     */
    public static ExamPrepWatchVideoFragment newInstance(){
        // The argument bundle is attached empty; nothing here reads it back.
        Bundle args = new Bundle();
        ExamPrepWatchVideoFragment fragment = new ExamPrepWatchVideoFragment();
        fragment.setArguments(args);
        return fragment ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation must happen before init and initAd, because both look their views up through
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_exam_prep_watch_vide,container,false);
        init();
        initAd();
        return rootView;
    }

    /**
     * initializing All View
     *
     */
    private void init() {
        watchVideoToUnlockButton =(AppButton)rootView.findViewById(R.id.watchVideoToUnlockButton);
        watchVideoToUnlockButton.setOnClickListener(this);

    }


    /**
     * listening user event
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The cast assumes the host is an ExamPrepActivity; any other host throws
        // ClassCastException. getActivity returns null once the fragment is detached, which the
        // check below skips.
        ExamPrepActivity activity = (ExamPrepActivity)getActivity();
        if(activity != null){
        activity.watchVideoClick(activity.adPreference);}

    }

    public void initAdPreference() {

        adList.add("FANAD");
        adList.add("ADMOB");

    }

    private void initAd() {

        initAdPreference();
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(getActivity());
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        // A true flag loads AdMob directly; otherwise FAN is tried first, with AdMob as the
        // fallback.
        if (firebaseConfiguarationHelper.isShowAd()){
            loadAdMobAd();
        }else {
            loadFanAd();
        }

    }

    private void loadFanAd() {

        // The FAN slot uses the Exam_Prep_Score_Screen ID, the same slot name the AdMob path uses.
        String fanAdID = FanBannerAdHelper.getAdID(FanBannerAdHelper.AdBannerId.Exam_Prep_Score_Screen, getActivity());
        Logger.e(TAG,"fan ad id "+ fanAdID );
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(getActivity(), fanAdID);
        LinearLayout container = rootView.findViewById(R.id.native_ad_container);
        fanBannerAdHelper.loadBannerAd(container, adList);
        fanBannerAdHelper.setFanAdListener(this);
    }

    private void loadAdMobAd() {
        String adMobAdId = AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Exam_Prep_Score_Screen, getActivity());
        Logger.e(TAG, "admob ad id " + adMobAdId);
        AdMobBannerHelper adMobBannerHelper = new AdMobBannerHelper(getActivity(),adMobAdId);
        adMobBannerHelper.setAdMobAdListener(this);
        final RelativeLayout adContainer = rootView.findViewById(R.id.relativeAd);
        adMobBannerHelper.loadBannerAd(adContainer, adList,true);

        Logger.e(TAG,"onAdError Admob"+adList.size() );
    }


    @Override
    public void onFanAdLoadded() {

    }

    /**
     * Load admob Ad when fan ad failed
     * @param arrayList
     */

    @Override
    public void onFanAdError(ArrayList<String> arrayList) {
        Logger.e(TAG,"Lang---error fan");
        loadAdMobAd();
    }

    /**
     * An AdMob failure is not handled, so that path ends with no banner.
     */
    @Override
    public void onAdError(ArrayList<String> arrayList) {

    }

    @Override
    public void onAdSuccess() {

    }
}
