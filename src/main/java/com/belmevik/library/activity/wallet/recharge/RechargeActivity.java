/*
 * Runs the wallet recharge screen: it creates a RechargePresenter, links it to this view in both
 * directions, asks it for the recharge status and master data, then fills in the mobile number and
 * wallet balance. setRedemptionsStage compares the presenter's status with three stage codes and
 * adds the matching fragment to frame_fragment_container, passing the status and the game-play
 * count. A fragment reports the chosen amount through onAmountSelect, which stores it and enables
 * the transfer button. Clicking the button hands the stored amount to RechargeRequestHelper. The
 * presenter must be set before init runs, because showMobileNumber and showBalance read from it.
 */
package com.belmevik.library.activity.wallet.recharge;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.PulseAnimator;
import com.daimajia.androidanimations.library.attention.WobbleAnimator;
import com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator;
import com.belmevik.library.BasePresenter;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.wallet.recharge.helper.RechargeRequestHelper;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.views.AppButton;
import com.belmevik.library.views.AppTextView;

public class RechargeActivity extends BelmevikActivity implements RechargeContract.RechargeView {
    private String TAG = RechargeActivity.class.getSimpleName();

    private RechargeFragementNoRedemptions rechargeFragementNoRedemptions;
    private RechargeFragementAlreadyRedeemOnce rechargeFragementAlreadyRedeemOnce;
    private RechargeFragmentMultipleRedemptions rechargeFragmentMultipleRedemptions;

    private AppButton tv_Game_Transfer;
    private ImageView ivMobile;
    private AppTextView tvMobileNumber;
    private AppTextView tvUserBalance;

    private DialogProgress dialogProgress;

    private RechargePresenter        rechargePresenter;
    /**
     * Amount last reported by a fragment. The transfer button stays disabled until onAmountSelect
     * sets this value and enables it, so the initial 0 is not sent from the button.
     */
    private int amount =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_recharge);
        // The presenter is built and stored before anything else, because init and every show
        // method read it through the rechargePresenter field.
        rechargePresenter =new RechargePresenter(this);
        rechargePresenter.setRechargeView(this);
        rechargePresenter.setRechargePresenter(rechargePresenter);
        setRechargePresenter(rechargePresenter);
        // set activity related data
        rechargePresenter.getRechargeStatus();
        rechargePresenter.getMasterData();

        findViewById(R.id.iv_backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Called after the presenter is stored, since init reads the number and balance from it.
        init();
    }

    @Override
    public void init() {
        ivMobile = findViewById(R.id.ivMobile);
        tvMobileNumber = findViewById(R.id.tvMobileNumber);
        tvUserBalance = findViewById(R.id.tvUserBalance);
        showMobileNumber();
        showBalance();

        //disable Button Default
        tv_Game_Transfer = findViewById(R.id.tv_Game_Transfer);
        // Kept disabled until an amount is chosen; activeRedemptionColor, reached from
        // onAmountSelect, turns it on.
        tv_Game_Transfer.setEnabled(false);
        tv_Game_Transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // send the recharge request for the selected amount
                new RechargeRequestHelper(RechargeActivity.this).onTransferProceed(amount);

            }
        });
    }


    @Override
    public void showMobileNumber() {
        String mobileNumber = rechargePresenter.getMobileNumber();
        // When there is no number, the text view keeps its layout text.
        if (mobileNumber != null) {
            tvMobileNumber.setText(mobileNumber);
        }
    }

    @Override
    public void showBalance() {
        String currencySymbol = getString(R.string.sdk_Rs);
        // The balance is turned into text, reformatted by AndroidUtils, then prefixed with the
        // currency string without a separator.
        String balance = String.valueOf(rechargePresenter.getWalletBalance());

        balance = AndroidUtils.formatUserWallet(balance);
        tvUserBalance.setText(currencySymbol + balance);
        // Each balance refresh also replays the phone icon and number animations.
        showMobileAnimation();
        showMobileNumberAnimation();
    }

    @Override
    public void showProgress() {
        // The dialog is created lazily once and then reused. It is not shown again while already
        // visible or while the activity is finishing.
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress(this, false);
        }
        if (!dialogProgress.isShowing()&& !isFinishing()) {
            dialogProgress.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (dialogProgress != null && !isFinishing()) {
            dialogProgress.dismiss();
        }
    }

    @Override
    public void showFragmentFirstRecharge() {
        long gameStageCount = rechargePresenter.getNumberOfGamePlay();
        rechargeFragementNoRedemptions = RechargeFragementNoRedemptions.newInstance(rechargePresenter.getRechargeStatus(), gameStageCount);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // The fragment is added, not replaced, so each call puts another fragment into the
        // container. commitAllowingStateLoss lets the commit go through even after the activity
        // state was saved, and nothing is committed while finishing.
        if (!isFinishing()){
            transaction.add(R.id.frame_fragment_container, rechargeFragementNoRedemptions).commitAllowingStateLoss();
        }

    }

    @Override
    public void showFragmentSecondRecharge() {
        long gameStageCount = rechargePresenter.getNumberOfGamePlay();
        rechargeFragementAlreadyRedeemOnce = RechargeFragementAlreadyRedeemOnce.newInstance(rechargePresenter.getRechargeStatus(), gameStageCount);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        if (!isFinishing()){
            transaction.add(R.id.frame_fragment_container, rechargeFragementAlreadyRedeemOnce).commitAllowingStateLoss();
        }

    }


    @Override
    public void showFragmentFinalRecharge() {
        long gameStageCount = rechargePresenter.getNumberOfGamePlay();

        rechargeFragmentMultipleRedemptions = RechargeFragmentMultipleRedemptions.newInstance(rechargePresenter.getRechargeStatus(),
                gameStageCount);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        if (!isFinishing()){
            transaction.add(R.id.frame_fragment_container, rechargeFragmentMultipleRedemptions).commitAllowingStateLoss();
        }
    }

    @Override
    public void activeRedemptionColor() {
        tv_Game_Transfer.setEnabled(true);
        // Enables the button and pulses it for 2000 ms, swapping in the active background when the
        // animation starts.
        YoYo.with(new PulseAnimator()).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                findViewById(R.id.tv_Game_Transfer).setBackground(getResources().getDrawable(R.drawable.sdk_btn_background));

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).duration(2000).playOn(findViewById(R.id.tv_Game_Transfer));
    }

    @Override
    public void onAmountSelect(int amount) {
        // Stores the value that the transfer button's click handler sends, then activates the
        // button.
        this.amount = amount;
        activeRedemptionColor();
    }


    @Override
    public void setPresenter(BasePresenter presenter) {

    }


    @Override
    public void setRedemptionsStage()
    {
        // The status is compared with each stage code in turn; a status matching none of the three
        // adds no fragment.
        if (rechargePresenter.getRechargeStatus() ==RechargePresenter.RechargeStage.RechargeStageAlreadyRedemedOnce.stageCode)
        {
//                User has already redeemed once
             showFragmentSecondRecharge();
        }

        else  if (rechargePresenter.getRechargeStatus()==RechargePresenter.RechargeStage.RechargeStageNoRedemption.stageCode)
        {
//              User Redeem first time must see this view which enables to select one Money
            showFragmentFirstRecharge();
        }

        else  if (rechargePresenter.getRechargeStatus()==RechargePresenter.RechargeStage.RechargeStageRedeemMultiple.stageCode)
        {
//                  User has redeemed multiple times
            showFragmentFinalRecharge();
        }
    }

    public RechargePresenter getRechargePresenter() {
        return rechargePresenter;
    }

    public void setRechargePresenter(RechargePresenter rechargePresenter) {
        this.rechargePresenter = rechargePresenter;
    }

    @Override
    public void showMobileAnimation() {
        // Wobbles the phone icon with one extra repeat, each run lasting 2000 ms.
        YoYo.with(new WobbleAnimator()).repeat(1).duration(2000).playOn(ivMobile);
    }

    @Override
    public void showMobileNumberAnimation() {

        YoYo.with(new FadeInAnimator()).duration(2000).playOn(tvMobileNumber);
    }
}
