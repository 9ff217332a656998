/*
 * Shows a popup that tells the user their wallet balance has reached a recharge amount, with a
 * native ad and a Transfer Now button. onCreate reads the amount from cached master data, fills
 * and highlights the body text, stores the time it was shown and loads the user's avatar. The
 * button shows a progress dialog and asks RechargeUserRedeemStatusHelper for the user's redeem
 * status. That helper's callbacks then open the wallet, show an error dialog, or sign the user out
 * and end the process. Each callback that finishes the request closes the progress dialog, except
 * onUserBlocked.
 */
package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.wallet.GameWalletActivity;
import com.belmevik.library.activity.wallet.recharge.helper.RechargeUserRedeemStatusHelper;
import com.belmevik.library.activity.wallet.recharge.helper.SignOutHelper;
import com.belmevik.library.ad.AdMobNativeAdHelperWithFanBackFill;
import com.belmevik.library.ad.FanNativeAd;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.model.User;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.views.AppTextView;

public class DialogBalanceRecheachedFive extends Dialog implements RechargeUserRedeemStatusHelper.RechargeRedeemStatusHelperListener, AdMobController.AdMobControllerListener {
    Context context;
    private String TAG = DialogBalanceRecheachedFive.class.getSimpleName();
    private DialogProgress progress;
    /**
     * Set once in onCreate and never null afterwards. A missing or zero configured amount becomes
     * 5.
     */
    private Long rechargeAmount;

    public DialogBalanceRecheachedFive(Context context) {
        super(context);
        this.context = context;
    }

    public DialogBalanceRecheachedFive(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_reached_balance_five);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        AppTextView tvBody = (AppTextView) findViewById(R.id.tvBody);
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Transfer_Paytm_popup_Screen");
        AdMobController.initializer(context);
        // Reads the cached master data stored under "masterData". Each null link in the chain,
        // from the holder to the amount, leads to the default.
        MasterDataHolder masterDataHolder = (MasterDataHolder) AppPreferenceManager.getManager().getObject("masterData", MasterDataHolder.class);
        if (masterDataHolder != null && masterDataHolder.getQuiz() != null && masterDataHolder.getQuiz().getRechargePopupAmount()!=null) {
            // A configured 0 is treated as unset. A configured 10 is used as is and gives the
            // highlighted text "Rs.10".
            if (masterDataHolder.getQuiz().getRechargePopupAmount()!=0){
                rechargeAmount= masterDataHolder.getQuiz().getRechargePopupAmount();
            }else {
                rechargeAmount = 5L;
            }

        } else {
            rechargeAmount = 5L;
        }


        // The formatted body must contain the exact text "Rs."+rechargeAmount for setTvColors to
        // find its match.
        tvBody.setText(context.getString(R.string.sdk_wallet_balance_reached, (rechargeAmount+"")));
        setTvColors(tvBody, "Rs." + rechargeAmount);
        // Records the current time in milliseconds each time the popup is created, under the key
        // "showBalanceFiveTimeIS".
        AppPreferenceManager.getManager().putLong("showBalanceFiveTimeIS", System.currentTimeMillis());
        findViewById(R.id.btnTransferNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Transfer_Paytm_popup_Button");
                getUserStatusFromServer();
            }
        });
        User user = AndroidUtils.getUser(context);
        if (user != null) {
            // Falls back to the bundled avatar when the profile image fails to load. With no
            // stored user, the layout's own image stays.
            Glide.with(context).load(user.getProfileImage()).error(R.drawable.sdk_img_user_avatar).into((ImageView) findViewById(R.id.iv_Belmevik));
        }
        initAd();
    }

    /**
     * Only the first occurrence of match is enlarged 1.2 times, coloured and bolded. If it is absent,
     * indexOf returns -1 and setSpan throws.
     */
    private void setTvColors(TextView tv, String match) {
        CharSequence str = tv.getText().toString();
        SpannableString ss = new SpannableString(str);
        int i = str.toString().indexOf(match);
        ss.setSpan(new RelativeSizeSpan(1.2f), i, i + match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sdk_purple_extra)), i, i + match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), i, i + match.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    private void showProgressDialog() {
        // One progress dialog is created lazily and then reused across taps.
        if (progress == null) {
            progress = new DialogProgress(context, false);
        }
        // The check stops repeated taps from calling show on a dialog that is already visible.
        if (!progress.isShowing()) {
            progress.show();
        }
    }

    private void dissmissProgressDialog() {
        // Safe to call before any progress dialog exists, because the callbacks may fire in any
        // order.
        if (progress != null) {
            progress.dismiss();
        }
    }

    private void getUserStatusFromServer() {
        showProgressDialog();
        RechargeUserRedeemStatusHelper rechargeUserRedeemStatusHelper = new RechargeUserRedeemStatusHelper(context);
        rechargeUserRedeemStatusHelper.setRechargeRedeemStatusHelperListener(this);
        // The response arrives through exactly one of the listener callbacks below.
        rechargeUserRedeemStatusHelper.callRedeemStatusFromServer();
    }

    @Override
    public void onCompleteListener() {
        dissmissProgressDialog();
        // Closes the progress dialog first, then starts the wallet and dismisses this popup.
        onTransferWalletMoney();
    }

    @Override
    public void onUserBlocked() {
        SignOutHelper signOutHelper = new SignOutHelper();
        // Signs the user out and ends the whole process without dismissing the progress or this
        // dialog.
        signOutHelper.signOut();
        System.exit(0);
    }

    @Override
    public void onRedeemBlocked() {
        dissmissProgressDialog();
        DialogRechargeResponse dialogRechargeResponse = new DialogRechargeResponse(context, "Something went wrong");
        // Shows the error only while the hosting activity is still alive, to avoid showing a
        // window on a finishing activity.
        if (context != null && !((Activity) context).isFinishing()) {
            dialogRechargeResponse.show();
        }

    }

    @Override
    public void onDismissProgress() {
        dissmissProgressDialog();
    }

    public void onTransferWalletMoney() {
        Intent intent = new Intent(Belmevik.getInstance().application, GameWalletActivity.class);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Belmevik.getInstance().application.startActivity(intent);
        dismiss();
    }

    private void initAd() {
        loadAdmobNative((NativeAdLayout) findViewById(R.id.native_ad_container));
    }

    private void loadAdmobNative(NativeAdLayout nativeAdLayout) {
        // The helper gets both the AdMob ID and the FAN ID for the first-recharge screen and
        // renders into native_ad_container.
        AdMobNativeAdHelperWithFanBackFill adView = new AdMobNativeAdHelperWithFanBackFill(context);
        String adMobID = AdMobController.getAdID(AdMobController.ADScreen.APP_DIALOG_FIRST_RECHARGE_POP_UP, context);
        String fanAdID = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.APP_DIALOG_FIRST_RECHARGE_POP_UP, context);
        adView.initAd(adMobID);
        adView.loadAd(this, nativeAdLayout, fanAdID);
    }

    @Override
    public void onNativeInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
        Logger.e(TAG, "on Native load ");
        // This slot is filled only if an AdMob controller ad is delivered to this listener. No
        // request for one is made in this class.
        AdMobController.displayBannerAd(context, nativeAppInstallAd, (RelativeLayout) findViewById(R.id.relativeAd));
    }
}
