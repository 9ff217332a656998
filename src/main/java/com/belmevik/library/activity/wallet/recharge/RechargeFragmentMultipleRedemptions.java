/*
 * Shows the recharge amounts for the multiple-redemption stage as two rows of radio buttons that
 * stay locked until enough games have been played. newInstance stores the stage code and the
 * user's game-play count as arguments. onCreate reads them back and takes the unlock threshold
 * from the first "other" entry of the cached redemption master data. onCreateView then calls init,
 * which labels the buttons with sorted denominations and compares the count with that threshold to
 * choose the locked or unlocked state. When unlocked, a tap in either row reports the amount to
 * the hosting RechargeActivity and clears the other row, so only one amount stays checked across
 * both rows.
 */
package com.belmevik.library.activity.wallet.recharge;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.FlashAnimator;
import com.belmevik.library.BasePresenter;
import com.belmevik.library.R;
import com.belmevik.library.activity.wallet.recharge.helper.RechargeAnimationHelper;
import com.belmevik.library.activity.wallet.recharge.helper.RechargeDenominationHelper;
import com.belmevik.library.activity.wallet.recharge.helper.RechargeSortingHelper;
import com.belmevik.library.activity.wallet.recharge.model.RechargeMasterData;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

public class RechargeFragmentMultipleRedemptions extends Fragment implements RechargeContract.RechargeViewFragmentThird {

    private View rootView;
    private RadioGroup rdgTwo, rdgThree;
    private RechargePresenter.RechargeStage rechargeStage;
    public static String TAG_STAGE = "stageTAG";
    public static String TAG_GAMEPLAY = "gamePlayTAG";
    private long gamePlayCount = 0;
    private TextView tvGameRequiredUnlock, tvGameRemaing;
    private ImageView ivLevelOneLock;
    private String TAG = RechargeFragmentMultipleRedemptions.class.getSimpleName();

    /**
     * The stage code and game-play count travel in the arguments bundle under TAG_STAGE and
     * TAG_GAMEPLAY, so they survive the fragment being recreated, and onCreate reads them back.
     */
    public static RechargeFragmentMultipleRedemptions newInstance(int stage, long gamePlayCount) {
        Bundle args = new Bundle();
        RechargeFragmentMultipleRedemptions fragment = new RechargeFragmentMultipleRedemptions();
        args.putInt(TAG_STAGE, stage);
        args.putLong(TAG_GAMEPLAY, gamePlayCount);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // Without arguments, gamePlayCount stays 0 and gamenCount keeps its default of 20, so init
        // shows the locked state.
        if (bundle != null) {
            int stage = bundle.getInt(TAG_STAGE);
            rechargeStage = RechargePresenter.RechargeStage.RechargeStageNoRedemption.getStage(stage);
            gamePlayCount = bundle.getLong(TAG_GAMEPLAY);
            RechargeMasterData masterData = TemporaryCache.getInstance().getMasterDataRedemptions();
            // Only the first entry of the "other" list sets the threshold; a null or empty list
            // leaves the default in place.
            if (masterData !=null && masterData.getOther()!=null && masterData.getOther().size() >0) {
                gamenCount = masterData.getOther().get(0).getGameCount();
            }

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sdk_recharge_option_fragthree, container, false);
        // init looks up every view through rootView, so rootView must be assigned first; onCreate
        // has already run by now, so gamenCount holds its final starting value.
        init();
        return rootView;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public void showMoneyOptions() {

    }

    @Override
    public void init() {
        rdgTwo = (RadioGroup) rootView.findViewById(R.id.rdgTwo);
        rdgThree = (RadioGroup) rootView.findViewById(R.id.rdgThree);
        rdgThree.setEnabled(true);
        rdgTwo.setEnabled(true);
        ivLevelOneLock = (ImageView) rootView.findViewById(R.id.ivLevelOneLock);
        tvGameRequiredUnlock = (TextView) rootView.findViewById(R.id.tvGameRequiredUnlock);
        tvGameRemaing = (TextView) rootView.findViewById(R.id.tvGameRemaing);
        setRadioButtonValue();
        // Reaching the threshold exactly unlocks: with a threshold of 20, a count of 20 unlocks
        // and a count of 19 stays locked.
        if (gamePlayCount >= gamenCount) {
            gameIsActive();
        } else {
            gameIsNotActive();
        }
    }

    private void gameIsNotActive() {
        Drawable drawable = getResources().getDrawable(R.drawable.sdk_close_lock_rechage);
        ivLevelOneLock.setImageDrawable(drawable);
        // Each button is disabled one by one because disabling a RadioGroup does not disable its
        // child buttons. No checked-change listener is attached in this state.
        disableRadioGroup(rdgThree);
        disableRadioGroup(rdgTwo);
        int color = 0;
        // Context.getColor exists only from API 23; older devices go through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getActivity().getColor(R.color.sdk_darkerGrey);
        } else {
            color = ContextCompat.getColor(getActivity(), R.color.sdk_darkerGrey);
        }
        if (gamePlayCount < gamenCount) {
            tvGameRequiredUnlock.setTextColor(color);
            tvGameRemaing.setTextColor(color);
            // The remaining count uses the gamenCount set in onCreate. For example, a threshold of
            // 20 with 7 games played gives 13.
            int remaining = (int) (gamenCount - gamePlayCount);
            RechargeMasterData masterData = TemporaryCache.getInstance().getMasterDataRedemptions();
            if (masterData != null && masterData.getOther() != null && masterData.getOther().size() > 0) {
                gamenCount = masterData.getOther().get(0).getGameCount();
            }
            String gameplay = getString(R.string.sdk_recharge_unlock_txt, "" + gamenCount);
            String gameplayRemaning = getString(R.string.sdk_recharge_unlock_away_txt, "" + remaining);
            tvGameRemaing.setText(gameplayRemaning);
            tvGameRequiredUnlock.setText(gameplay);

        }

        // Tapping the locked area plays a flash animation on the remaining-games text.
        rootView.findViewById(R.id.relativeTopRadio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(new FlashAnimator()).playOn(rootView.findViewById(R.id.tvGameRemaing));
            }
        });
    }

    private void gameIsActive() {
        // Listeners are attached only in the unlocked state, so locked buttons never report a
        // selection.
        rdgTwo.setOnCheckedChangeListener(onCheckedChangeListenerTwo);
        rdgThree.setOnCheckedChangeListener(onCheckedChangeListenerThree);
        RechargeAnimationHelper rechargeAnimationHelper = new RechargeAnimationHelper();
        rechargeAnimationHelper.setFrameAnimation(ivLevelOneLock);
        int color = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = getActivity().getColor(R.color.sdk_blackColor);
        } else {
            color = ContextCompat.getColor(getActivity(), R.color.sdk_blackColor);
        }
        tvGameRequiredUnlock.setTextColor(color);
        tvGameRemaing.setTextColor(color);
        RechargeMasterData masterData = TemporaryCache.getInstance().getMasterDataRedemptions();
        if (masterData != null && masterData.getOther() != null && masterData.getOther().size() > 0) {
            gamenCount = masterData.getOther().get(0).getGameCount();
        }
        String gameplay = getString(R.string.sdk_recharge_following_have_unlock);
        String gameplayRemaning = getString(R.string.sdk_recharge_have_unlock_away_txt, "" + gamenCount);
        tvGameRemaing.setText(gameplayRemaning);
        tvGameRequiredUnlock.setText(gameplay);

    }

    @Override
    public void onMoneySelected(String moneyDenomination) {
        Logger.e(TAG, "on money selected " + moneyDenomination);
        // Button text is the currency string, a space and the amount, so removing the currency
        // string and trimming leaves the number; for example, the currency string followed by "
        // 50" becomes 50. Text that is not a whole number throws NumberFormatException, and the
        // cast below requires the host to be a RechargeActivity.
        int money = Integer.parseInt(moneyDenomination.replace(getString(R.string.sdk_Rs), "").trim());
        ((RechargeActivity) getActivity()).onAmountSelect(money);
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListenerTwo = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // checkedId is the newly checked button in this row. Clearing this row would call its
            // listener with -1, for which findViewById returns null, so the other row's listener
            // detaches this one before clearing it.
            String text = ((RadioButton) rootView.findViewById(checkedId)).getText().toString();
            onMoneySelected(text);
            uncheckRadioGroup(rdgThree);

        }
    };

    RadioGroup.OnCheckedChangeListener onCheckedChangeListenerThree = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            String text = ((RadioButton) rootView.findViewById(checkedId)).getText().toString();
            onMoneySelected(text);
            uncheckRadioGroup(rdgTwo);

        }
    };

    // Clears the group's selection without firing its own listener
    private void uncheckRadioGroup(RadioGroup group) {

        // Only rdgTwo and rdgThree get their listener removed and restored; any other group is
        // cleared with its listener left untouched.
        if (group.getId() == R.id.rdgTwo) {
            rdgTwo.setOnCheckedChangeListener(null);
        } else if (group.getId() == R.id.rdgThree) {
            rdgThree.setOnCheckedChangeListener(null);
        }
        group.clearCheck();
        if (group.getId() == R.id.rdgTwo) {
            rdgTwo.setOnCheckedChangeListener(onCheckedChangeListenerTwo);
        } else if (group.getId() == R.id.rdgThree) {
            rdgThree.setOnCheckedChangeListener(onCheckedChangeListenerThree);
        }
    }

    /**
     * Number of games needed to unlock the amounts. It starts at 20 unless onCreate or the two
     * state methods replace it from the cached master data. The field initializer runs at
     * construction, so the value is set before onCreate.
     */
    long gamenCount = 20;


    private void setRadioButtonValue() {
        String text = getString(R.string.sdk_Rs);
        RechargeDenominationHelper denominationHelper = new RechargeDenominationHelper(getActivity());
        // Denominations for the multiple-redemption stage, ordered by RechargeSortingHelper before
        // being placed on the buttons.
        int[] denomination = denominationHelper.getDenomination(RechargePresenter.RechargeStage.RechargeStageRedeemMultiple);
        RechargeSortingHelper sortingHelper = new RechargeSortingHelper(denomination);
        sortingHelper.quickSort();
        int[] sortedDenomination = sortingHelper.getSorted();

        // Button i of the first row takes sorted entry i, so the array must have at least as many
        // entries as this row has buttons.
        for (int i = 0; i < rdgTwo.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) rdgTwo.getChildAt(i);
            radioButton.setText(text + " " + sortedDenomination[i]);
        }
        // second row continues from the fourth denomination
        int k = 3;
        // For example, with three buttons per row and six sorted values, the first row shows
        // entries 0 to 2 and this row shows entries 3 to 5. The array must hold at least three
        // more entries than this row has buttons, or the indexing throws.
        for (int i = 0; i < rdgThree.getChildCount(); i++, k++) {
            RadioButton radioButton = (RadioButton) rdgThree.getChildAt(i);
            radioButton.setText(text + " " + sortedDenomination[k]);
        }
    }

    private void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

}
