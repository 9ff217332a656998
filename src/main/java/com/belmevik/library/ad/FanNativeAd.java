/*
 * Loads an Audience Network native ad and renders it into a NativeAdLayout. loadNativeAd creates
 * the NativeAd and its listener; the listener's onAdLoaded makes the layout visible and calls
 * inflateAd. inflateAd inflates sdk_fan_nativead, fills the title, body, sponsored label and
 * call-to-action from the ad, and registers the views for interaction. A load error hides the
 * layout instead. getFANAdID and the nested ADScreen enum map a screen to a placement id string
 * resource; they are static and share no state with the loading path.
 */
package com.belmevik.library.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.belmevik.library.R;
import com.belmevik.library.admob.AdMobController;

import java.util.ArrayList;
import java.util.List;

public class FanNativeAd {

    View view;
    private final String TAG = FanNativeAd.class.getSimpleName();
    private Context context;
    private NativeAd nativeAdFan;
    NativeAdLayout nativeAdLayout;
    LinearLayout adView;

    RelativeLayout adRelativeLayout;
    AdMobController adMobController;

    /**
     * Leaves nativeAdLayout null. The load callbacks set its visibility without a check, so the
     * NativeAdLayout constructor is the one that yields an instance ready for loadNativeAd.
     */
    public FanNativeAd(Context context) {
        this.context = context;
    }

    public FanNativeAd(Context context, NativeAd nativeAd) {
        this.context = context;
        nativeAdFan = nativeAd;
    }

    public FanNativeAd(Context context, NativeAdLayout nativeAdLayout) {
        this.context = context;
        this.nativeAdLayout = nativeAdLayout;
    }

    /**
     * Initializes the Audience Network SDK with the context and returns an instance made by the
     * context-only constructor, so nativeAdLayout is still unset on return.
     */
    public static FanNativeAd initializer(Context context) {
        FanNativeAd nativeAd = new FanNativeAd(context);
        AudienceNetworkAds.initialize(context);
        AudienceNetworkAds.isInAdsProcess(context);
        return nativeAd;
    }

    public void loadNativeAd(String nativeAdKey) {
        // Each call replaces nativeAdFan, while the earlier ad keeps its own listener; this is why
        // onAdLoaded compares the callback's ad with the current field.
        nativeAdFan = new NativeAd(context, nativeAdKey);

        nativeAdFan.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                // GONE rather than INVISIBLE, so a failed load takes no space in the parent.
                nativeAdLayout.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeAdLayout.setVisibility(View.VISIBLE);
                Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                // A callback from a superseded ad returns here after the layout has already been
                // made visible, so whatever adView was inflated earlier stays shown.
                if (nativeAdFan == null || nativeAdFan != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAdFan);

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Native ad impression logged!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }
        });

        nativeAdFan.loadAd();

    }

    private void inflateAd(NativeAd nativeAd) {
        // Drops any earlier registration of this ad before it is bound to the newly inflated views
        // below.
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added explicitly. Any earlier adView is
        // removed first, so the container holds only the latest one.
        if (adView != null) {
            nativeAdLayout.removeView(adView);
        }
        adView = (LinearLayout) inflater.inflate(R.layout.sdk_fan_nativead, nativeAdLayout, false);
        nativeAdLayout.addView(adView);
        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        // Passing nativeAdLayout ties the AdChoices view to the enclosing ad layout, and clearing
        // the container first leaves that view as its only child at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action; its
        // text is still set either way.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole adView is passed as the ad container, and the media and icon views are filled
        // from the ad through their own parameters.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);


    }

    /**
     * Looks up the placement id for a screen from string resources. Some screens share an id, such
     * as APP_DIALOG_RESULT and WATCH_EARN. Any constant without a case, such as
     * RANK_BREAKUP_TABLE, falls through to null, so callers must check the result.
     */
    public static String getFANAdID(ADScreen adScreen, Context context) {
        switch (adScreen) {
            case Q2_0_HS_Lollipop_popup_secondary:
                return context.getString(R.string.Q2_0_HS_Lollipop_popup_primary);
            case WELCOME_POPUP:
                return context.getString(R.string.Q2_Yesterday_winners_popup_backfill);
            case INVITE_POPUP:
                return context.getString(R.string.Q2_Invite_card_popup_backfill);
            case APP_DIALOG_ALREADY_JOINED:
                return context.getString(R.string.Q2_Already_joined_Quiz_popup_backfill);
            case APP_DIALOG_SET_REM:
                return context.getString(R.string.Q2_Set_Reminder_Popup_backfill);
            case APP_DIALOG_WINNER_RESULT:
                return context.getString(R.string.Q2_You_Won_Popup_Fan);
            case APP_DIALOG_RESULT:
                return context.getString(R.string.Q2_Watch_video_popup_backfill);
            case WATCH_EARN:
                return context.getString(R.string.Q2_Watch_video_popup_backfill);
            case APP_DIALOG_FIRST_RECHARGE_POP_UP:
                return context.getString(R.string.Q2_0_Transfer_5_backfill);
            case DIALOG_CONTEST_DETAILS:
                return context.getString(R.string.Q2_0_StartBrainGame_Popup_fan);
            case BRAIN_GAME_CONTEST:
                return context.getString(R.string.Brain_Games_MyContests_Blank_FAN);
            case Wallet_History_Big:
                return context.getString(R.string.Wallet_History_Big_FAN);

        }
        return null;
    }

    /**
     * Each constant carries a label string kept in adScreen; getFANAdID switches on the constant
     * itself, not on that label.
     */
    public enum ADScreen {

        Q2_0_HS_Lollipop_popup_secondary("Q2_0_HS_Lollipop_popup_secondary"),
        WELCOME_POPUP("WELCOME_POPUP"),
        APP_DIALOG_RESULT("APP_DIALOG_RESULT"),
        INVITE_POPUP("INVITE_POPUP"),
        APP_DIALOG_FIRST_RECHARGE_POP_UP("first_Recharge_POP_UP"),
        APP_DIALOG_WINNER_RESULT("APP_DIALOG_WINNER_RESULT"),
        WATCH_EARN("WATCH_EARN"),
        APP_DIALOG_SET_REM("APP_DIALOG_SET_REM"),
        APP_DIALOG_ALREADY_JOINED("APP_DIALOG_SET_REM"),
        DIALOG_CONTEST_DETAILS("DIALOG_CONTEST_DETAILS"),
        RANK_BREAKUP_TABLE("RANK_BREAKUP_TABLE"),
        BRAIN_GAME_CONTEST("BRAIN_GAME_CONTEST"),
        Wallet_History_Big("Wallet_History_Big");


        String adScreen;


        ADScreen(String adScreen) {
            this.adScreen = adScreen;

        }
    }
}
