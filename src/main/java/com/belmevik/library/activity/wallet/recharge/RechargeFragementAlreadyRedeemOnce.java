/*
 * Shows the recharge options for a user who has already redeemed once: two radio groups of
 * denominations, unlocked in turn by how many games were played. newInstance stores the stage code
 * and game count in the arguments, onCreate reads them back, and onCreateView inflates the layout
 * and runs init. init takes the presenter from the host RechargeActivity, loads the two unlock
 * thresholds (defaulting to 10 and 20), applies the lock case that fits the count, colours and
 * words the labels, and fills the radio button texts. A checked button's label is parsed into an
 * integer amount and passed to the activity's onAmountSelect. When both groups are active,
 * checking one clears the other.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.FlashAnimator;
import com.belmevik.library.BasePresenter;
import com.belmevik.library.R;
import com.belmevik.library.activity.wallet.recharge.helper.RechargeAnimationHelper;
import com.belmevik.library.activity.wallet.recharge.helper.RechargeDenominationHelper;
import com.belmevik.library.activity.wallet.recharge.model.Second;
import com.belmevik.library.utils.Logger;

import java.util.List;

public class RechargeFragementAlreadyRedeemOnce extends Fragment implements RechargeContract.RechargeViewFragmentSecond {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static String TAG_STAGE = "stageTAG";
    public static String TAG_GAMEPLAY = "gamePlayTAG";
    private RechargePresenter.RechargeStage rechargeStage;
    private View rootView;

    private RadioGroup rdgTwo;
    private RadioGroup rdgThree;
    private TextView tvGameRequiredUnlock;
    private TextView tvGameRemaing;
    private ImageView ivLevelOneLock;

    private ImageView ivLevelTwoLock;
    private TextView tvGameRequiredThreeUnlock;
    private TextView tvGameRemaingThree;

    private RechargePresenter rechargePresenter;
    private long gamePlayCount = 0;
    private String TAG = RechargeFragementAlreadyRedeemOnce.class.getSimpleName();
    /**
     * Fallback thresholds for unlocking the second and third option groups; initStageCount
     * overwrites them from the denomination data.
     */
    private Long    stageTwoGameCount =10L;
    private Long     stageThreeGameCount = 20L;



    public static RechargeFragementAlreadyRedeemOnce newInstance(int stageCode, long numberOfGamePlay) {

        Bundle args = new Bundle();
        RechargeFragementAlreadyRedeemOnce fragment = new RechargeFragementAlreadyRedeemOnce();
        args.putInt(TAG_STAGE, stageCode);
        args.putLong(TAG_GAMEPLAY, numberOfGamePlay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sdk_recharge_option_fragtwo, container, false);
        init();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            int stage = bundle.getInt(TAG_STAGE);
            // Converts the stored integer code back into a RechargeStage by calling getStage on
            // one of the enum constants.
            rechargeStage = RechargePresenter.RechargeStage.RechargeStageNoRedemption.getStage(stage);
            gamePlayCount = bundle.getLong(TAG_GAMEPLAY);
        }
    }

    @Override
    public void init() {

        // The cast requires the host activity to be a RechargeActivity. Its presenter must already
        // be set, because the denomination helper and setRadioButtonValue read from it.
        rechargePresenter= ((RechargeActivity) getActivity()).getRechargePresenter();
        rdgTwo = rootView.findViewById(R.id.rdgTwo);
        rdgThree = rootView.findViewById(R.id.rdgThree);
        ivLevelOneLock = rootView.findViewById(R.id.ivLevelOneLock);
        tvGameRequiredUnlock = rootView.findViewById(R.id.tvGameRequiredUnlock);
        tvGameRemaing = rootView.findViewById(R.id.tvGameRemaing);

        ivLevelTwoLock = rootView.findViewById(R.id.ivLevelTwoLock);
        tvGameRequiredThreeUnlock = rootView.findViewById(R.id.tvGameRequiredThreeUnlock);
        tvGameRemaingThree = rootView.findViewById(R.id.tvGameRemaingThree);

        // The thresholds must be loaded before the comparisons below. With thresholds 10 and 20, a
        // count of 5 selects case A, 15 selects case B, and 25 selects case C.
        initStageCount();
        if (gamePlayCount < stageTwoGameCount) {
            activeCaseA();
        }

        if (gamePlayCount >= stageThreeGameCount) {
            activeCaseC();
        }

        if (gamePlayCount >= stageTwoGameCount && gamePlayCount < stageThreeGameCount) {
            activeCaseB();
        }

        // Runs after the case method because it depends on the same thresholds and count; the
        // radio labels are filled last.
        setTextViewColorOfInactiveStage();
        setRadioButtonValue() ;

    }


    // Case A: fewer games than stage two needs, both option groups are locked
    @Override
    public void activeCaseA() {
        // Both lock icons show closed, and every button in both groups is disabled. Tapping either
        // overlay flashes that group's "games remaining" text as a hint.
        ivLevelOneLock.setImageDrawable(getResources().getDrawable(R.drawable.sdk_close_lock_rechage));
        ivLevelTwoLock.setImageDrawable(getResources().getDrawable(R.drawable.sdk_close_lock_rechage));
        disableRadioGroup(rdgThree);
        disableRadioGroup(rdgTwo);

        rootView.findViewById(R.id.relativeOverLayrdgTwo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.with(new FlashAnimator()).playOn(rootView.findViewById(R.id.tvGameRemaing));
            }
        });

        rootView.findViewById(R.id.relativeOverLayrdgThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.with(new FlashAnimator()).playOn(rootView.findViewById(R.id.tvGameRemaingThree));
            }
        });

    }

    // Case B: stage two reached but not stage three, only the stage two options are active
    @Override
    public void activeCaseB() {
        // Animates the first lock open and leaves the second one closed.
        new RechargeAnimationHelper().setFrameAnimation(ivLevelOneLock);
        rdgTwo.setEnabled(true);
        // set denomination selection event
        rdgTwo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton radioButton = (RadioButton) rootView.findViewById(checkedId);
                String select = radioButton.getText().toString();
                onMoneySelected(select);

            }
        });

        ivLevelTwoLock.setImageDrawable(getResources().getDrawable(R.drawable.sdk_close_lock_rechage));
        disableRadioGroup(rdgThree);
        rootView.findViewById(R.id.relativeOverLayrdgThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.with(new FlashAnimator()).playOn(rootView.findViewById(R.id.tvGameRemaingThree));
            }
        });
    }



    // Case C: stage three reached, both option groups are active
    @Override
    public void activeCaseC() {

        // Both groups get the shared listeners, which clear the other group after a selection.
        rdgTwo.setEnabled(true);
        rdgThree.setEnabled(true);

        rdgTwo.setOnCheckedChangeListener(onCheckedChangeListenerTwo);
        rdgThree.setOnCheckedChangeListener(onCheckedChangeListenerThree);

        RechargeAnimationHelper animationHelper = new RechargeAnimationHelper();
        animationHelper.setFrameAnimation(ivLevelOneLock);
        animationHelper.setFrameAnimation(ivLevelTwoLock);

    }

    @Override
    public void onMoneySelected(String select) {
        Logger.e(TAG, "on money selected " + select);
        // Labels are built as currency symbol, space, number by setRadioButtonValue. Removing the
        // symbol and trimming leaves the digits, so a label ending in " 100" becomes 100. Any
        // other text in the label makes parseInt throw NumberFormatException.
        select = select.replace(getString(R.string.sdk_Rs), "").trim();
        // send amount to activity
        int amountInt = Integer.parseInt(select);
        ((RechargeActivity) getActivity()).onAmountSelect(amountInt);

    }


    /**
     * Disables each child button rather than the group itself, so the group's own enabled state
     * does not unlock the buttons.
     */
    private void disableRadioGroup(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }


    /**
     * The group's listener is detached while clearing. clearCheck reports a change with id -1, and
     * findViewById(-1) finds no button, so the listener would otherwise dereference null and also
     * send a spurious selection. The listener is put back afterwards.
     */
    private void uncheckRadioGroup(RadioGroup radioGroup) {

        if(radioGroup.getId() == R.id.rdgTwo)
            rdgTwo.setOnCheckedChangeListener(null);
        else if(radioGroup.getId() == R.id.rdgThree)
            rdgThree.setOnCheckedChangeListener(null);

        radioGroup.clearCheck();

        if(radioGroup.getId() == R.id.rdgTwo)
            rdgTwo.setOnCheckedChangeListener(onCheckedChangeListenerTwo);
        else if(radioGroup.getId() == R.id.rdgThree)
            rdgThree.setOnCheckedChangeListener(onCheckedChangeListenerThree);
    }

    /**
     * Reports the amount from rdgTwo, then clears rdgThree so only one amount stays checked across
     * both groups.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListenerTwo = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            RadioButton radioButton = (RadioButton) rootView.findViewById(checkedId);
            String select = radioButton.getText().toString();
            onMoneySelected(select);

            uncheckRadioGroup(rdgThree);
        }
    };

    /**
     * Mirror of the rdgTwo listener: reports the amount from rdgThree, then clears rdgTwo.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListenerThree = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            RadioButton radioButton = (RadioButton) rootView.findViewById(checkedId);
            String select = radioButton.getText().toString();
            onMoneySelected(select);

            uncheckRadioGroup(rdgTwo);

        }
    };



    /**
     * Colours and words the unlock labels for the same three game-count ranges used in init. From
     * API 23 the activity's getColor is used, and on older versions ContextCompat.getColor is
     * used.
     */
    public void setTextViewColorOfInactiveStage() {
        int grey = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            grey = getActivity().getColor(R.color.sdk_darkerGrey);
        else
            grey = ContextCompat.getColor(getActivity(), R.color.sdk_darkerGrey);

        int blackColor = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            blackColor = getActivity().getColor(R.color.sdk_blackColor);
        else
            blackColor = ContextCompat.getColor(getActivity(), R.color.sdk_blackColor);

        // games still needed to unlock stage two
        int awayCount = (int)(stageTwoGameCount-gamePlayCount);
        int  gamePlayCountStageTwo =   (int) stageTwoGameCount.longValue()  ;
        if (gamePlayCount<stageTwoGameCount)
        {
            tvGameRequiredUnlock.setTextColor(grey);
            tvGameRemaing.setTextColor(grey);
            tvGameRequiredThreeUnlock.setTextColor(grey);
            tvGameRemaingThree.setTextColor(grey);

            String awayCountText = getString(R.string.sdk_recharge_unlock_away_txt,"" + awayCount);
            String unlockText = getString(R.string.sdk_recharge_unlock_txt,"" + stageTwoGameCount);

            tvGameRemaing.setText(awayCountText);
            tvGameRequiredUnlock.setText(unlockText);

            // The value is recomputed against the stage three threshold: with 20 and 4 games
            // played it is 16.
            awayCount = (int)(stageThreeGameCount-gamePlayCount);
            awayCountText = getString(R.string.sdk_recharge_unlock_away_txt,"" + awayCount);
            unlockText = getString(R.string.sdk_recharge_unlock_txt,"" + stageThreeGameCount);
            tvGameRemaingThree.setText(awayCountText);
            tvGameRequiredThreeUnlock.setText(unlockText);
        }
        else if (gamePlayCount>=stageTwoGameCount && gamePlayCount<stageThreeGameCount )
        {
            tvGameRequiredThreeUnlock.setTextColor(grey);
            tvGameRemaingThree.setTextColor(grey);
            tvGameRemaing.setTextColor(grey);
            tvGameRequiredUnlock.setTextColor(blackColor);

            // At stage two, the first group's heading switches to the unlocked wording in black,
            // while the stage three texts stay grey with a countdown.
            String unlockText = getString(R.string.sdk_recharge_following_have_unlock);
            String awayCountText = getString(R.string.sdk_recharge_have_unlock_away_txt,"" + (stageTwoGameCount));
            tvGameRemaing.setText(awayCountText);
            tvGameRequiredUnlock.setText(unlockText);

            awayCount = (int)(stageThreeGameCount-gamePlayCount);
            awayCountText = getString(R.string.sdk_recharge_unlock_away_txt,"" + awayCount);
            unlockText = getString(R.string.sdk_recharge_unlock_txt,"" + stageThreeGameCount);
            tvGameRemaingThree.setText(awayCountText);
            tvGameRequiredThreeUnlock.setText(unlockText);
        }
        else if (gamePlayCount>= stageThreeGameCount) {
            tvGameRequiredUnlock.setTextColor(blackColor);
            tvGameRemaing.setTextColor(grey);
            tvGameRequiredThreeUnlock.setTextColor(blackColor);
            tvGameRemaingThree.setTextColor(grey);

            String unlockText = getString(R.string.sdk_recharge_following_have_unlock);
            String awayCountText = getString(R.string.sdk_recharge_have_unlock_away_txt,"" + (stageTwoGameCount));
            tvGameRemaing.setText(awayCountText);
            tvGameRequiredUnlock.setText(unlockText);

            unlockText = getString(R.string.sdk_recharge_following_have_unlock);
            awayCountText = getString(R.string.sdk_recharge_have_unlock_away_txt,"" +(stageThreeGameCount));
            tvGameRemaingThree.setText(awayCountText);
            tvGameRequiredThreeUnlock.setText(unlockText);
        }
     }

    private void setRadioButtonValue() {
          String currencySymbol =getString(R.string.sdk_Rs);
          RechargeDenominationHelper helper = new RechargeDenominationHelper(getActivity());
                // Six slots hold the denominations: indexes 0–2 label rdgTwo and 3–5 label
                // rdgThree. Slots left unfilled keep 0 and appear as a 0 amount.
                int denominatinType[]  = new  int[6];
        // set value for secondOption
        helper.setRechargePresenter(rechargePresenter);
        List<Long> gameCountSecondOrder  = helper.getGameCountForSecondOrder();
        if (gameCountSecondOrder.size()>0)
        {
            int k=0;
            Long  stageTwo = gameCountSecondOrder.get(0);
            // When only one threshold exists, stageThree is null and the second loop adds nothing.
            Long  stageThree = gameCountSecondOrder.size()>1 ? gameCountSecondOrder.get(1) : null;
            List<Second> data = rechargePresenter.getSecondRedeemStage();

            // Entries for the first threshold are copied first, then those for the second, so list
            // order decides which buttons get which amounts.
            for (Second second: data)
            {
                if (second.getGameCount() == stageTwo)
                {
                    denominatinType[k++]  = second.getDenomination();
                 }
            }

            for (Second second: data)
            {
                if (stageThree != null && second.getGameCount() == stageThree)
                {
                   denominatinType[k++]  = second.getDenomination();
                }

            }
         }

        // set denomination value
        for (int i =0; i<rdgTwo.getChildCount() ;i++)
        {
            RadioButton radioButton = (RadioButton)  rdgTwo.getChildAt(i);
            // The symbol + " " + amount format here is what onMoneySelected strips and parses.
            radioButton.setText(currencySymbol+" "+denominatinType[i]);
        }

        for (int i =0; i<rdgThree.getChildCount() ;i++)
        {
            RadioButton radioButton = (RadioButton)  rdgThree.getChildAt(i);
            // Offset by 3 so rdgThree reads the second threshold's denominations.
            radioButton.setText(currencySymbol+" "+denominatinType[i+3]);
        }
    }


    private void initStageCount()
    {
         //  set stage count
        try {
            RechargeDenominationHelper helper = new RechargeDenominationHelper(getActivity());
            helper.setRechargePresenter(rechargePresenter);
            List<Long> gameCountSecondOrder  = helper.getGameCountForSecondOrder();
            if (gameCountSecondOrder!=null &&  gameCountSecondOrder.size()>0)
            {
                // The first two helper entries become the stage two and stage three thresholds. If
                // the list has only one entry, get(1) throws after stageTwoGameCount has been set;
                // the catch below leaves stageThreeGameCount at its previous value, initially 20.
                stageTwoGameCount  =gameCountSecondOrder.get(0);
                stageThreeGameCount = gameCountSecondOrder.get(1);
            }
            else{
                // A null or empty list restores the defaults 10 and 20.
                stageTwoGameCount = 10L;
                stageThreeGameCount= 20L ;
            }
        }catch (IndexOutOfBoundsException  e)
        {
          e.printStackTrace();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void setPresenter(BasePresenter presenter) {

    }

}
