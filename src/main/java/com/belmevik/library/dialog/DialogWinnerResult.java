/*
 * Shows a win result after a quiz: the user's profile image or a default avatar, a "you won"
 * header, a confetti burst, a WhatsApp share button and a native ad. Ads follow a preference list
 * that starts as FANAD then ADMOB. loadAd removes the first entry and starts that network, and the
 * FAN helper gets the remaining list so onFanAdError can call loadAd again with what is left. When
 * loadAd gets an empty or null list, it shows DialogVideoUnavailable instead.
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.ad.AdMobNativeAdHelperWithFanBackFill;
import com.belmevik.library.ad.FanNativeAd;
import com.belmevik.library.ad.nativeadbanner.AdmobHelperBackFill;
import com.belmevik.library.ad.nativeadbanner.FanNativeAdHelper;
import com.belmevik.library.ad.nativeadbanner.onAdMobLoadListener;
import com.belmevik.library.ad.nativeadbanner.onFanAdLoadListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.ShareMessageToSocialMedia;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class DialogWinnerResult extends Dialog implements AdMobController.AdMobControllerListener,
        onAdMobLoadListener, onFanAdLoadListener {

    private String TAG = DialogWinnerResult.class.getSimpleName();

    private Context context;
    private TextView tvHeader;
    private ImageView ivHeader;
    private KonfettiView konfettiView;
    /**
     * Makes showAnimation fire only once per dialog instance.
     */
    boolean isAnimationDone;
    /**
     * loadAd modifies this list in place, and the same list object is passed on to both ad
     * helpers.
     */
    private ArrayList<String> adPreference = new ArrayList<>();

    private NativeAdLayout nativeAdLayout;
    AdmobHelperBackFill admobHelperBackFill;
    private FanNativeAdHelper fanNativeAd;

    private String quizType, money;
    private int correctAnswers;

    public DialogWinnerResult(Context context, String quizType, int correctAnswers, String money) {
        super(context);
        this.context = context;
        this.quizType = quizType;
        this.correctAnswers = correctAnswers;
        this.money = money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null) {
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        setContentView(R.layout.dialog_sdk_winner_result);
        if (getWindow() != null) {
            this.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        konfettiView = (KonfettiView) findViewById(R.id.konfettiView);
        tvHeader = findViewById(R.id.tvHeader);

        // With no user, ivHeader is never looked up and no image is set. A null or empty profile
        // image falls back to the bundled avatar.
        User user = AndroidUtils.getUser(context);
        if (user != null) {
            ivHeader = (ImageView) findViewById(R.id.ivHeader);
            String profileImage = user.getProfileImage();
            if (profileImage != null && profileImage.length() > 0) {
                Logger.e(TAG, "user image " + profileImage);
                GlideHelper.setImageWithURl(context, profileImage, ivHeader);
            } else {
                Logger.e(TAG, "sdk_img_user_avatar");
                GlideHelper.setImageDrawable(context, R.drawable.sdk_img_user_avatar, ivHeader);
            }
        }


        // Both branches set sdk_you_won_ as the header. A null quizType leaves the layout's own
        // header text.
        if (quizType != null) {
            if (quizType.equalsIgnoreCase(QuizType.MINI.toString())) {
                int winings = correctAnswers * AppConstant.COIN_MULTIPLE;
                String resultHeader = context.getString(R.string.sdk_you_won_);
                tvHeader.setText(resultHeader);

            } else {

                String resultHeader = context.getString(R.string.sdk_you_won_);
                tvHeader.setText(resultHeader);
            }
        }
        shareOnWhatsapp();
        showAnimation();
        initAd();
    }

    /**
     * A click stores "clicked" = true in preferences, shares text to the WhatsApp package and then
     * dismisses the dialog.
     */
    private void shareOnWhatsapp() {
        TextView tvShareResult = findViewById(R.id.tvShareResult);

        tvShareResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppPreferenceManager.get(context).putBoolean("clicked", true);
                ShareMessageToSocialMedia shareMessageToSocialMedia = new ShareMessageToSocialMedia(context);
                shareMessageToSocialMedia.shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
                dismiss();
            }
        });
    }


    /**
     * Called from onCreate before layout, when getWidth() can still return 0, which gives an x
     * range of 80 to 200. Particles start 50 above the top edge and go in all directions at speed
     * 6 to 10. They stream at 80 per second for 1300 ms and live 5000 ms while fading out. Any
     * exception is printed and the dialog carries on.
     */
    private void showAnimation() {

        if (isAnimationDone) {
            return;
        }

        isAnimationDone = true;
        try {
            konfettiView.build()
                    .addColors(context.getResources().getColor(R.color.pink), context.getResources().getColor(R.color.greenLight),
                            context.getResources().getColor(R.color.yellowLight), context.getResources().getColor(R.color.blueLight))
                    .setDirection(0.0, 360.0)
                    .setSpeed(6f, 10f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(5000L)
                    .addShapes(Shape.RECT, Shape.CIRCLE)
                    .addSizes(new Size(8, 5f))
                    .setPosition(80f, konfettiView.getWidth() + 200f, -50f, -50f)
                    .streamFor(80, 1300L);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The container must be stored in the field before loading starts, because the FAN branch
     * reads it.
     */
    private void initAd() {
        nativeAdLayout = findViewById(R.id.native_ad_container);
        initAdPerference();
    }

    /**
     * Uses the combined AdMob helper with FAN backfill and the APP_DIALOG_WINNER_RESULT IDs for
     * both networks.
     */
    private void loadAdmobNative(NativeAdLayout nativeAdLayout) {
        AdMobNativeAdHelperWithFanBackFill adMobNativeAdHelper = new AdMobNativeAdHelperWithFanBackFill(context);
        String adID = AdMobController.getAdID(AdMobController.ADScreen.APP_DIALOG_WINNER_RESULT, context);
        String fanAdID = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.APP_DIALOG_WINNER_RESULT, context);
        adMobNativeAdHelper.initAd(adID);
        adMobNativeAdHelper.loadAd(this, nativeAdLayout, fanAdID);
    }

    @Override
    public void onNativeInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        Logger.e(TAG, "on Native load ");
        AdMobController.displayBannerAd(context, nativeAppInstallAd, findViewById(R.id.relativeAd));
    }


    /**
     * Each call appends both entries, so calling it again would leave duplicates in the list.
     */
    private void initAdPerference() {

        adPreference.add("FANAD");
        adPreference.add("ADMOB");
        loadAd(adPreference);


    }

    /**
     * Trace: ["FANAD","ADMOB"] loads FAN and leaves ["ADMOB"]. A FAN error passing ["ADMOB"] loads
     * AdMob and leaves []. An unknown entry is removed and nothing loads. A null or empty list
     * shows DialogVideoUnavailable unless the context is null or its Activity is finishing.
     */
    public void loadAd(ArrayList<String> adPerferences) {

        try {
            if (adPerferences != null && adPerferences.size() > 0) {
                String mainPref = adPerferences.get(0);

                adPerferences.remove(0);
                for (String s : adPerferences) {

                    Logger.i(TAG, s);
                }

                switch (mainPref) {

                    case "FANAD":
                        loadBackFill(nativeAdLayout);

                        break;
                    case "ADMOB":
                        loadAdMob();

                        break;

                }
            } else {
                if (context == null || ((Activity) context).isFinishing())
                    return;
                DialogVideoUnavailable dialogVideoUnavailable = new DialogVideoUnavailable(context, false);

                dialogVideoUnavailable.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes this dialog as the FAN listener and passes adPreference so that an error can hand
     * back the remaining networks.
     */
    private void loadBackFill(NativeAdLayout nativeAdLayout) {

        fanNativeAd = new FanNativeAdHelper(context, nativeAdLayout);
        FanNativeAd.initializer(context);
        fanNativeAd.setOnFANAdListener(this);
        String fanAdId = FanNativeAdHelper.getFANAdID(FanNativeAd.ADScreen.APP_DIALOG_WINNER_RESULT, context);
        fanNativeAd.loadNativeAd(fanAdId, adPreference);
    }

    /**
     * Retries only while entries remain. An empty list here ends the chain without the
     * video-unavailable dialog.
     */
    @Override
    public void onFanAdError(ArrayList<String> adPref) {

        if (adPref.size() > 0) {

            loadAd(adPref);
        }

    }


    private void loadAdMob() {

        admobHelperBackFill = new AdmobHelperBackFill(context);

        FanNativeAd.getFANAdID(FanNativeAd.ADScreen.Q2_0_HS_Lollipop_popup_secondary, context);


        // The helper is registered with this dialog as its listener, and onAdMobLoad then renders
        // the ad into relativeAd.
        admobHelperBackFill.initAd("YOUR_ADMOB_AD_UNIT_ID");

        admobHelperBackFill.onAdmonAdListener(this);
        admobHelperBackFill.loadAd(adPreference);

    }

    @Override
    public void onFanAdLoad() {
    }

    @Override
    public void onAdMobLoad(NativeAppInstallAd nativeAppInstallAd) {
        AdMobController.displayBannerAd(context, nativeAppInstallAd, findViewById(R.id.relativeAd));
    }

    /**
     * Left empty, so an AdMob failure ends the fallback chain.
     */
    @Override
    public void onAdMobError(ArrayList<String> adPreferenceError) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }
}
