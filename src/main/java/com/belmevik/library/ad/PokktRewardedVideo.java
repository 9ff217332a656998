/*
 * Wraps the Pokkt rewarded-video calls for one ad flow and relays the SDK's delegate callbacks to
 * a PokktRewardedVideoListener. intialize registers this object as the video delegate and
 * cachePokktRewardVideo starts caching; a completed cache immediately shows the ad. Load or show
 * failures report an error, then ask the listener for a backfill using the Type last passed to
 * getAdId and the preference list. A gratified completion hands the stored controller references
 * to the listener, and an ungratified one is reported as a close click.
 */
package com.belmevik.library.ad;

import android.util.Log;

import com.pokkt.PokktAds;
import com.belmevik.library.ad.listener.PokktRewardedVideoListener;
import com.belmevik.library.rewardedVideo.RewardedVideoController;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PokktRewardedVideo implements PokktAds.VideoAd.VideoAdDelegate {

    private String TAG = PokktRewardedVideo.class.getSimpleName();

    private WeakReference<PokktRewardedVideoListener> videoListenerWeakReference;
    /**
     * Strong reference taken from the weak one at construction; every callback below uses it. It
     * is null if the weak reference was already cleared when this object was built.
     */
    private PokktRewardedVideoListener pokktRewardVideoListener;
    private WeakReference<RewardedVideoController.RewardeVideosListener> listener;
    private WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listenerGameJoin;
    private ArrayList<String> adPreference;
    /**
     * Starts empty and is set only by getAdId. Failure callbacks pass it to loadBackFill, so
     * getAdId must run before caching if the backfill is to know the ad type.
     */
    private String Type = "";

    public PokktRewardedVideo(WeakReference<PokktRewardedVideoListener> listener, WeakReference<RewardedVideoController.RewardeVideosListener> listen,
                              ArrayList<String> adPreference) {
        this.videoListenerWeakReference = listener;
        this.pokktRewardVideoListener = listener.get();
        this.listener = listen;
        this.adPreference = adPreference;
    }

    /**
     * Game-join flow: fills listenerGameJoin, and listener stays null.
     */
    public PokktRewardedVideo(WeakReference<PokktRewardedVideoListener> listener, WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listen,
                              ArrayList<String> adPreference, String type) {
        this.videoListenerWeakReference = listener;
        this.pokktRewardVideoListener = listener.get();
        this.listenerGameJoin = listen;
        this.adPreference = adPreference;
    }

    public void cachePokktRewardVideo(String adID)
    {
        PokktAds.VideoAd.cacheRewarded(adID);
    }

    public void showPokktRewardVideo(String adID){
        PokktAds.VideoAd.showRewarded(adID);
    }

    /**
     * Returns the Pokkt ad ID for a known type, which for every listed type is the type string
     * itself. For example, "Video_entry_cricket" gives "Video_entry_cricket", while null or any
     * other string gives null. The argument is stored in Type even when it is not recognised.
     */
    public String getAdId(String Type) {
        this.Type = Type;
        if ((Type != null) && (Type.equals("Braingame_Dash_Strip_video"))) {
            return "Braingame_Dash_Strip_video";
        }  else if ((Type != null) && (Type.equals("HourlyQuizInfoRewardVideo"))) {
            return "HourlyQuizInfoRewardVideo";
        }else if ((Type != null) && (Type.equals("Braingame_Contest_Strip_video"))) {
            return "Braingame_Contest_Strip_video";
        } else if ((Type != null) && (Type.equals("Cricket_Not_enough_coin_video"))) {
            return "Cricket_Not_enough_coin_video";
        } else if ((Type != null) && (Type.equals("Braingame_Not_enough_coin_video"))) {
            return "Braingame_Not_enough_coin_video";
        } else if ((Type != null) && (Type.equals("Video_entry_cricket"))) {
            return "Video_entry_cricket";
        } else if ((Type != null) && (Type.equals("Video_entry_braingame"))) {
            return "Video_entry_braingame";
        } else if ((Type != null) && (Type.equals("Hourly_Quiz_Video_Entry"))) {
            return "Hourly_Quiz_Video_Entry";
        }
        return null;
    }



    @Override
    public void videoAdCachingCompleted(String adID, boolean showLoader, double ecpm) {
        Log.d("Pokkt Ad: ", "AdCachingCompleted");
        // Showing happens here as soon as caching finishes, so a caller only sets the delegate and
        // caches.
        PokktAds.VideoAd.showRewarded(adID);

    }

    @Override
    public void videoAdCachingFailed(String adID, boolean showLoader, String error) {
        Log.d("Pokkt Ad: ", "AdCachingFailed");
        // Report the error first, then hand the same Type and preference list to the listener so
        // it can try another source.
        pokktRewardVideoListener.onAdLoadError();
        pokktRewardVideoListener.loadBackFill(Type, adPreference);
    }

    @Override
    public void videoAdDisplayed(String adID, boolean hasGratificationSucceeded) {
        Log.d("Pokkt Ad: ", "AdDisplayed");
        // Loaded is reported only once the video is displayed, not when caching completes.
        pokktRewardVideoListener.onAdLoaded();
    }

    @Override
    public void videoAdFailedToShow(String adID, boolean showLoader, String error) {
        Log.d("Pokkt Ad: ", "AdFailedToShow");
        pokktRewardVideoListener.onAdLoadError();
        pokktRewardVideoListener.loadBackFill(Type, adPreference);
    }

    @Override
    public void videoAdClosed(String bannerName, boolean hasGratificationSucceeded) {
        Log.d("Pokkt Ad: ", "AdClosed");
    }

    @Override
    public void videoAdSkipped(String bannerName, boolean hasGratificationSucceeded) {
        Log.d("Pokkt Ad: ", "AdSkipped");
    }

    @Override
    public void videoAdCompleted(String adID, boolean hasGratificationSucceeded) {
        Log.d("Pokkt Ad: ", "AdComplete");
        if (hasGratificationSucceeded){
            // Both calls run on every gratified completion. Whichever controller reference this
            // instance was not built with is null and is passed on as null.
            pokktRewardVideoListener.onAdEnd(listener);
            pokktRewardVideoListener.onAdEndJoinController(listenerGameJoin);
        }else {
            pokktRewardVideoListener.onAdCloseClick();
        }
    }

    @Override
    public void videoAdGratified(String adID, boolean hasGratificationSucceeded, double amount) {
        Log.d("Pokkt Ad: ", "videoAdGratified");
    }

    @Override
    public void videoAdClicked(String bannerName, boolean hasGratificationSucceeded) {
        Log.d("Pokkt Ad: ", "AdClicked");
    }

    public void intialize(){
        // Must run before cachePokktRewardVideo so the callbacks above reach this object and a
        // cached ad gets shown.
        PokktAds.VideoAd.setDelegate(this);
    }


}
