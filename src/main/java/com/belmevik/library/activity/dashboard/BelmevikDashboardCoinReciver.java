/*
 * Keeps a coin counter current: onReceive reads the stored user wallet, writes its coin balance
 * into the TextView passed to initTextCoin, then relays a second broadcast so another screen can
 * refresh. Until initTextCoin is called, setText still reads the wallet but changes nothing on
 * screen.
 */
package com.belmevik.library.activity.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belmevik.library.model.UserWallet;
import com.belmevik.library.utils.AndroidUtils;

public class BelmevikDashboardCoinReciver extends BroadcastReceiver{
    public static String COIN_UPDATE_NOTIFICATION_TAG = "coinNotificationTAG";
    TextView tvCoin;

    @Override
    public void onReceive(Context context, Intent intent) {
        setText(context);
        // The relay is sent after the text update, so any receiver registered for this action
        // string can refresh once the balance is already shown here.
        Intent intentUpdateCoin = new Intent("com.belmevik.library.brainGames.fragment.AllGamesDetailFragment");
        intentUpdateCoin.setAction("com.belmevik.library.brainGames.fragment.AllGamesDetailFragment");
        context.sendBroadcast(intentUpdateCoin);
    }

    public void initTextCoin(TextView tvCoin){
        this.tvCoin = tvCoin;
    }


    public void setText(Context context){
        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if (userWallet != null){
            long coinBalance = userWallet.getCoinBalance();
            if (tvCoin != null){
                tvCoin.setText(coinBalance + "");
            }
        }
    }
}
