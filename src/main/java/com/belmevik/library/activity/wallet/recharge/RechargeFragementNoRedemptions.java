/*
 * Presents recharge amounts in three radio groups, one per tier, and unlocks the tiers according
 * to how many games the user has played. newInstance packs the tier number and game count into the
 * fragment's arguments. onCreate reads them back, and onCreateView inflates the layout and calls
 * init. init pulls the tier thresholds and denominations from the RechargePresenter owned by the
 * hosting RechargeActivity. It then picks activeCaseA, activeCaseB or activeCaseC from the game
 * count, styles the unlock labels and fills the button texts. The checked-change listeners turn a
 * chosen button's text into an integer amount for the activity and clear the other groups, so one
 * amount stays selected.
 */
package com.belmevik.library.activity.wallet.recharge;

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
import com.belmevik.library.activity.wallet.recharge.model.First;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RechargeFragementNoRedemptions extends Fragment implements RechargeContract.RechargeViewFragmentFirst {

    /**
     * Argument keys shared by newInstance and onCreate; changing either one breaks the hand-off of
     * tier and game count.
     */
    public static String TAG_STAGE = "stageTAG";
    public static String TAG_GAMEPLAY = "gamePlayTAG";
    /**
     * Games played, read from the arguments in onCreate. The tier choice in init, the label texts
     * and the listener choice in uncheckRadioGroup all compare it with the three thresholds below.
     */
    private long gamePlayCount = 0;
    private String TAG = RechargeFragementNoRedemptions.class.getSimpleName();
    private RechargePresenter.RechargeStage rechargeStage;
    private RadioGroup rdgOne, rdgTwo, rdgThree;
    private ImageView ivLevelOneLock, ivLevelTwoLock;
    private TextView tvGameRequiredUnlock, tvGameRemaing;
    private TextView tvGameRequiredThreeUnlock, tvGameRemaingThree;
    private View rootView;
    private RechargePresenter rechargePresenter;
    /**
     * Thresholds for the three tiers. The defaults 0, 10 and 20 stay in force for any value that
     * initStageCount cannot read from the helper's list.
     */
    private Long stageOneGameCount = 0L;
    private Long stageTwoGameCount = 10L;
    private Long stageThreeGameCount = 20L;


    /**
     * Builds the fragment with its tier number and game count in the arguments bundle, so both
     * survive the system recreating the fragment and are read back in onCreate.
     */
    public static RechargeFragementNoRedemptions newInstance(int stage, long gamePlayCount) {
        Bundle args = new Bundle();
        RechargeFragementNoRedemptions rechargeFragementNoRedemptions = new RechargeFragementNoRedemptions();
        args.putInt(TAG_STAGE, stage);
        args.putLong(TAG_GAMEPLAY, gamePlayCount);
        rechargeFragementNoRedemptions.setArguments(args);
        return rechargeFragementNoRedemptions;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, rechargeStage stays null and gamePlayCount stays 0. That selects
        // activeCaseA whenever the second threshold is above zero.
        Bundle args = getArguments();
        if (args != null) {
            int stage = args.getInt(TAG_STAGE);
            rechargeStage = RechargePresenter.RechargeStage.RechargeStageNoRedemption.getStage(stage);
            gamePlayCount = args.getLong(TAG_GAMEPLAY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init reads every view from rootView, so it must run after this inflation.
        rootView = inflater.inflate(R.layout.sdk_recharge_option_fragone, container, false);
        init();
        return rootView;
    }

    /**
     * Tier-two listener for the first group. It reports the chosen amount and clears the second
     * group, leaving the third group alone because its buttons are disabled in this tier.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListenerOne = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton checkedButton = (RadioButton) rootView.findViewById(checkedId);
            String money = checkedButton.getText().toString();
            onMoneySelected(money);
            uncheckRadioGroup(rdgTwo);
        }
    };

    /**
     * Counterpart for the second group in tier two: it reports the amount and clears the first
     * group.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListenerTwo = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton checkedButton = (RadioButton) rootView.findViewById(checkedId);


            String money = checkedButton.getText().toString();
            onMoneySelected(money);

            uncheckRadioGroup(rdgOne);
        }
    };

    /**
     * Third-group listener, attached only once all tiers are open. It clears both lower groups so
     * that a single amount stays checked across the screen.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListenerThree = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton checkedButton = (RadioButton) rootView.findViewById(checkedId);

            String money = checkedButton.getText().toString();
            onMoneySelected(money);

            uncheckRadioGroup(rdgOne);
            uncheckRadioGroup(rdgTwo);
        }
    };

    /**
     * Tier-three variant of the first-group listener. Unlike onCheckedChangeListenerOne, it also
     * clears the third group, which is enabled in this tier.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListenerOne1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton checkedButton = (RadioButton) rootView.findViewById(checkedId);

            String money = checkedButton.getText().toString();
            onMoneySelected(money);
            uncheckRadioGroup(rdgThree);

            uncheckRadioGroup(rdgTwo);
        }
    };

    /**
     * Tier-three variant for the second group, clearing both of the other groups.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListenerTwo1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton checkedButton = (RadioButton) rootView.findViewById(checkedId);

            String money = checkedButton.getText().toString();
            onMoneySelected(money);

            uncheckRadioGroup(rdgThree);
            uncheckRadioGroup(rdgOne);
        }
    };

    @Override
    public void init() {
        // The cast requires the host to be a RechargeActivity. The presenter obtained here feeds
        // initStageCount, the game-count map and setRadioButtonValue.
        rechargePresenter = ((RechargeActivity) getActivity()).getRechargePresenter();

        rdgOne = (RadioGroup) rootView.findViewById(R.id.rdgOne);
        rdgTwo = (RadioGroup) rootView.findViewById(R.id.rdgTwo);
        rdgThree = (RadioGroup) rootView.findViewById(R.id.rdgThree);
        ivLevelOneLock = (ImageView) rootView.findViewById(R.id.ivLevelOneLock);
        tvGameRequiredUnlock = (TextView) rootView.findViewById(R.id.tvGameRequiredUnlock);
        tvGameRemaing = (TextView) rootView.findViewById(R.id.tvGameRemaing);
        ivLevelTwoLock = (ImageView) rootView.findViewById(R.id.ivLevelTwoLock);
        tvGameRequiredThreeUnlock = (TextView) rootView.findViewById(R.id.tvGameRequiredThreeUnlock);
        tvGameRemaingThree = (TextView) rootView.findViewById(R.id.tvGameRemaingThree);

        // Must come before the tier checks below, which compare gamePlayCount with the thresholds
        // this call loads.
        initStageCount();

        HashMap<Long, Integer> gameCountMap = rechargePresenter.getGameCount();

        // The map is expected to hold at most three keys, since a fourth would overrun this array.
        // Fewer keys leave null slots; comparing a null slot throws during unboxing, so the catch
        // below skips that pair and the nulls stay where they are.
        Long[] longs = new Long[3];

        Iterator<Long> iterator = gameCountMap.keySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            longs[i++] = iterator.next();
        }

        // sort the game counts in descending order
        for (int i1 = 0; i1 < longs.length; i1++) {
            // Every pair is visited in both orders, swapping when the slot at i1 holds the larger
            // value. For example, [1, 2, 3] passes through [2, 1, 3] and [3, 1, 2] before ending
            // as [3, 2, 1].
            for (int j1 = 0; j1 < longs.length; j1++) {
                try {
                    if (longs[i1] > longs[j1]) {
                        long a = longs[i1];
                        longs[i1] = longs[j1];
                        longs[j1] = a;

                    }

                } catch (Exception e) {

                }
            }
        }
        for (
                Long aLong : longs)

        {
            // The sorted keys are only written to the log; the tier logic below uses the
            // thresholds from initStageCount.
            Logger.e(TAG, "aLong" + aLong);
        }


        // With thresholds in ascending order the three ranges are disjoint, so one case runs. With
        // thresholds 10 and 20, a count of 12 selects activeCaseB, 25 selects activeCaseC and 3
        // selects activeCaseA.
        if (gamePlayCount >= stageThreeGameCount)

        {

            activeCaseC();
        }

        if (gamePlayCount >= stageTwoGameCount && gamePlayCount < stageThreeGameCount)

        {

            activeCaseB();

        }
        if (gamePlayCount < stageTwoGameCount)

        {
            activeCaseA();
        }
        // Runs after the case methods so that label colours and texts match the tier just chosen.
        // setRadioButtonValue then replaces every button text with its denomination.
        setTextViewColorOfInactiveStage();

        setRadioButtonValue();
        Logger.e(TAG, "gameplay count" + gamePlayCount);
    }

    @Override
    public void setTextViewColorOfInactiveStage() {
        int darkColorGrey;
        // Context.getColor exists only from API 23, so older devices go through ContextCompat for
        // the same resource lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            darkColorGrey = getActivity().getColor(R.color.sdk_darkerGrey);
        } else {
            darkColorGrey = ContextCompat.getColor(getActivity(), R.color.sdk_darkerGrey);

        }
        int blackColor;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            blackColor = getActivity().getColor(R.color.sdk_blackColor);
        } else {
            blackColor = ContextCompat.getColor(getActivity(), R.color.sdk_blackColor);

        }
        // Games still needed for each tier; for example, 4 games played with thresholds 10 and 20
        // gives 6 and 16. These values go negative once a tier is passed, but they are shown only
        // in branches where that tier is still locked.
        int gameCountBStageInt = (int) (stageTwoGameCount - gamePlayCount);
        int gameCountCStageInt =

                (int) (stageThreeGameCount - gamePlayCount);
        // Below the second threshold both upper tiers are locked, so all four labels are grey and
        // show the required and remaining game counts.
        if (gamePlayCount < stageTwoGameCount)

        {

            tvGameRequiredUnlock.setTextColor(darkColorGrey);
            tvGameRemaing.setTextColor(darkColorGrey);
            tvGameRequiredThreeUnlock.setTextColor(darkColorGrey);
            tvGameRemaingThree.setTextColor(darkColorGrey);
            String gamePlayCountStageBStringRemaing = getString(R.string.sdk_recharge_unlock_away_txt,
                    "" + gameCountBStageInt);
            String gameCountBStageString = getString(R.string.sdk_recharge_unlock_txt, "" + stageTwoGameCount);
            tvGameRemaing.setText(gamePlayCountStageBStringRemaing);
            tvGameRequiredUnlock.setText(gameCountBStageString);
            String gamePlayCountStageCStringRemaing = getString
                    (R.string.sdk_recharge_unlock_away_txt,
                            "" + gameCountCStageInt);
            String gameCountCStageString = getString(R.string.sdk_recharge_unlock_txt, "" + stageThreeGameCount);
            tvGameRemaingThree.setText(gamePlayCountStageCStringRemaing);
            tvGameRequiredThreeUnlock.setText(gameCountCStageString);
        }

        // Tier two is open: its title label turns black and reads as unlocked, while the third
        // tier keeps its grey locked texts with the remaining count.
        if (gamePlayCount >= stageTwoGameCount && gamePlayCount < stageThreeGameCount)

        {
            tvGameRequiredThreeUnlock.setTextColor(darkColorGrey);
            tvGameRemaingThree.setTextColor(darkColorGrey);

            tvGameRequiredUnlock.setTextColor(blackColor);
            tvGameRemaing.setTextColor(darkColorGrey);
            String haveUnlockStageB = getString(R.string.sdk_recharge_following_unlock);
            String updatedFuture_Unlock_Away_Txt = getString(R.string.sdk_recharge_have_unlock_away_txt, "" + stageTwoGameCount);
            tvGameRemaing.setText(updatedFuture_Unlock_Away_Txt);
            tvGameRequiredUnlock.setText(haveUnlockStageB);

            String gamePlayCountStageCStringRemaing = getString(R.string.sdk_recharge_unlock_away_txt, "" + gameCountCStageInt);
            String gameCountCStageString = getString(R.string.sdk_recharge_unlock_txt, "" + stageThreeGameCount);
            tvGameRemaingThree.setText(gamePlayCountStageCStringRemaing);
            tvGameRequiredThreeUnlock.setText(gameCountCStageString);
        } else if (gamePlayCount >= stageThreeGameCount)

        {

            // All tiers are open: both title labels turn black, and both remaining labels switch
            // to the unlocked wording with their thresholds.
            tvGameRequiredUnlock.setTextColor(blackColor);
            tvGameRemaing.setTextColor(darkColorGrey);
            tvGameRequiredThreeUnlock.setTextColor(blackColor);
            tvGameRemaingThree.setTextColor(darkColorGrey);
            String haveUnlockStageB = getString(R.string.sdk_recharge_following_unlock);
            String updatedFutureUnlockAwayTxt = getString(R.string.sdk_recharge_have_unlock_away_txt, "" + stageTwoGameCount);


            tvGameRemaing.setText(updatedFutureUnlockAwayTxt);
            tvGameRequiredUnlock.setText(haveUnlockStageB);

            String haveUnlockStageC = getString(R.string.sdk_recharge_following_unlock);
            String updatedFuture_Unlock_Away_Txt_C = getString(R.string.sdk_recharge_have_unlock_away_txt, "" + stageThreeGameCount);
            tvGameRemaingThree.setText(updatedFuture_Unlock_Away_Txt_C);
            tvGameRequiredThreeUnlock.setText(haveUnlockStageC);
        }

    }

    @Override
    public void activeCaseA() {
        // Tier-one gate that compares the presenter's live game count, not gamePlayCount, with
        // stageOneGameCount. Below the threshold the pick is rejected with a toast and unchecked;
        // otherwise the amount is reported. With the default threshold of 0, any count of zero or
        // more passes.
        rdgOne.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (stageOneGameCount > rechargePresenter.getNumberOfGamePlay()) {
                    RadioButton checkedButton = (RadioButton) rootView.findViewById(checkedId);
                    if (checkedButton.isChecked()) {
                        AndroidUtils.showToastMessages(getActivity(), 0, "You should play "
                                + String.valueOf(stageOneGameCount) + " or more game");
                        checkedButton.setChecked(false);
                    } else {
                        AndroidUtils.showToastMessages(getActivity(), 0, "You should play "
                                + String.valueOf(stageOneGameCount) +
                                " or more game");
                        checkedButton.setChecked(false);

                    }
                } else {
                    RadioButton checkedButton = (RadioButton) rootView.findViewById(checkedId);
                    String money = checkedButton.getText().toString();
                    onMoneySelected(money);
                }
            }
        });

        // Tiers two and three get a closed lock and disabled buttons, so only the first group can
        // change its selection.
        ivLevelOneLock.setImageDrawable(getResources().

                getDrawable(R.drawable.sdk_close_lock_rechage));

        disableRadioGroup(rdgTwo);
        ivLevelTwoLock.setImageDrawable(getResources().

                getDrawable(R.drawable.sdk_close_lock_rechage));
        disableRadioGroup(rdgThree);
        // A tap on the overlay view for a locked group flashes that group's remaining-games label
        // as a hint.
        rootView.findViewById(R.id.relativeOverLayrdgTwo)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YoYo.with(new FlashAnimator()).
                                playOn(rootView.findViewById(R.id.tvGameRemaing));
                    }
                });

        rootView.findViewById(R.id.relativeOverLayrdgThree)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YoYo.with(new FlashAnimator()).
                                playOn(rootView.findViewById(R.id.tvGameRemaingThree));
                    }
                });
    }

    /**
     * Disables each child button rather than the group, because setEnabled on a RadioGroup does
     * not pass down to its children.
     */
    private void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);

        }
    }

    // Clears the group's selection without firing its listener, then restores the listener for the current stage.
    private void uncheckRadioGroup(RadioGroup  radioGroup) {
        // The listener is detached first because clearCheck reports the change with checkedId -1.
        // The listeners would otherwise look up a button that does not exist.
        if (radioGroup.getId() == R.id.

                rdgTwo) {
            rdgTwo.setOnCheckedChangeListener(null);

        } else if (radioGroup.getId() == R.id.rdgOne) {
            rdgOne.setOnCheckedChangeListener(null);
        } else if (radioGroup.getId() == R.id.rdgThree) {
            rdgThree.setOnCheckedChangeListener(null);
            rdgThree.clearCheck();

        }

        radioGroup.

                clearCheck();

        // Reattaches the variant for the tier in force. Once gamePlayCount reaches the third
        // threshold that is onCheckedChangeListenerOne1 or onCheckedChangeListenerTwo1, which also
        // clear the third group; otherwise it is the plain listener.
        if (radioGroup.getId() == R.id.

                rdgTwo) {
            if (gamePlayCount >= stageThreeGameCount)

            {
                rdgTwo.setOnCheckedChangeListener(onCheckedChangeListenerTwo1);
            } else {
                rdgTwo.setOnCheckedChangeListener(onCheckedChangeListenerTwo);
            }
        } else if (radioGroup.getId() == R.id.rdgOne) {
            if (gamePlayCount >= stageThreeGameCount)

            {
                rdgOne.setOnCheckedChangeListener(onCheckedChangeListenerOne1);
            } else {
                rdgOne.setOnCheckedChangeListener(onCheckedChangeListenerOne);

            }
        } else if (radioGroup.getId() == R.id.rdgThree) {
            rdgThree.setOnCheckedChangeListener(onCheckedChangeListenerThree);

        }
    }

    @Override
    public void activeCaseB() {
        // Tier two hands the first lock icon to RechargeAnimationHelper. The third tier stays
        // locked, with a closed lock, disabled buttons and the flash hint.
        RechargeAnimationHelper animationHelper = new RechargeAnimationHelper();
        animationHelper.setFrameAnimation(ivLevelOneLock);
        // Enables the group view itself; its buttons were not disabled on this path, so they
        // already accept taps.
        rdgTwo.setEnabled(true);

        ivLevelTwoLock.setImageDrawable(getResources().

                getDrawable(R.drawable.sdk_close_lock_rechage));
        disableRadioGroup(rdgThree);

        // Both lower groups get the plain listeners, which clear each other and leave the third
        // group alone.
        rdgOne.setOnCheckedChangeListener(onCheckedChangeListenerOne);

        rdgTwo.setOnCheckedChangeListener(onCheckedChangeListenerTwo);

        rootView.findViewById(R.id.relativeOverLayrdgThree)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YoYo.with(new FlashAnimator()).
                                playOn(rootView.findViewById(R.id.tvGameRemaingThree));
                    }
                });
    }

    @Override
    public void activeCaseC() {

        // With all tiers open, both lock icons go to the animation helper and each group gets the
        // listener that clears the other two. No group is disabled here, so all three groups
        // accept taps.
        RechargeAnimationHelper animationHelper = new RechargeAnimationHelper();
        animationHelper.setFrameAnimation(ivLevelOneLock);
        animationHelper.setFrameAnimation(ivLevelTwoLock);


        rdgOne.setOnCheckedChangeListener(onCheckedChangeListenerOne1);

        rdgTwo.setOnCheckedChangeListener(onCheckedChangeListenerTwo1);

        rdgThree.setOnCheckedChangeListener(onCheckedChangeListenerThree);

    }

    @Override
    public void onMoneySelected(String money) {
        Logger.e(TAG, "on money selected " + money);
        // setRadioButtonValue builds each button text as the currency label, a space and the
        // number, so removing the label and trimming leaves the digits. For example, the label
        // followed by " 100" yields 100. Any other text throws a NumberFormatException, which is
        // not caught here.
        int amount = Integer.parseInt(money.replace(getString(R.string.sdk_Rs), "").trim());
        ((RechargeActivity) getActivity()).onAmountSelect(amount);

    }

    /**
     * Left empty because this fragment takes its presenter from the hosting RechargeActivity in
     * init.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    /**
     * Fills the slots of amount in tier order, then labels buttons by position: rdgOne from slot
     * 0, rdgTwo from slot 3 and rdgThree from slot 6. For example, with thresholds 0, 10 and 20
     * and three First entries each, the second button of rdgTwo shows the second tier-two
     * denomination from amount[4].
     */
    private void setRadioButtonValue() {
        String rs = getString(R.string.sdk_Rs);
        RechargeDenominationHelper denominationHelper = new RechargeDenominationHelper(getActivity());
        // Unfilled slots keep 0. A tier with fewer than three matching entries, or an empty
        // threshold list, therefore shows buttons reading the currency label and 0. More than nine
        // matches in total would overrun the array.
        int[] amount = new int[9];

        denominationHelper.setRechargePresenter(rechargePresenter);

        List<Long> listCount = denominationHelper.getGameCountForFirstOrder();
        if (listCount.size() > 0) {

            Long oneStageGameCount = listCount.get(0);
            // A missing second or third threshold becomes null, and the null checks in the loops
            // below skip that tier.
            Long twoStageGameCount = listCount.size() > 1 ? listCount.get(1) : null;
            Long threeStageGameCount = listCount.size() > 2 ? listCount.get(2) : null;

            // The same entry list is scanned once per tier, so slots are grouped by tier whatever
            // the list's own order; i carries on from one loop to the next.
            List<First> first = rechargePresenter.getFirstRedeemStage();

            int i = 0;
            for (First firstModel : first

                    ) {
                if (firstModel.getGameCount() == oneStageGameCount) {
                    amount[i] = (firstModel.getDenomination());
                    i++;
                }
            }

            for (First firstModel : first

                    ) {
                if (twoStageGameCount != null && firstModel.getGameCount() == twoStageGameCount) {
                    amount[i] = (firstModel.getDenomination());
                    i++;
                }
            }

            for (First firstModel :

                    first) {
                if (threeStageGameCount != null && firstModel.getGameCount() == threeStageGameCount) {
                    amount[i] = (firstModel.getDenomination());
                    i++;
                }
            }
        }
        for (int rdgOneSize = 0; rdgOneSize < rdgOne.getChildCount(); rdgOneSize++) {
            RadioButton radioButton = (RadioButton) rdgOne.getChildAt(rdgOneSize);
            radioButton.setText(rs + " " + amount[rdgOneSize]);

        }

        for (int rdgTwoSize = 0; rdgTwoSize < rdgTwo.getChildCount(); rdgTwoSize++) {
            RadioButton radioButton = (RadioButton) rdgTwo.getChildAt(rdgTwoSize);
            radioButton.setText(rs + " " + amount[rdgTwoSize + 3]);

        }

        for (int rdgThreeSize = 0; rdgThreeSize < rdgThree.getChildCount(); rdgThreeSize++) {
            RadioButton radioButton = (RadioButton) rdgThree.getChildAt(rdgThreeSize);
            radioButton.setText(rs + " " + amount[rdgThreeSize + 6]);

        }

    }

    /**
     * Reads the three thresholds in list order. A short list throws IndexOutOfBoundsException
     * after the earlier assignments, so a two-element list sets the first two thresholds and
     * leaves the third at its default of 20.
     */
    private void initStageCount() {
        try {
            RechargeDenominationHelper denominationHelper = new RechargeDenominationHelper(getActivity());
            denominationHelper.setRechargePresenter(rechargePresenter);
            List<Long> listCount = denominationHelper.getGameCountForFirstOrder();

            stageOneGameCount = (listCount.get(0));

            stageTwoGameCount = (listCount.get(1));

            stageThreeGameCount = (listCount.get(2));

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
