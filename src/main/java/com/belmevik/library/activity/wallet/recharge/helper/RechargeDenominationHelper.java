/*
 * Supplies the recharge amounts and game counts offered at each of three recharge stages, all read
 * from recharge master data. getDenomination reads that data from the TemporaryCache singleton and
 * uses the stage code to pick the first, second or other list. The three game-count methods
 * instead read it through the presenter, so setRechargePresenter must be called first or they
 * return empty lists. Nothing here writes to the master data.
 */
package com.belmevik.library.activity.wallet.recharge.helper;

import android.content.Context;

import com.belmevik.library.activity.wallet.recharge.RechargePresenter;
import com.belmevik.library.activity.wallet.recharge.model.First;
import com.belmevik.library.activity.wallet.recharge.model.Other;
import com.belmevik.library.activity.wallet.recharge.model.RechargeMasterData;
import com.belmevik.library.activity.wallet.recharge.model.Second;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RechargeDenominationHelper {

    /**
     * Null until setRechargePresenter is called; the game-count methods check for that and return
     * an empty list.
     */
    private RechargePresenter rechargePresenter;
    private Context context;

    public RechargeDenominationHelper(Context context) {
        this.context = context;
    }

    /**
     * Starts with five zeros and returns them unchanged when the cache has no master data or the
     * stage matches none of the three codes. A matching non-empty list gives 9, 6 or 4 values. Any
     * exception is caught and whatever array is held at that point is returned: a stage list of
     * only 3 items leaves the new 9-slot array with 3 values and 6 zeros, and a null stage still
     * yields the five zeros.
     */
    public int[] getDenomination(RechargePresenter.RechargeStage rechargeStage) {
        int[] tmpDenominations = new int[5];
        try {
            RechargeMasterData rechargeMasterData = TemporaryCache.getInstance().getMasterDataRedemptions ();
            if (rechargeMasterData == null) {
                return tmpDenominations;
            }
            // Stages are matched by their numeric code, so any stage object carrying the same code
            // takes this branch.
            if (rechargeStage.getStageCode() == RechargePresenter.RechargeStage.RechargeStageNoRedemption.getStageCode ()) {
                List<First> denominations = rechargeMasterData.getFirst ();
                if (denominations.size() > 0) {
                    // The array is replaced before the loop, so an empty list keeps the five-zero
                    // default rather than a zero-filled 9-slot array.
                    tmpDenominations = new int[9];
                    for (int i = 0; i < 9; i++) {
                        tmpDenominations[i] = denominations.get (i).getDenomination ();
                    }

                }
            } else if (rechargeStage.getStageCode() == RechargePresenter.RechargeStage.RechargeStageAlreadyRedemedOnce.getStageCode()) {
                List<Second> denominations = rechargeMasterData.getSecond ();
                if (denominations.size() > 0) {
                    tmpDenominations = new int[6];
                    for (int i = 0; i < 6; i++) {
                        tmpDenominations[i] = denominations.get (i).getDenomination ();
                    }
                }
            } else if (rechargeStage.getStageCode() == RechargePresenter.RechargeStage.RechargeStageRedeemMultiple.getStageCode()) {
                List<Other> denominations = rechargeMasterData.getOther ();
                if (denominations.size() > 0) {
                    tmpDenominations = new int[4];
                    for (int i = 0; i < 4; i++) {
                        tmpDenominations[i] = denominations.get (i).getDenomination ();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return tmpDenominations;
    }

    public RechargePresenter getRechargePresenter() {
        return rechargePresenter;
    }

    public void setRechargePresenter(RechargePresenter rechargePresenter) {
        this.rechargePresenter = rechargePresenter;
    }

    /**
     * Collects each distinct game count from the first-stage list through the HashSet and sorts it
     * ascending, because HashSet order is unspecified; counts 5, 3, 5 give [3, 5].
     */
    public List<Long> getGameCountForFirstOrder() {
        Set<Long> gameCountLst = new HashSet<> ();
        if (getRechargePresenter () != null) {
            RechargeMasterData rechargeMasterData = getRechargePresenter ().getRechargeMasterData ();
            if (rechargeMasterData != null) {
                List<First> rechargeFirstDenomination = rechargeMasterData.getFirst ();
                for (First first : rechargeFirstDenomination) {
                    gameCountLst.add (first.getGameCount ());
                }
            }
        }
        ArrayList<Long> gameCount = new ArrayList<> (gameCountLst);
        Collections.sort (gameCount);
        return gameCount;
    }

    /**
     * Same dedupe-and-sort as the first-order method, but over the second-stage list.
     */
    public List<Long> getGameCountForSecondOrder() {
        Set<Long> gameCountLst = new HashSet<> ();
        if (getRechargePresenter () != null) {
            RechargeMasterData rechargeMasterData = getRechargePresenter ().getRechargeMasterData ();
            if (rechargeMasterData != null) {
                List<Second> rechargeSecondDenomination = rechargeMasterData.getSecond ();
                for (Second second : rechargeSecondDenomination) {
                    gameCountLst.add (second.getGameCount ());
                }
            }
        }
        ArrayList<Long> gameCount = new ArrayList<> (gameCountLst);
        Collections.sort (gameCount);
        return gameCount;
    }

    /**
     * Same dedupe-and-sort again, over the other-stage list.
     */
    public List<Long> getGameCountForThirdOrder() {
        Set<Long> gameCountLst = new HashSet<> ();
        if (getRechargePresenter () != null) {
            RechargeMasterData rechargeMasterData = getRechargePresenter ().getRechargeMasterData ();
            if (rechargeMasterData != null) {
                List<Other> rechargeOtherDenomination = rechargeMasterData.getOther ();
                for (Other other : rechargeOtherDenomination) {
                    gameCountLst.add (other.getGameCount ());
                }
            }
        }
        ArrayList<Long> gameCount = new ArrayList<> (gameCountLst);
        Collections.sort (gameCount);
        return gameCount;
    }
}
