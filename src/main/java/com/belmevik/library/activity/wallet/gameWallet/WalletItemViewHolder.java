/*
 * Caches the views of one sdk_item_wallet row so the adapter avoids repeated findViewById lookups.
 * It exposes the title, time and amount texts and two ad containers. The coin tag is reachable
 * only through a setter. The casts assume the layout uses these exact view types.
 */
package com.belmevik.library.activity.wallet.gameWallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;

public class WalletItemViewHolder extends RecyclerView.ViewHolder {

    public TextView tvTitle, tvTime, tvAmount;
    public LinearLayout ll_Ad;
    public RelativeLayout rl_item;

    private TextView tv_CoinTag;
    public LinearLayout native_ad_container;
    public RelativeLayout relativeAd;

    public WalletItemViewHolder(View v) {
        super(v);
        tvTitle = v.findViewById(R.id.tv_walletItemTitle);
        tvTime = v.findViewById(R.id.tv_walletItemTime);
        tvAmount = v.findViewById(R.id.tv_itemWalletAmount);
        tv_CoinTag = v.findViewById(R.id.tv_walletCoinEarnUseTag);
        ll_Ad = (LinearLayout) v.findViewById(R.id.ll_Ad);
        rl_item = (RelativeLayout) v.findViewById(R.id.rl_item);
        native_ad_container = (LinearLayout) v.findViewById(R.id.native_ad_container);
        relativeAd = (RelativeLayout) v.findViewById(R.id.relativeAd);
    }

    /**
     * A NullPointerException is swallowed, so a layout without the coin tag view just leaves the
     * tag unset.
     */
    public void setCoinTagText(String msg) {
        try {
            tv_CoinTag.setText(msg);
        } catch (NullPointerException e) {

        }
    }
}
