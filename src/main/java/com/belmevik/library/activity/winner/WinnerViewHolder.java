/*
 * Holds the views of one winner row. They are looked up once in the constructor, so an adapter can
 * bind serial number, name, city, money, avatar and the layout containers through fields instead
 * of repeated lookups.
 */
package com.belmevik.library.activity.winner;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.widget.circleindicator.CircleImageView;

public class WinnerViewHolder extends RecyclerView.ViewHolder {
    public TextView tvSerialNumber,tvWinnerName, tvWinnerCity, tvWinnerMoney;
    public CircleImageView ivWinnerAvatar;
    public  RelativeLayout winnerBaseRelativeLayout,adRelativeLayout,adLayout;

    /**
     * Every lookup searches inside the given row view. A field whose id the inflated layout lacks
     * stays null, and the casts require each found view to have the declared type.
     */
    public WinnerViewHolder(View v) {

        super(v);
        tvSerialNumber = (TextView) v.findViewById(R.id.tv_winnerSerialNumber);
        tvWinnerName = (TextView) v.findViewById(R.id.tv_winnerName);
        tvWinnerCity = (TextView) v.findViewById(R.id.tv_winnerCity);
        tvWinnerMoney = (TextView) v.findViewById(R.id.tv_winnerMoney);
        ivWinnerAvatar = (CircleImageView) v.findViewById(R.id.iv_winnerAvatar);
        winnerBaseRelativeLayout = (RelativeLayout) v.findViewById(R.id.winnerBaseRelativeLayout);
        adRelativeLayout = (RelativeLayout) v.findViewById(R.id.adRelativeLayout);
        adLayout = (RelativeLayout) v.findViewById(R.id.adLayout);
    }

}
