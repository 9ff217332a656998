/*
 * Loads one AdMob native app-install ad and shows it in every RelativeLayout handed to it. When
 * the AdMob request fails, it falls back to Facebook Audience Network banners in the registered
 * LinearLayouts. loadBannerAd starts the request, while viewHolderView and initLinearForBackFill
 * hand in containers, which may arrive before or after the ad. Containers that arrive early are
 * queued in relativeLayouts and filled in onAppInstallAdLoaded; later ones get the cached ad at
 * once. The isBackFillRequired flag and the linearLayouts list are shared between the failure
 * callback and viewHolderView, so a container that arrives after a failure still triggers
 * backfill.
 */
package com.belmevik.library.ad.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.belmevik.library.R;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.Logger;

import java.util.ArrayList;

public class AdmobBannerCacheHelper implements FanNativeBannerListener {
    private String TAG = AdmobBannerCacheHelper.class.getSimpleName();
    private Context context;
    /**
     * The cached ad, null until onAppInstallAdLoaded runs; every container is bound to this one ad
     * object.
     */
    private NativeAppInstallAd appInstallAd;
    private String adId;
    /**
     * Set true only in onAdFailedToLoad and never reset, so after one failure every later
     * viewHolderView call made without an ad starts backfill.
     */
    private boolean isBackFillRequired = false;
    /**
     * Containers that asked for an ad before one loaded; they stay in the list after being filled,
     * so a later successful load fills them again.
     */
    private ArrayList<RelativeLayout> relativeLayouts = new ArrayList<>();
    /**
     * Backfill targets, kept free of duplicates by initLinearForBackFill.
     */
    private ArrayList<LinearLayout> linearLayouts= new ArrayList<>();

    public AdmobBannerCacheHelper(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }


    /**
     * The view must be a RelativeLayout, or the cast throws ClassCastException; backFill is used
     * as the FAN placement id if AdMob has already failed.
     */
    public void viewHolderView(View view,  String backFill) {
        if(getAppInstallAd() != null) {
            putAdView((RelativeLayout) view);
        }else{
            Logger.e(TAG, "app install not found");
            // Queued so that onAppInstallAdLoaded can fill it if the ad arrives later.
            relativeLayouts.add((RelativeLayout) view);
            // Each such call starts a fresh FAN load for every registered LinearLayout; for
            // example, two calls with three LinearLayouts start six FAN requests.
            if(isBackFillRequired){
                for(LinearLayout linearLayout :linearLayouts){
                    loadFanAd(new ArrayList<>(), linearLayout, backFill);
                }
            }
        }

    }

    /**
     * Results come back only through the listeners below; the failure callback keeps backFill and
     * later uses it as the FAN placement id.
     */
    public void loadBannerAd(String backFill) {

        AdLoader.Builder builder = new AdLoader.Builder(context, adId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd)
                    {
                        // The ad is cached first so that later viewHolderView calls use it
                        // directly; then every container queued so far is filled.
                        setAppInstallAd(appInstallAd);
                        if(relativeLayouts.size()>0) {
                            for (RelativeLayout relativeLayout : relativeLayouts) {
                                if(getAppInstallAd() != null) {
                                    putAdView(relativeLayout);
                                }
                            }
                        }
                    }
                });

        AdLoader adLoader = builder.withAdListener(new AdListener()
        {

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // Recorded before the config check, so viewHolderView can still backfill later
                // even when the check below skips backfill here.
                isBackFillRequired = true;
                FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
                firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
                // Backfill here runs only when isShowAd is false; otherwise LinearLayouts are
                // filled only by later viewHolderView calls.
                if(!firebaseConfiguarationHelper.isShowAd()) {
                    for (LinearLayout linearLayout : linearLayouts) {
                        loadFanAd(new ArrayList<>(), linearLayout, backFill);
                    }
                }
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        adLoader.loadAd(new AdRequest.Builder().addTestDevice(AdMobController.TESTINGDEVICEID).build());
    }

    public NativeAppInstallAd getAppInstallAd() {
        return appInstallAd;
    }

    public void setAppInstallAd(NativeAppInstallAd appInstallAd) {
        this.appInstallAd = appInstallAd;
    }

    /**
     * A new ad view is inflated for each container, because a View can have only one parent, and
     * it replaces whatever the container held. It reads the cached appInstallAd, so call this only
     * after that ad is set.
     */
    public void putAdView(RelativeLayout relativeLayout) {
        NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(context)
                .inflate(R.layout.sdk_ad_banner_single_title_yel, null);
        relativeLayout.setGravity(Gravity.CENTER);
        populateAppInstallAdView(appInstallAd, adView, adId);
        relativeLayout.removeAllViews();
        relativeLayout.addView(adView);

    }


    /**
     * The layout must contain tvTitle and tvAction TextViews and an ivIcon ImageView; a null
     * adView returns without binding anything.
     */
    public void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView, String adId) {
        if(adView == null) {
            return;
        }

        adView.setHeadlineView(adView.findViewById(R.id.tvTitle));
        adView.setCallToActionView(adView.findViewById(R.id.tvAction));
        adView.setIconView(adView.findViewById(R.id.ivIcon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        // The icon may be absent, so this lookup is guarded; on failure the ImageView keeps its
        // inflated state and binding continues.
        try {
            if (nativeAppInstallAd.getIcon().getDrawable() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        adView.getCallToActionView().setVisibility(View.VISIBLE);
        // Called last, after the headline, call-to-action and icon views are registered, so the
        // SDK ties the ad to the views set above.
        adView.setNativeAd(nativeAppInstallAd);

    }

    /**
     * No action here; FanBannerAdHelper has already placed the banner in its container.
     */
    @Override
    public void onFanAdLoadded() {

    }

    /**
     * loadFanAd passes an empty list, and FanBannerAdHelper forwards errors only for a non-empty
     * list, so loads started here never report to this method.
     */
    @Override
    public void onFanAdError(ArrayList<String> backFillList) {

    }


    /**
     * Creating FanBannerAdHelper already sends the FAN request, so the container and this listener
     * are attached after the request has begun.
     */
    private void loadFanAd(ArrayList<String> backFill, LinearLayout linearLayout,String id) {
        FanBannerAdHelper fanBannerAdHelper = new FanBannerAdHelper(context,id);
        fanBannerAdHelper.loadBannerAd(linearLayout, backFill);
        fanBannerAdHelper.setFanAdListener(this);
        Logger.e(TAG, "onAdError " + backFill.size());
    }

    /**
     * Adding the same LinearLayout again is ignored, so rebinding a row registers it only once.
     */
    public void initLinearForBackFill(LinearLayout linearLayout){
        if(!linearLayouts.contains(linearLayout)){
            linearLayouts.add(linearLayout);
        }
        Logger.e(TAG, "size of linear layout"+linearLayouts.size());
    }

}
