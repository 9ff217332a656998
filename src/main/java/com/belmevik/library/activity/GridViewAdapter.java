/*
 * Supplies a grid with one row per Winner from the list given at construction. The item ID is the
 * row's position. Rows use the sdk_item_winner_with_rank layout, which is inflated only when the
 * grid passes no recycled view.
 */
package com.belmevik.library.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belmevik.library.R;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.activity.winner.models.WinnerData;

import java.util.ArrayList;

class GridViewAdapter extends BaseAdapter {
    private Context context;
    ArrayList<Winner> winnerData = new ArrayList<>();
    public GridViewAdapter(Context context, ArrayList<Winner> winnerData){

        this.context = context;
        this.winnerData = winnerData;

    }

    @Override
    public int getCount() {
        return winnerData.size();
    }

    @Override
    public Object getItem(int position) {
        return winnerData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so IDs change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View mView = convertView;

        // A recycled convertView is reused as is; inflation happens only for the first views the
        // grid builds.
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(R.layout.sdk_item_winner_with_rank, parent, false);
        }
        Winner data = (Winner) getItem(position);

        return mView;
    }
}
