/*
 * Binds each RankModel from the list it was given to a WinnerViewHolder row inflated from
 * sdk_cricket_winner_item, showing name, avatar, score in points, serial number and money. The
 * list is held by reference, so the item count always follows its current size.
 */
package com.belmevik.library.cricketprediction.winner;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.activity.winner.WinnerViewHolder;
import com.belmevik.library.helper.glideHelper.GlideHelper;

import java.util.List;

public class CricketWinnerAdapter extends RecyclerView.Adapter {
  List<RankModel> rankModels;
  private final Activity activity;

  public CricketWinnerAdapter(Activity activity, List<RankModel> list) {
    this.activity = activity;
    this.rankModels = list;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_cricket_winner_item, parent, false);
    return new WinnerViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    WinnerViewHolder viewHolder = (WinnerViewHolder) holder;
    RankModel data = rankModels.get(position);
    RankUser user = data.getUser();
    // A missing user shows an empty name; the avatar is requested only when both the user and the
    // image URL exist, passing the default avatar drawable.
    viewHolder.tvWinnerName.setText(user != null ? user.getFirstName() : "");
    if (user != null && user.getProfileImage() != null) {
      GlideHelper.setImageWithURlDrawable(activity, user.getProfileImage(), viewHolder.ivWinnerAvatar, R.drawable.sdk_img_user_avatar);
    }
    viewHolder.tvWinnerCity.setText(data.getScore() + " " + activity.getString(R.string.points));
    // The serial number comes from the server rank, so rank 3 shows "3. "; the catch falls back to
    // the 1-based position.
    try {
      String serialNumber = String.valueOf(data.getRank());
      viewHolder.tvSerialNumber.setText(serialNumber + ". ");
    } catch (Exception e) {
      int p = position + 1;
      String serialNumber = String.valueOf(p);
      viewHolder.tvSerialNumber.setText(serialNumber + ". ");
    }

    // The money amount follows the R.string.Rs text directly, with no space between them.
    viewHolder.tvWinnerMoney.setText(activity.getString(R.string.Rs) + data.getMoney());
  }

  @Override
  public int getItemCount() {
    return rankModels.size();
  }
}
