/*
 * Drives an IronSource rewarded video from an EarnCoinInstallCampaignActivity and relays its
 * events to an IronSourceListener. initRewardVideoAd starts the SDK, registers this object as its
 * rewarded video listener and arms isRewardVideoAvailable. The availability callback then shows a
 * video as soon as one is available. A close or a reward disarms the flag, and adEndSent lets
 * onAdEnd through at most once per opened video. A show failure passes the constructor's Type and
 * adPreference to loadBackFill.
 */
package com.belmevik.library.ad;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.ad.listener.IronSourceListener;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class IronSourceRewardVideo implements RewardedVideoListener {

    private String TAG = IronSourceRewardVideo.class.getSimpleName();
    private String Type = "";
    private WeakReference<IronSourceListener> videoListenerWeakReference;
    private IronSourceListener ironSourceListener;
    private ArrayList<String> adPreference;
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private Context mContext;
    EarnCoinInstallCampaignActivity earnCoinInstallCampaignActivity;


    /**
     * mContext must be an EarnCoinInstallCampaignActivity, because initRewardVideoAd casts it; any
     * other Context throws ClassCastException there.
     */
    public IronSourceRewardVideo(Context mContext, WeakReference<IronSourceListener> videoListenerWeakReference, WeakReference<RewardedVideoController.RewardeVideosListener> listener, ArrayList<String> adPreference, String Type) {
        this.mContext = mContext;
        this.videoListenerWeakReference = videoListenerWeakReference;
        this.ironSourceListener = videoListenerWeakReference.get();
        this.listener = listener;
        this.adPreference = adPreference;
        this.Type = Type;
    }

    public void initRewardVideoAd() {


        String appKey = "YOUR_IRONSOURCE_APP_KEY";

        IronSource.init((EarnCoinInstallCampaignActivity) mContext, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.setRewardedVideoListener(this);
        // Armed after the listener is registered, so the next availability callback shows the
        // video instead of doing nothing.
        isRewardVideoAvailable = true;

        IntegrationHelper.validateIntegration((EarnCoinInstallCampaignActivity) mContext);

    }

    /**
     * A "show allowed" flag owned by this class, not the SDK's availability. Init sets it, and a
     * close or a reward clears it.
     */
    boolean isRewardVideoAvailable;
    /**
     * Cleared on each open, so the end and reward callbacks of a new view can forward onAdEnd
     * again.
     */
    private boolean adEndSent;

    /**
     * Checks only this class's flag, not whether the SDK has a video ready.
     */
    public void playRewardVideo() {
        if (isRewardVideoAvailable) {
            IronSource.showRewardedVideo();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        adEndSent = false;
        Logger.d("onRewardedVideoAdOpened", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Cleared before the close is forwarded, so a later availability change neither shows nor
        // re-inits.
        isRewardVideoAvailable = false;
        Logger.d("onRewardedVideoAdClosed", "onRewardedVideoAdClosed");
        ironSourceListener.onAdCloseClick(listener);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {

        // Sent on every availability change, including available == false.
        ironSourceListener.onAdLoaded();
        Logger.d("onRewardedVideoAvailabilityChanged", "onRewardedVideoAvailabilityChanged_" + available);
        // While a show is still allowed, this re-inits. Once a close or a reward has cleared the
        // flag, no re-init follows and the ad is not shown again.
        if (available && isRewardVideoAvailable) {
            IronSource.showRewardedVideo();
        } else if (isRewardVideoAvailable) {
            initRewardVideoAd();
        }
    }

    @Override
    public void onRewardedVideoAdStarted() {
        Logger.d("onRewardedVideoAdStarted", "onRewardedVideoAdStarted");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        // Both the ended and the rewarded callbacks forward onAdEnd; only the first one per view
        // is delivered.
        if (!adEndSent) {
            adEndSent = true;
            ironSourceListener.onAdEnd(listener);
        }
        Logger.d("onRewardedVideoAdEnded", "onRewardedVideoAdEnded");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // Clearing the flag here keeps the availability callback from showing another video after
        // the reward.
        isRewardVideoAvailable = false;
        if (!adEndSent) {
            adEndSent = true;
            ironSourceListener.onAdEnd(listener);
        }
        Logger.d("onRewardedVideoAdRewarded", "onRewardedVideoAdRewarded");
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        Logger.d("onRewardedVideoAdShowFailed", ironSourceError.getErrorMessage());
        // Only backfill is requested here; no onAdLoadError is forwarded.
        ironSourceListener.loadBackFill(Type, adPreference);
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        Logger.d("onRewardedVideoAdClicked", "onRewardedVideoAdClicked");
    }


}
